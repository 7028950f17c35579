// Stand-in for iFlytek MSC's RecognizerResult (cloud speech SDK, jar plus native code, not
// served): the recognized text, in the format asked for with result_type.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
