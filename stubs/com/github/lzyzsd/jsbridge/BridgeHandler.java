// Stand-in for JsBridge's BridgeHandler (WebView-JavaScript bridge, not served): handles a call
// that the page makes to the app.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
