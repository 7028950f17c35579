// Stand-in for JPush's JPushInterface (push service SDK, not served): the badge count and the alias
// are kept per app in the SharedPreferences file "jpush" (keys "badge", "alias"). setAlias and
// deleteAlias then answer as the push server would: on the main looper, the broadcast
// cn.jpush.android.intent.RECEIVE_MESSAGE (extras "operation"="alias", "sequence", "alias",
// "code"=0) is handed to onReceive of each receiver of the app that the package manager finds for
// that action (the manifest declares PushMessageReceiver with it), which calls onAliasOperatorResult.
// Test-facing: badgeNumber(context) (-1 when never set) and alias(context).
package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setBadgeNumber(Context context, int num) {
        prefs(context).edit().putInt("badge", num).apply();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        aliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        aliasResult(context, sequence, null);
    }

    public static int badgeNumber(Context context) {
        return prefs(context).getInt("badge", -1);
    }

    public static String alias(Context context) {
        return prefs(context).getString("alias", null);
    }

    private static void aliasResult(Context context, int sequence, String alias) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("operation", "alias").putExtra("sequence", sequence).putExtra("alias", alias).putExtra("code", 0);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name, true,
                            app.getClassLoader()).getDeclaredConstructor().newInstance();
                    receiver.onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
