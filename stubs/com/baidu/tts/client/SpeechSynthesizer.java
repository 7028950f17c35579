// Stand-in for Baidu TTS's SpeechSynthesizer (cloud speech SDK, jar plus native code, not served):
// no sound is made, but the timeline follows the text. speak() queues an utterance (-1 before
// initTts); on the main looper each one is synthesized in turn (onSynthesizeStart,
// onSynthesizeDataArrived with silent 16 kHz 16-bit PCM as long as its speech, onSynthesizeFinish),
// then played in turn: onSpeechStart, onSpeechProgressChanged once per character (progress 1..n),
// each after 1500 / (spd + 1) ms ("spd" param, 5 when unset: 250 ms), then onSpeechFinish.
// pause() freezes playback where it is and resume() goes on; stop() drops everything queued.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    private static SpeechSynthesizer instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object synthesis = new Object();
    private final Object playback = new Object();
    private final Map<String, String> params = new HashMap<>();
    private final ArrayDeque<String[]> synthesized = new ArrayDeque<>();
    private SpeechSynthesizerListener listener;
    private boolean initialized;
    private String[] playing;
    private int played;
    private boolean paused;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) { }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAudioStreamType(int streamType) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        initialized = true;
        return 0;
    }

    private long charMillis() {
        try {
            return 1500 / (Integer.parseInt(params.get(PARAM_SPEED)) + 1);
        } catch (RuntimeException e) {
            return 250;
        }
    }

    public int speak(String text, String utteranceId) {
        if (!initialized) return -1;
        main.postDelayed(() -> {
            listener.onSynthesizeStart(utteranceId);
            listener.onSynthesizeDataArrived(utteranceId, new byte[(int) (text.length() * charMillis() * 32)], text.length(), 0);
            listener.onSynthesizeFinish(utteranceId);
            synthesized.add(new String[]{text, utteranceId});
            if (playing == null && !paused) playNext();
        }, synthesis, 0);
        return 0;
    }

    private void playNext() {
        playing = synthesized.poll();
        played = 0;
        if (playing == null) return;
        listener.onSpeechStart(playing[1]);
        tick();
    }

    private void tick() {
        main.postDelayed(() -> {
            String id = playing[1];
            if (played < playing[0].length()) listener.onSpeechProgressChanged(id, ++played);
            if (played < playing[0].length()) {
                tick();
            } else {
                listener.onSpeechFinish(id);
                playNext();
            }
        }, playback, charMillis());
    }

    public int pause() {
        paused = true;
        main.removeCallbacksAndMessages(playback);
        return 0;
    }

    public int resume() {
        if (paused) {
            paused = false;
            if (playing != null) tick(); else playNext();
        }
        return 0;
    }

    public int stop() {
        main.removeCallbacksAndMessages(synthesis);
        main.removeCallbacksAndMessages(playback);
        synthesized.clear();
        playing = null;
        paused = false;
        return 0;
    }

    public int release() {
        stop();
        initialized = false;
        return 0;
    }
}
