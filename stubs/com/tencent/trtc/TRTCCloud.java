// Stand-in for TRTC's TRTCCloud (Tencent real-time audio/video SDK, native library, not usable
// here): one shared instance, a room with the app's user and the other parties a test puts in it,
// listener callbacks posted on the main looper (dropped once the listener is cleared). There is no
// camera or microphone: local recording writes a placeholder MP4 (a lone 'ftyp' box, no tracks)
// and audio recording an empty AAC (ADTS) file at the paths asked for; stopping either (or leaving
// the room) ends it, and local recording reports onLocalRecordComplete(0, path), or -1 when the
// file is gone.
// Test-facing, the test plays the other party:
//   remoteUserEnters(userId, frame)  a user is in the room with this picture (again: a new picture);
//                                    onUserVideoAvailable(userId, true) once the app is in the room,
//                                    then onFirstVideoFrame once the app views or renders that user
//   remoteUserLeaves(userId)         onUserVideoAvailable(userId, false)
//   refuseScreenCapture              when true, startScreenCapture gives onError(-1308, ...) instead
//                                    of onScreenCaptureStarted
// snapshotVideo returns a copy of the user's current picture (null for an unknown user), and a
// render listener gets each picture as an I420 byte[] (BT.601) in a TRTCVideoFrame.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class TRTCCloud {
    public static volatile boolean refuseScreenCapture;
    private static final Map<String, Bitmap> remoteUsers = new LinkedHashMap<>();
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudListener listener;
    private boolean inRoom;
    private String localRecordPath;
    private String audioRecordPath;
    private final Set<String> viewed = new HashSet<>();
    private final Set<String> firstFrameSent = new HashSet<>();
    private final Map<String, TRTCCloudListener.TRTCVideoRenderListener> renderers = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.listener = null;
            instance.exitRoom();
            instance = null;
        }
    }

    public static synchronized void remoteUserEnters(String userId, Bitmap frame) {
        boolean entering = !remoteUsers.containsKey(userId);
        remoteUsers.put(userId, frame);
        if (instance != null && instance.inRoom) {
            if (entering) instance.fire(l -> l.onUserVideoAvailable(userId, true));
            instance.firstFrame(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            instance.render(userId);
        }
    }

    public static synchronized void remoteUserLeaves(String userId) {
        if (remoteUsers.remove(userId) == null) return;
        if (instance != null && instance.inRoom) {
            instance.stopRemoteView(userId);
            instance.fire(l -> l.onUserVideoAvailable(userId, false));
        }
    }

    private void fire(Consumer<TRTCCloudListener> call) {
        main.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) call.accept(l);
        });
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = true;
        synchronized (TRTCCloud.class) {
            for (String userId : remoteUsers.keySet()) fire(l -> l.onUserVideoAvailable(userId, true));
        }
    }

    public void exitRoom() {
        stopLocalRecording();
        stopAudioRecording();
        inRoom = false;
        viewed.clear();
        firstFrameSent.clear();
        renderers.clear();
    }

    // No capture devices here: these switches have nothing to start or stop.
    public void enableCustomVideoCapture(int streamType, boolean enable) { }

    public void enableCustomAudioCapture(boolean enable) { }

    public void startLocalAudio(int quality) { }

    public void stopLocalAudio() { }

    public void stopLocalPreview() { }

    public void startSystemAudioLoopback() { }

    public void stopSystemAudioLoopback() { }

    public void startLocalRecording(TRTCCloudDef.TRTCLocalRecordingParams params) {
        String path = params.filePath;
        localRecordPath = path;
        boolean written = write(path, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        fire(l -> l.onLocalRecordBegin(written ? 0 : -1, path));
    }

    public void stopLocalRecording() {
        String path = localRecordPath;
        if (path == null) return;
        localRecordPath = null;
        int code = new File(path).isFile() ? 0 : -1;
        fire(l -> l.onLocalRecordComplete(code, path));
    }

    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams params) {
        if (audioRecordPath != null) return -1;
        if (!write(params.filePath, new byte[0])) return -2;
        audioRecordPath = params.filePath;
        return 0;
    }

    public void stopAudioRecording() {
        audioRecordPath = null;
    }

    private static boolean write(String path, byte[] content) {
        if (path == null) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParams,
                                   TRTCCloudDef.TRTCScreenShareParams shareParams) {
        if (refuseScreenCapture) fire(l -> l.onError(-1308, "screen capture was refused by the user", null));
        else fire(TRTCCloudListener::onScreenCaptureStarted);
    }

    public void stopScreenCapture() { }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        viewed.add(userId);
        firstFrame(userId, streamType);
    }

    public void stopRemoteView(String userId) {
        viewed.remove(userId);
        firstFrameSent.remove(userId);
        renderers.remove(userId);
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        if (renderListener == null) {
            renderers.remove(userId);
            return 0;
        }
        renderers.put(userId, renderListener);
        viewed.add(userId);
        firstFrame(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        render(userId);
        return 0;
    }

    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener snapshotListener) {
        Bitmap frame;
        synchronized (TRTCCloud.class) {
            frame = inRoom ? remoteUsers.get(userId) : null;
        }
        main.post(() -> snapshotListener.onSnapshotComplete(frame == null ? null : frame.copy(frame.getConfig(), false)));
    }

    private void firstFrame(String userId, int streamType) {
        Bitmap frame = remoteUsers.get(userId);
        if (inRoom && frame != null && viewed.contains(userId) && firstFrameSent.add(userId)) {
            fire(l -> l.onFirstVideoFrame(userId, streamType, frame.getWidth(), frame.getHeight()));
        }
    }

    private void render(String userId) {
        Bitmap bitmap = remoteUsers.get(userId);
        TRTCCloudListener.TRTCVideoRenderListener renderer = renderers.get(userId);
        if (bitmap == null || renderer == null) return;
        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420;
        frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        frame.width = bitmap.getWidth();
        frame.height = bitmap.getHeight();
        frame.data = i420(bitmap);
        frame.timestamp = System.currentTimeMillis();
        main.post(() -> {
            if (renderers.get(userId) == renderer) renderer.onRenderVideoFrame(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, frame);
        });
    }

    private static byte[] i420(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = (w + 1) / 2, ch = (h + 1) / 2;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h + 2 * cw * ch];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int c = (y / 2) * cw + x / 2;
                    out[w * h + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[w * h + cw * ch + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
