// Stand-in for iFlytek MSC's ErrorCode (cloud speech SDK, jar plus native code, not served).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
