// Stand-in for TRTC's TRTCCloudDef (Tencent real-time audio/video SDK, native library, not usable
// here): the constants (the SDK's own values) and parameter classes that the app and the stand-in use.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_RESOLUTION_1280_720 = 112;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_PIXEL_FORMAT_I420 = 1;
    public static final int TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY = 2;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    public static class TRTCLocalRecordingParams {
        public String filePath;
        public int recordType;
    }

    public static class TRTCAudioRecordingParams {
        public String filePath;
        public int recordingContent;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;
        public boolean enableAdjustRes;
    }

    /**
     * This stub's screen-share parameters have no fields, while the SDK's class carries options
     * such as a floating view; this stub's startScreenCapture never reads them.
     */
    public static class TRTCScreenShareParams {
    }

    public static class TRTCVideoFrame {
        public int pixelFormat;
        public int bufferType;
        public byte[] data;
        public int width;
        public int height;
        public long timestamp;
    }
}
