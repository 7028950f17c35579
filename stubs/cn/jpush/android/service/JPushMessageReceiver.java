// Stand-in for JPush's JPushMessageReceiver (push service SDK, not served): onReceive turns the
// push broadcasts into the typed callbacks.
//   cn.jpush.android.intent.MESSAGE_RECEIVED       extra cn.jpush.android.MESSAGE -> onMessage
//   cn.jpush.android.intent.NOTIFICATION_RECEIVED  extra cn.jpush.android.EXTRA (JSON) -> onNotifyMessageArrived
//   cn.jpush.android.intent.NOTIFICATION_OPENED    extra cn.jpush.android.EXTRA (JSON) -> onNotifyMessageOpened
//   cn.jpush.android.intent.REGISTRATION           extra cn.jpush.android.REGISTRATION_ID -> onRegister
//   cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION  (the intent itself) -> onMultiActionClicked
//   cn.jpush.android.intent.CONNECTION             extra cn.jpush.android.CONNECTION_CHANGE -> onConnected
//   cn.jpush.android.intent.RECEIVE_MESSAGE        extra operation=alias, sequence, alias, code -> onAliasOperatorResult
// The callbacks do nothing unless the app overrides them.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        switch (action) {
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                CustomMessage custom = new CustomMessage();
                custom.message = intent.getStringExtra("cn.jpush.android.MESSAGE");
                onMessage(context, custom);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                NotificationMessage notification = new NotificationMessage();
                notification.notificationExtras = intent.getStringExtra("cn.jpush.android.EXTRA");
                if (action.endsWith("OPENED")) onNotifyMessageOpened(context, notification);
                else onNotifyMessageArrived(context, notification);
                break;
            case "cn.jpush.android.intent.REGISTRATION":
                onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
                break;
            case "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION":
                onMultiActionClicked(context, intent);
                break;
            case "cn.jpush.android.intent.CONNECTION":
                onConnected(context, intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
                break;
            case "cn.jpush.android.intent.RECEIVE_MESSAGE":
                if ("alias".equals(intent.getStringExtra("operation"))) {
                    onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                            intent.getStringExtra("alias"), intent.getIntExtra("code", 0)));
                }
                break;
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) { }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }

    /**
     * No action in onReceive here leads to onNotifyMessageDismiss, onCommandResult or
     * onNotificationSettingsCheck, so in tests they run only when called directly, unlike JPush,
     * whose SDK delivers them.
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) { }

    public void onMultiActionClicked(Context context, Intent intent) { }

    public void onRegister(Context context, String registrationId) { }

    public void onConnected(Context context, boolean isConnected) { }

    public void onCommandResult(Context context, CmdMessage cmdMessage) { }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) { }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) { }
}
