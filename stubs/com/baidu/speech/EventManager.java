// Stand-in for Baidu speech recognition's EventManager (cloud speech SDK, jar plus native code,
// not served). There is no microphone: a test plays the person speaking with hear(words), which
// queues what is said; a recognition takes the next phrase (waiting for it while listening) and
// never makes up words. Events go to the registered listeners on the main looper:
//   "asr.start" (params JSON, vad.endpoint-timeout in ms, 800 when absent) starts listening; with a
//   phrase spoken at 250 ms per character: asr.begin, asr.partial {"results_recognition":[words],
//   "result_type":"partial_result",...} when the speaking ends, then, after the end-point silence,
//   asr.partial with "final_result" (words ending in one punctuation mark, "。" added when missing),
//   asr.end and asr.finish {"error":0}; with no phrase within the end-point timeout:
//   asr.finish {"error":6,"desc":"No speech"} (6: speech timeout).
//   "asr.stop" / "asr.cancel" end the session with no further event.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    private static final ArrayDeque<String> spoken = new ArrayDeque<>();
    private static EventManager listening;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int endpointTimeout;

    public static void hear(String words) {
        spoken.add(words);
        if (listening != null) listening.recognize();
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        end();
        if (!"asr.start".equals(name)) return;
        try {
            endpointTimeout = params == null ? 800 : new JSONObject(params).optInt("vad.endpoint-timeout", 800);
        } catch (JSONException e) {
            endpointTimeout = 800;
        }
        listening = this;
        event("asr.finish", "{\"error\":6,\"desc\":\"No speech\"}", endpointTimeout);
        recognize();
    }

    private void end() {
        main.removeCallbacksAndMessages(this);
        if (listening == this) listening = null;
    }

    private void recognize() {
        String words = spoken.poll();
        if (words == null) return;
        end();
        long speaking = words.length() * 250L;
        String text = words.isEmpty() || "。？！，,.?!".indexOf(words.charAt(words.length() - 1)) < 0 ? words + "。" : words;
        event("asr.begin", "{}", 0);
        event("asr.partial", result(words, "partial_result"), speaking);
        event("asr.partial", result(text, "final_result"), speaking + endpointTimeout);
        event("asr.end", "{}", speaking + endpointTimeout);
        event("asr.finish", "{\"error\":0}", speaking + endpointTimeout);
    }

    private static String result(String text, String type) {
        String quoted = JSONObject.quote(text);
        return "{\"results_recognition\":[" + quoted + "],\"result_type\":\"" + type + "\",\"best_result\":" + quoted + ",\"error\":0}";
    }

    private void event(String name, String params, long delay) {
        main.postDelayed(() -> {
            if (name.equals("asr.finish")) end();
            for (EventListener listener : listeners) listener.onEvent(name, params, null, 0, 0);
        }, this, delay);
    }
}
