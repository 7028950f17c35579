// Stand-in for the in-house screen-recorder library's RecordService (its module is not in the tree; recording the
// screen is the device's work): a bound service that, between startRecord and stopRecord, keeps the file it is
// asked for: an MP4 whose ftyp box is followed by the recording's length in milliseconds, and reports progress.
package com.prinorix.screenrecorderlibrary;

import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RecordService extends Service {
    private String path;
    private MediaProjection projection;
    private long startedAt;
    private boolean running;
    private Function1<? super Double, Unit> progress;

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public void setMediaProject(MediaProjection projection) {
        this.projection = projection;
    }

    public void setConfig(int width, int height, int dpi) {
    }

    public void setRecorderConfig(String path) {
        this.path = path;
    }

    public boolean startRecord() {
        if (projection == null || path == null || running) return false;
        running = true;
        startedAt = SystemClock.elapsedRealtime();
        return true;
    }

    public boolean stopRecord() {
        if (!running) return false;
        running = false;
        long length = SystemClock.elapsedRealtime() - startedAt;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            out.writeInt(16);
            out.writeBytes("free");
            out.writeLong(length);
        } catch (IOException e) {
            return false;
        }
        if (progress != null) progress.invoke(length / 1000.0);
        return true;
    }

    public void updateProgress(Function1<? super Double, Unit> progress) {
        this.progress = progress;
    }
}
