// Stand-in for ML Kit's FaceDetector (its face detection is a native model, not served). The faces
// come from the image's pixels: skin-tone pixels (YCbCr: 77 <= Cb <= 127, 133 <= Cr <= 173) are
// joined into 4-connected regions, and a region is a face when it covers at least 1/400 of the
// image (and 64 pixels), is 0.8 to 2 times as tall as wide and fills at least half of its bounding
// box (an upright oval fills about 0.79). The Task completes at once; its listeners run on the main
// looper as with the real detector. As with the real one, a closed detector fails every later
// image.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private volatile boolean closed;

    public Task<List<Face>> process(InputImage image) {
        TaskCompletionSource<List<Face>> source = new TaskCompletionSource<>();
        if (closed) {
            source.setException(new IllegalStateException("This detector is already closed!"));
            return source.getTask();
        }
        try {
            source.setResult(detect(image.getBitmapInternal()));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public void close() {
        closed = true;
    }

    private static List<Face> detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff, g = (pixels[i] >> 8) & 0xff, b = pixels[i] & 0xff;
            double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
            double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
            skin[i] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
        }
        int minArea = Math.max(64, w * h / 400);
        int[] stack = new int[w * h];
        List<Face> faces = new ArrayList<>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) continue;
            skin[start] = false;
            stack[0] = start;
            int size = 1, area = 0, left = w, top = h, right = -1, bottom = -1;
            while (size > 0) {
                int p = stack[--size], x = p % w, y = p / w;
                area++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        stack[size++] = n;
                    }
                }
            }
            int bw = right - left + 1, bh = bottom - top + 1;
            float aspect = bh / (float) bw, fill = area / (float) (bw * bh);
            if (area >= minArea && aspect >= 0.8f && aspect <= 2f && fill >= 0.5f) {
                faces.add(new Face(new Rect(left, top, right + 1, bottom + 1)));
            }
        }
        return faces;
    }
}
