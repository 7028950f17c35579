/*
 * Runs the local CameraX camera. startCamera fetches the camera provider asynchronously, and
 * bind() then attaches preview, frame analysis and photo capture to the lifecycle, using the
 * camera chosen by front. Each analysed frame becomes an upright bitmap that goes to the ML Kit
 * face detector; the boxes go to the overlay, the face count is posted to "face_count", and the
 * bitmap is also copied to mirrorView when one is set. takePhoto works only after bind has run.
 * onPause releases the camera until startCamera is called again.
 */
package com.prinorix.vsrecorduat.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.widget.ImageView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.util.concurrent.Executors

/**
 * 本地相机（CameraX）：预览到 PreviewView，逐帧做人脸检测（框画在 GraphicOverlay 上，人数发到
 * "face_count"），可把画面同步到一个 ImageView 做大画面，拍身份证照片。
 */
class CameraManager(
    private val context: Context,
    private val previewView: PreviewView,
    private val lifecycleOwner: LifecycleOwner,
    private val graphicOverlay: GraphicOverlay
) {
    /**
     * Selects the camera in bind and, in onFrame, whether the overlay mirrors the boxes; it starts
     * out as the front camera.
     */
    private var front = true
    private var provider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    private var mirrorView: ImageView? = null
    /**
     * A single thread runs the analyzer off the main thread and handles one frame at a time.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Fast mode with no contours, because only the bounding boxes are used.
     */
    private val detector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
            .build()
    )

    /** true：前置摄像头 */
    fun isCameraSelectorOption(front: Boolean) {
        // Only sets the flag and does not rebind, so the choice takes effect on the next
        // startCamera.
        this.front = front
    }

    fun changeCameraSelector() {
        front = !front
        startCamera()
    }

    fun openBackCamera() {
        front = false
        startCamera()
    }

    /** 没有可用的相机时只记日志，不预览 */
    fun startCamera() {
        try {
            val future = ProcessCameraProvider.getInstance(context)
            // The provider becomes available asynchronously; the listener runs on the main thread
            // and then binds the use cases.
            future.addListener({
                try {
                    provider = future.get()
                    bind()
                } catch (e: Exception) {
                    Log.e("CameraManager", "相机打开失败", e)
                }
            }, ContextCompat.getMainExecutor(context))
        } catch (e: IllegalStateException) {
            Log.e("CameraManager", "相机打开失败", e)
        }
    }

    private fun bind() {
        // Returns if the provider is not available yet.
        val provider = provider ?: return
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(previewView.surfaceProvider)
        // KEEP_ONLY_LATEST drops frames while the analyzer is busy; RGBA output is what lets
        // toBitmap build the bitmap.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
            .build()
        analysis.setAnalyzer(executor) { image ->
            val matrix = Matrix().apply { postRotate(image.imageInfo.rotationDegrees.toFloat()) }
            val raw = image.toBitmap()
            // Closing the image lets CameraX deliver the next frame; the bitmap copy outlives it.
            image.close()
            onFrame(Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, matrix, true))
        }
        imageCapture = ImageCapture.Builder().build()
        val selector = if (front) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
        // Unbinding first means switching cameras replaces the earlier use cases instead of adding
        // more.
        provider.unbindAll()
        provider.bindToLifecycle(lifecycleOwner, selector, preview, analysis, imageCapture)
    }

    /** 一帧画面：检测人脸、画框、发人数，需要时同步到大画面 */
    private fun onFrame(bitmap: Bitmap) {
        // Rotation 0 is passed because the bitmap has already been rotated upright.
        detector.process(InputImage.fromBitmap(bitmap, 0))
            .addOnSuccessListener { faces ->
                graphicOverlay.setFaces(faces.map { it.boundingBox }, bitmap.width, bitmap.height, front)
                LiveEventBus.get<Int>("face_count").post(faces.size)
            }
        // onFrame runs on the executor thread, so the ImageView update is posted to the UI thread.
        mirrorView?.let { view -> view.post { view.setImageBitmap(bitmap) } }
    }

    /** show 为 true 时本地画面同步显示到 view（大画面），为 false 时停止同步 */
    fun openCamera(view: ImageView, context: Context, show: Boolean) {
        // With show false the mirror is cleared and onFrame stops posting frames.
        mirrorView = if (show) view else null
    }

    /** 拍照存到缓存目录，回调照片路径 */
    fun takePhoto(callback: (String) -> Unit) {
        // Returns without calling the callback if nothing has been bound yet.
        val capture = imageCapture ?: return
        // The timestamp in the file name keeps each photo from overwriting an earlier one.
        val file = File(context.cacheDir, "id_card_${System.currentTimeMillis()}.jpg")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    callback(file.path)
                }

                // A failure is only logged, and the callback is not called.
                override fun onError(exception: ImageCaptureException) {
                    Log.e("CameraManager", "拍照失败", exception)
                }
            })
    }

    fun onPause() {
        // Stops mirroring and releases every use case; startCamera must be called to preview
        // again.
        mirrorView = null
        provider?.unbindAll()
    }
}
