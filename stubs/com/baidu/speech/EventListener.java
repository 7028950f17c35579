// Stand-in for Baidu speech recognition's EventListener (cloud speech SDK, jar plus native code,
// not served): receives the recognizer's events.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
