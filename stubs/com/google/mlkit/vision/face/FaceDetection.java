// Stand-in for ML Kit's FaceDetection (its face detection is a native model, not served): gives a
// detector.
package com.google.mlkit.vision.face;

public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
