package com.prinorix.vsrecorduat.utils;

/**
 * Progress maths of the upload and the APK download. Java, so that both Kotlin and Java callers reach the
 * methods as statics.
 */
public class SpeedUtils {

    /** progress of max as a whole percentage, e.g. 1 of 3 gives 33 */
    public static int getUploadPercentage(int progress, int max) {
        return progress * 100 / max;
    }

    /** the same percentage as text, e.g. "33%" */
    public static String percentage(int progress, int max) {
        return (int) (progress * 100L / max) + "%";
    }

    /** seconds that the remaining bytes take at that many bytes per second; -1 while nothing moves */
    public static long showTime(long remainingBytes, long bytesPerSecond) {
        if (bytesPerSecond <= 0) {
            return -1;
        }
        return remainingBytes / bytesPerSecond;
    }

    /** seconds as "mm:ss", "--:--" when unknown */
    public static String GetMinutes(long seconds) {
        if (seconds < 0) {
            return "--:--";
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
