/*
 * Captures the screen through a MediaProjection virtual display into an AVC encoder, feeds each
 * encoded unit straight into an AVC decoder, and hands the decoded YUV frames to a callback,
 * converting known NV12, NV21 and YV12 layouts to I420 first. start() sets the volatile flag and
 * runs initEncoder, initDecode and then doRecord on an RxJava io thread. doRecord's loop calls
 * decode() and doDeCode() on that same thread. stop() only clears the flag; the loop then exits
 * and the task's finally block calls release(), which frees the codecs and virtual display and
 * stops the projection. Frames decoded while no callback is set are dropped.
 */
package com.prinorix.vsrecorduat.screenrecord;

import android.annotation.SuppressLint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.Surface;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 共享屏时的手机端进行录制
 */
@SuppressLint("CheckResult")
public class ShareREC {
    private final static String TAG = "ShareREC";
    /**
     * Set by start() and used by both codecs and all conversions, which assume each frame is
     * exactly width*height*3/2 bytes.
     */
    private int VIDEO_WIDTH ;
    private int VIDEO_HEIGHT ;
    /**
     * 1,536,000 bits per second.
     */
    private final static int DEFAULT_BITRATE = 1536 * 1000;
    private final static int DEFAULT_FRAME_RATE = 15;
    private final static int DEFAULT_I_FRAME_INTERVAL = 1;
    /**
     * A one-microsecond wait means every dequeue returns almost at once, so doRecord spins in a
     * polling loop.
     */
    private final static long DEFAULT_TIMEOUT_US = 1L;

    private MediaProjection mMp;
    private MediaCodec mEncoder,mDeCodec;
    private MediaCodec.BufferInfo mEncoderBufferInfo,mDecodeBufferInfo;
    private VirtualDisplay mVd;

    /**
     * Volatile because stop() writes it from the caller's thread while the io thread reads it in
     * both loops.
     */
    private volatile boolean mRunning;

    /**
     * Filled from csd-0 and csd-1 when the encoder reports its output format, which happens before
     * the first encoded buffer; prepended to every key frame sent to the decoder.
     */
    private byte[] SPS;
    private byte[] PPS;

