// Stand-in for Baidu TTS's SpeechError (cloud speech SDK, jar plus native code, not served): the
// error handed to SpeechSynthesizerListener.onError.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
