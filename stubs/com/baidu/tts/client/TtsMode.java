// Stand-in for Baidu TTS's TtsMode (cloud speech SDK, jar plus native code, not served): the
// engine mode; the app uses the online one.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