    public void start(MediaProjection mediaProjection,int width,int height) {
        // A call while recording is active ends the loop and returns instead of restarting, so a
        // second call acts as a stop; the io thread's finally block releases everything.
        if (mRunning) {
            stop();
            return;
        }
        mMp = mediaProjection;
        VIDEO_WIDTH = width;
        VIDEO_HEIGHT = height;
        // Set before the io thread starts, so a stop() during codec setup is not overwritten.
        mRunning = true;
        // The emitter never emits or completes, so the observable only serves to run the pipeline
        // on an io thread; errors reach onError on that io thread, not the main thread.
        Observable.create((ObservableOnSubscribe<MediaProjection>) emitter -> {
            try {
                // Encoder
                initEncoder();
                initDecode();
                doRecord();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                if(mOnDecoderCallback != null){
                    mOnDecoderCallback.onError(e.getMessage());
                }
            } finally {
                // Runs whether setup failed or the loop ended, so the codecs, display and
                // projection are freed in both cases.
                release();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void initEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, VIDEO_WIDTH, VIDEO_HEIGHT);
        // settings ： BITRATE FRAME_RATE I_FRAME_INTERVAL
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, DEFAULT_BITRATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, DEFAULT_FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, DEFAULT_I_FRAME_INTERVAL);
        // Create a MediaCodec encoder and configure it with our format.  Get a Surface
        // we can use for input.
        mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // MediaCodec requires the input surface to be created after configure and before start.
        Surface inputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        // The virtual display renders the projected screen directly into the encoder's input
        // surface at the recording size.
        mVd = mMp.createVirtualDisplay("ScreenRecorder-display0",
                VIDEO_WIDTH, VIDEO_HEIGHT, 1 /*dpi*/,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                inputSurface, null, null);
        mEncoderBufferInfo = new MediaCodec.BufferInfo();
        Log.d(TAG, "initEncoder()");
    }

    private void initDecode() throws IOException {
        mDecodeBufferInfo  = new MediaCodec.BufferInfo();
        // YUV420Planar is only requested; a decoder may output another layout, which is why
        // doDeCode reads the actual output format.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, VIDEO_WIDTH, VIDEO_HEIGHT);
        // settings ：设置解码器
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        // Create a MediaCodec decoder and configure it with our format.
        mDeCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // With no surface given, decoded frames come back in ByteBuffers, which doDeCode copies
        // out.
        mDeCodec.configure(format,null,null,0);
        mDeCodec.start();
        Log.d(TAG, "initDecode()");
    }


    private void doRecord() {
        Log.d(TAG, "doRecord Start");
        while (mRunning && mEncoder != null) {
            int index = mEncoder.dequeueOutputBuffer(mEncoderBufferInfo, DEFAULT_TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = mEncoder.getOutputFormat();
                // For AVC, csd-0 carries the SPS and csd-1 the PPS.
                SPS = newFormat.getByteBuffer("csd-0").array();
                PPS = newFormat.getByteBuffer("csd-1").array();
            } else if (index >= 0) {
                ByteBuffer buffer = mEncoder.getOutputBuffer(index);

                // Config buffers repeat the SPS/PPS already stored, so their size is zeroed and
                // the buffer is skipped below but still released.
                if ((mEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                // Simply ignore codec config buffers.
                {
                    mEncoderBufferInfo.size = 0;
                }

                if (mEncoderBufferInfo.size == 0) {
                    buffer = null;
                }

                if (buffer != null) {
                    byte[] outData;
                    buffer.position(mEncoderBufferInfo.offset);
                    buffer.limit(mEncoderBufferInfo.offset + mEncoderBufferInfo.size);

                    // Key frames are prefixed with SPS and PPS so the decoder can start from them
                    if(mEncoderBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME){
                        // Example: SPS 20 bytes, PPS 8, frame 5000 gives a 5028-byte array with
                        // frame data starting at index 28. The flags must equal KEY_FRAME exactly;
                        // a key frame with any other bit set takes the plain branch.
                        outData = new byte[mEncoderBufferInfo.size + SPS.length + PPS.length];
                        System.arraycopy(SPS,0,outData,0,SPS.length);
                        System.arraycopy(PPS,0,outData,SPS.length,PPS.length);
                        buffer.get(outData,SPS.length+PPS.length,mEncoderBufferInfo.size);
                    }else{
                        outData = new byte[mEncoderBufferInfo.size];
                        buffer.get(outData,0,mEncoderBufferInfo.size);
                    }
                    decode(outData);
                }
                // Every dequeued index must be returned, or the encoder runs out of output buffers
                // and stops producing.
                mEncoder.releaseOutputBuffer(index, false);
            }
        }
        Log.d(TAG, "doRecord End");
    }

    private void decode(byte[] bytes) {
        // If no input buffer frees up within the timeout the frame is dropped, not retried;
        // pending output is still drained below.
        int inputBufferIndex = mDeCodec.dequeueInputBuffer(DEFAULT_TIMEOUT_US);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = mDeCodec.getInputBuffer(inputBufferIndex);
            if (inputBuffer != null) {
                inputBuffer.clear();
                inputBuffer.put(bytes,0,bytes.length);
                // Every unit is queued with presentation time 0 and no flags.
                mDeCodec.queueInputBuffer(inputBufferIndex,0,bytes.length, 0,0);
            }
        }
        doDeCode();
    }

    private void doDeCode() {
        // 获取解码后的数据
        int index = mDeCodec.dequeueOutputBuffer(mDecodeBufferInfo, DEFAULT_TIMEOUT_US);
        // Drains all ready output. Any negative index, including format-changed and try-again,
        // ends the loop until the next decode() call.
        while(mRunning && index>=0){
            ByteBuffer buffer = mDeCodec.getOutputBuffer(index);
            if (buffer != null) {
                // Copies from the buffer start through offset+size, so any bytes before the offset
                // are included.
                buffer.position(0);
                buffer.limit(mDecodeBufferInfo.offset + mDecodeBufferInfo.size);

                byte[] outData = new byte[buffer.remaining()];
                buffer.get(outData);

                MediaFormat mediaFormat = mDeCodec.getOutputFormat();
                Log.e("qwqwqwqwqwqwqwqwqw",""+mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
                // Read for every frame so a mid-stream format change picks the right conversion.
                int format = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                // I420 YUV420Planar
                if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    // NV12
                    if(mOnDecoderCallback != null)
                        mOnDecoderCallback.onFrame(yuv420spToYuv420P(outData));
                } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    // I420
                    if(mOnDecoderCallback != null)
                        mOnDecoderCallback.onFrame(outData);
                } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {
                    // NV21
                    if(mOnDecoderCallback != null)
                        mOnDecoderCallback.onFrame((nv21ToI420(outData,VIDEO_WIDTH,VIDEO_HEIGHT)));
                } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar){
                    // YV12
                    if(mOnDecoderCallback != null)
                        mOnDecoderCallback.onFrame(swapYV12toI420(outData, VIDEO_WIDTH, VIDEO_HEIGHT));
                }else{
                    // Unrecognised layouts are passed on unconverted.
                    if(mOnDecoderCallback != null)
                        mOnDecoderCallback.onFrame(outData);
                }

                mDeCodec.releaseOutputBuffer(index,false);
                buffer.clear();
            }
            index = mDeCodec.dequeueOutputBuffer(mDecodeBufferInfo, DEFAULT_TIMEOUT_US);
        }
    }

