/*
 * Receives JPush callbacks and turns them into app actions. Custom messages, and notifications
 * whose "column" extra is "3", post the string "UploadFragment" on the default EventBus. Tapping a
 * notification opens the app with the column value attached, and alias results are forwarded to
 * TagAliasOperatorHelper. Custom messages and registration are also rebroadcast as intents with
 * fixed actions.
 */
package com.prinorix.vsrecorduat.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.prinorix.vsrecorduat.MainActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // The broadcast carries the raw message text under "msg"; the EventBus post happens
        // whatever the content is.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", customMessage.message);
        EventBus.getDefault().post("UploadFragment");
        context.sendBroadcast(msgIntent);
    }

    //用户点击通知栏消息时调用
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String column = null;
        try {
            JSONObject jsonObject = new JSONObject(message.notificationExtras);
            // getString throws JSONException when the key is missing, which is caught below, so no
            // activity is started.
            column = jsonObject.getString("column");
            Intent intent ;
            if(isAppRunning(context,"com.prinorix.vsrecordevo")) {
                // When the package has a task, MainActivity is brought forward with CLEAR_TOP and
                // the column is put directly under "message".
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("message", column);
                context.startActivity(intent);
            }else {
                // Otherwise the launch intent is used and the column is wrapped in a Bundle under
                // "constants", so the receiving side sees two different extra shapes.
                intent = context.getPackageManager().getLaunchIntentForPackage("com.prinorix.vsrecordevo");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("message", column);
                intent.putExtra("constants", bundle);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //通知栏按钮点击
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // 根据 JPush 控制台设置的标识通知文案设定本地动作
        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        }
    }

    // 通知到达时，column 为 3 则通知上传页刷新
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Only the value "3" triggers the upload-page refresh; any other value is ignored.
        try {
            JSONObject jsonObject = new JSONObject(message.notificationExtras);
            String type = jsonObject.getString("column");
            if("3".equals(type)){
                EventBus.getDefault().post("UploadFragment");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //注册成功后发送广播
    @Override
    public void onRegister(Context context, String s) {
        // The broadcast carries no extras; the registration id passed in is not forwarded.
        Intent msgIntent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onConnected(Context context, boolean b) {

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    // 通知被清除时调用
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    // 别名设置结果交给 TagAliasOperatorHelper
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Alias results go to the singleton helper, which clears its cached alias on failure.
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * Returns true when any of up to 100 running tasks has a base activity from the given package;
     * on newer Android versions getRunningTasks reports only the caller's own tasks.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);

        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
