// Stand-in for JsBridge's BridgeWebView (WebView-JavaScript bridge, not served; no JavaScript runs
// under Robolectric): keeps the handlers the app registers and records the calls the app makes to
// the page. Test-facing, the test plays the page:
//   pageCalls(name, data)  the page calls the app's handler `name` (the default handler when none
//                          is registered under it); returns what the handler answered, or null
//   sentToPage             the app's calls to the page, in order, as {handlerName, data}
//                          (loadUrl(url, callback) is recorded as {url, null})
//   pageAnswers(i, data)   the page answers call i; the app's callback gets data
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    public final List<String[]> sentToPage = new ArrayList<>();
    private final List<CallBackFunction> callbacks = new ArrayList<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public BridgeHandler getDefaultHandler() {
        return defaultHandler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        sentToPage.add(new String[]{handlerName, data});
        callbacks.add(callBack);
    }

    public void loadUrl(String url, CallBackFunction returnCallback) {
        loadUrl(url);
        sentToPage.add(new String[]{url, null});
        callbacks.add(returnCallback);
    }

    public String pageCalls(String handlerName, String data) {
        BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
        String[] answer = new String[1];
        if (handler != null) handler.handler(data, response -> answer[0] = response);
        return answer[0];
    }

    public void pageAnswers(int call, String data) {
        CallBackFunction callBack = callbacks.get(call);
        if (callBack != null) callBack.onCallBack(data);
    }
}