    /**
     * NV12 to I420: the Y plane is copied, then interleaved U/V pairs are split. Example 4x2:
     * ySize 8, U written at 8-9, V at 10-11, loop i=0,2 reads bytes 8-11.
     */
    private byte[] yuv420spToYuv420P(byte[] yuv420sp) {
        byte[] yuv420p = new byte[VIDEO_WIDTH * VIDEO_HEIGHT * 3 / 2];
        int ySize = VIDEO_WIDTH * VIDEO_HEIGHT;
        int uIndex = ySize;
        int vIndex = ySize * 5 / 4;

        System.arraycopy(yuv420sp, 0, yuv420p, 0, ySize);

        for (int i = 0; i < ySize / 2; i += 2) {
            yuv420p[uIndex++] = yuv420sp[ySize + i];
            yuv420p[vIndex++] = yuv420sp[ySize + i + 1];
        }

        return yuv420p;
    }

    // --------------------------YUV转换------------------------- Start


    /**
     * @param nv21      业务数据文件大小为i420的1.5倍大小
     */
    public byte[] nv21ToI420(byte[] nv21, int inputWidth, int inputHeight) {
        // NV21 interleaves V before U. The loop runs to nv21.length, so input longer than
        // width*height*3/2 overflows vBuf and throws.
        byte[] out = new byte[inputWidth * inputHeight * 3 / 2];
        // wrap with offset and length sets position to the offset, so each put lands in its own
        // plane of out.
        ByteBuffer yBuf = ByteBuffer.wrap(out,0,inputWidth*inputHeight);
        ByteBuffer uBuf = ByteBuffer.wrap(out,inputWidth*inputHeight,inputWidth*inputHeight/4);
        ByteBuffer vBuf = ByteBuffer.wrap(out,inputWidth*inputHeight+inputWidth*inputHeight/4,inputWidth*inputHeight/4);
        // 1.分割Y部分
        yBuf.put(nv21,0,inputWidth*inputHeight);
        //2. 再以此分割u，v部分
        for(int i = inputWidth*inputHeight;i<nv21.length;i+= 2){
            vBuf.put(nv21[i]);  // v部分
            uBuf.put(nv21[i+1]);  //u 部分
        }
        return out;
    }

    /**
     * YV12 stores Y, V, U and I420 stores Y, U, V, so only the two chroma planes swap. Example
     * 4x2: source bytes 10-11 go to 8-9 and 8-9 go to 10-11.
     */
    public byte[] swapYV12toI420(byte[] yv12bytes, int width, int height) {
        byte[] i420bytes = new byte[width * height * 3 / 2];
        System.arraycopy(yv12bytes, 0, i420bytes, 0, width*height);
        System.arraycopy(yv12bytes, width*height + width*height/4, i420bytes, width*height, width*height/4);
        System.arraycopy(yv12bytes, width*height, i420bytes, width*height + width*height/4, width*height/4);
        return i420bytes;
    }

    // --------------------------YUV转换------------------------- End

    private OnDecoderCallback mOnDecoderCallback;

    /**
     * Package-private and not volatile; the io thread reads the field on each frame.
     */
    void setDecoderCallback(OnDecoderCallback callback) {
        this.mOnDecoderCallback = callback;
    }


    /**
     * 停止录屏循环
     */
    public void stop() {
        // Returns without waiting; cleanup happens later on the io thread.
        mRunning = false;
        Log.d(TAG, "stop");
    }

    /**
     * 解码释放操作
     */
    public void release() {
        mRunning = false;
        // Null checks and nulling let release run after a setup that failed part-way, or a second
        // time, without touching freed codecs.
        if (mEncoder != null) {
            // The encoder is stopped before the virtual display that feeds its input surface is
            // released.
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }

        if (mVd != null) {
            mVd.release();
            mVd = null;
        }

        if(mDeCodec != null){
            mDeCodec.stop();
            mDeCodec.release();
            mDeCodec = null;
        }

        if(mMp!= null){
            // Stops the projection passed to start(); the field is kept, not nulled.
            mMp.stop();
        }
        Log.d(TAG, "release");
    }

    /**
     * Both methods are called on the io thread that runs the recording loop.
     */
    public interface OnDecoderCallback {
        void onFrame(byte[] data);

        void onError(String err);
    }
}
