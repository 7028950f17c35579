// Stand-in for JPush's JCommonService (push service SDK, not served): the service the app
// subclasses so the push channel can run in its process; nothing binds to it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
