// Stand-in for iFlytek MSC's InitListener (cloud speech SDK, jar plus native code, not served):
// told when the recognizer is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
