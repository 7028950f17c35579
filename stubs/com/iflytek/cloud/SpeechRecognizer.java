// Stand-in for iFlytek MSC's SpeechRecognizer (cloud speech SDK, jar plus native code, not served).
// There is no microphone: a test plays the person speaking with hear(words), which queues what is
// said; a recognition takes the next phrase (waiting for it while listening) and never makes up
// words. On the main looper: onInit(SUCCESS) after createRecognizer; after startListening, with a
// phrase spoken at 250 ms per character: onBeginOfSpeech, then after the vad_eos silence (ms, 1800
// when unset) onEndOfSpeech and onResult(result, true); with no phrase within vad_bos (ms, 5000 when
// unset): onError(10118 "您好像没有说话哦"). The result honours asr_ptt ("0": punctuation removed,
// otherwise "。" added when it ends without a mark) and result_type ("plain": the text, otherwise
// JSON {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":text}]}]}).
// cancel() and destroy() end the session with no further callback.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final ArrayDeque<String> spoken = new ArrayDeque<>();
    private static SpeechRecognizer listening;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    public static void hear(String words) {
        spoken.add(words);
        if (listening != null) listening.recognize();
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) recognizer.main.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) params.remove(key); else params.put(key, value);
        return true;
    }

    private int millis(String key, int unset) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return unset;
        }
    }

    public int startListening(RecognizerListener listener) {
        cancel();
        this.listener = listener;
        listening = this;
        main.postDelayed(() -> {
            cancel();
            listener.onError(new SpeechError(10118, "您好像没有说话哦"));
        }, this, millis("vad_bos", 5000));
        recognize();
        return ErrorCode.SUCCESS;
    }

    private void recognize() {
        String words = spoken.poll();
        if (words == null) return;
        cancel();
        RecognizerListener l = listener;
        String text = "0".equals(params.get("asr_ptt")) ? words.replaceAll("\\p{P}", "")
                : words.isEmpty() || "。？！，,.?!".indexOf(words.charAt(words.length() - 1)) < 0 ? words + "。" : words;
        String result = "plain".equals(params.get("result_type")) ? text
                : "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":" + JSONObject.quote(text) + "}]}]}";
        long ended = words.length() * 250L + millis("vad_eos", 1800);
        main.postDelayed(l::onBeginOfSpeech, this, 0);
        main.postDelayed(l::onEndOfSpeech, this, ended);
        main.postDelayed(() -> l.onResult(new RecognizerResult(result), true), this, ended);
    }

    public void cancel() {
        main.removeCallbacksAndMessages(this);
        if (listening == this) listening = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
