// Stand-in for TRTC's TXLiveBase (Tencent real-time audio/video SDK, native library, not usable
// here): SDK-wide settings; the stand-in writes no SDK log, so the log level has nothing to set.
package com.tencent.rtmp;

public class TXLiveBase {
    public static void setLogLevel(int level) {
    }
}
