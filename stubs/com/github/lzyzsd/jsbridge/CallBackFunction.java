// Stand-in for JsBridge's CallBackFunction (WebView-JavaScript bridge, not served): the answer
// channel of a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
