// Stand-in for Baidu speech recognition's EventManagerFactory (cloud speech SDK, jar plus native
// code, not served): makes the recognizer ("asr").
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}
