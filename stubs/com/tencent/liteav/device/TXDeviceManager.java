// Stand-in for TRTC's TXDeviceManager (Tencent real-time audio/video SDK, native library, not
// usable here): the device manager the app fetches; it calls nothing on it.
package com.tencent.liteav.device;

public class TXDeviceManager {
}
