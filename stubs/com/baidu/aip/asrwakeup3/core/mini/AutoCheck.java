// Stand-in for AutoCheck from Baidu speech's sample "core" module (ships with the SDK download, not
// served): checks that the app may record audio and use the network and that the appid, key and
// secret are given, then sends the handler a Message with what=100 and obj=this; obtainAllMessage
// returns the report, one line per check. enableOffline is not used: only the online checks exist.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.Map;

public class AutoCheck {
    private final Context context;
    private final Handler handler;
    private final StringBuilder report = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            for (String permission : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET}) {
                check(context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED, "permission " + permission);
            }
            for (String key : new String[]{"appid", "key", "secret"}) {
                Object value = params.get(key);
                check(value != null && !value.toString().isEmpty(), "param " + key);
            }
        }
        handler.sendMessage(handler.obtainMessage(100, this));
    }

    private void check(boolean ok, String what) {
        report.append(ok ? "[ok] " : "[error] ").append(what).append(ok ? "\n" : " missing\n");
    }

    public synchronized String obtainAllMessage() {
        return report.toString();
    }
}
