// Stand-in for TRTC's TRTCCloudListener (Tencent real-time audio/video SDK, native library, not
// usable here): the callbacks the app overrides (no-ops by default) and the snapshot and render
// listeners. The stand-in TRTCCloud calls them on the main looper.
package com.tencent.trtc;

import android.graphics.Bitmap;
import android.os.Bundle;

public abstract class TRTCCloudListener {

    public interface TRTCSnapshotListener {
        void onSnapshotComplete(Bitmap bmp);
    }

    public interface TRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame);
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) { }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) { }

    public void onUserVideoAvailable(String userId, boolean available) { }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) { }

    public void onScreenCaptureStarted() { }

    public void onLocalRecordBegin(int errCode, String storagePath) { }

    public void onLocalRecordComplete(int errCode, String storagePath) { }
}
