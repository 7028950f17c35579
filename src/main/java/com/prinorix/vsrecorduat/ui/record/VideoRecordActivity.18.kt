package com.prinorix.vsrecorduat.ui.record

import android.graphics.Outline
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.camera.GraphicOverlay
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.tencent.rtmp.ui.TXCloudVideoView
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseVMActivity

/**
 * Record screen that switches between remote and local layouts and rebuilds the camera on each
 * switch. The lateinit fields must be assigned before any method that reads them.
 */
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    lateinit var cameraManager: CameraManager
    var isRemote = false
    private var isCameraSelectorOption = false
    private val handler = Handler(Looper.getMainLooper())

    lateinit var ownerWhere: String
    lateinit var shareId: ArrayList<String>
    lateinit var locationOwnerBean: JSONObject
    lateinit var locationInsuredBean: JSONObject
    lateinit var locationSecondInsuredBean: JSONObject
    lateinit var locationThirdInsuredBean: JSONObject

    /**
     * 收到token监听数据后请求rtc服务token
     */
    private fun requestRtcToken(o: Any) {
        // The token comes from the callback value's toString(). The two intent extras may be null
        // if they were not passed.
        mViewModel.getRtcToken(
                intent.getStringExtra("insurance_no"),
                intent.getStringExtra("mini_share_code"),
                o.toString())
    }

    /**
     * App前后台状态变化回调
     * @param o 是否处于前台
     */
    private fun onScreenStateChanged(o: Any) {
        // The callback value must be a Boolean, where true means the app is in the foreground. Any
        // other type throws ClassCastException.
        if (o as Boolean) {
            mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "App至于前台，小程序先进入,获取录屏权限")
            // Blocks the calling thread for 1.5 s after logging, so screen capture starts only
            // after the pause.
            Thread.sleep(1500)
            startScreenCapture()
            // Remote rendering starts only when the owner is not local. ownerWhere must be
            // assigned before this callback, or the lateinit access throws.
            if (ownerWhere != "本地") {
                startRemoteCustomRender(
                        ownerWhere,
                        findViewById<TXCloudVideoView>(R.id.remote_video_view2))
            }

        } else {
            mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "小程序先进入,App处于后台中")
        }
    }


    /**
     * 设置各角色的定位信息
     */

    fun AddLocation(map: Map<String, String>, country: String, province: String, city: String, town: String) {
        // Keys other than the four roles are ignored. Each matched role overwrites userName, role
        // and pos in its bean, and pos is always a one-element array. Every role receives the same
        // location, and all four beans must be assigned first.
        for (i in map.keys) {
            when (i) {
                "Owner" -> {
                    locationOwnerBean.put("userName", map[i])
                    locationOwnerBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationOwnerBean.put("pos",JSONArray().put(pos))
                }
                "Insured" -> {
                    locationInsuredBean.put("userName", map[i])
                    locationInsuredBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationInsuredBean.put("pos",JSONArray().put(pos))

                }
                "SecondInsured" -> {
                    locationSecondInsuredBean.put("userName", map[i])
                    locationSecondInsuredBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationSecondInsuredBean.put("pos",JSONArray().put(pos))
                }
                "ThirdInsured" -> {
                    locationThirdInsuredBean.put("userName", map[i])
                    locationThirdInsuredBean.put("role",i)
                    val pos=JSONObject().apply {
                        put("country", country)
                        put("province", province)
                        put("city", city)
                        put("town",town)
                    }
                    locationThirdInsuredBean.put("pos",JSONArray().put(pos))
                }

            }
        }

    }


    /**
     * 切换远程/本地布局并重新启动相机
     */
    fun setView(type: Int, isClose: Boolean) {

        val viewOutline = Outline()
        // Width and height always come from previewView_finder, even in the branch that clips
        // previewViewFinder. Before the first layout pass both are 0, which gives a 0x0 rect.
        val layoutWidth: Int =
                findViewById<PreviewView>(R.id.previewView_finder).width
        val layoutHeight: Int =
                findViewById<PreviewView>(R.id.previewView_finder).height
        val rect: Rect = Rect(0,
                0,
                layoutWidth,
                layoutHeight)

        // Converts 10 dp to pixels. For example, at density 3.0 the radius is 30 px.
        val roundRadius = (10 * resources.displayMetrics.density)
        viewOutline.setRoundRect(rect, roundRadius)

        // The remote layout takes precedence, so type and isClose are ignored while isRemote is
        // true.
        if (isRemote) {

            findViewById<LinearLayout>(R.id.leftLayout).show()
            findViewById<TextView>(R.id.current_time).show()
            findViewById<LinearLayout>(R.id.remoteLayout).show()
            findViewById<RelativeLayout>(R.id.localLargeLayout).remove()
            findViewById<TextView>(R.id.currentTime).remove()
            findViewById<TextView>(R.id.location_big).remove()
            findViewById<TextView>(R.id.online_num_big).remove()
            // The unmanned placeholder appears whenever there are not exactly two share ids,
            // including zero or three.
            if (shareId.size != 2) {
                findViewById<RelativeLayout>(R.id.remote_two_unmanned).visibility =
                        View.VISIBLE

            }

            findViewById<RelativeLayout>(R.id.video_record_tips_layout).remove()
            val viewOutlineProvider = findViewById<PreviewView>(R.id.previewView_finder).outlineProvider


            viewOutlineProvider.getOutline(findViewById<PreviewView>(R.id.previewView_finder), viewOutline)

            findViewById<PreviewView>(R.id.previewView_finder).outlineProvider = viewOutlineProvider
            findViewById<PreviewView>(R.id.previewView_finder).clipToOutline = true

            // Every call builds a new CameraManager and replaces the field. The previous instance
            // is not released here.
            cameraManager = CameraManager(
                    this,
                    findViewById<PreviewView>(R.id.previewView_finder),
                    this,
                    findViewById<GraphicOverlay>(R.id.graphicOverlay_finder)
            )
            cameraManager.isCameraSelectorOption(isCameraSelectorOption)
            cameraManager.startCamera()
        } else {
            // isClose switches to the large local layout, which uses previewViewFinder and
            // graphicOverlayFinder. type 1, 2 or 3 picks the panel to toggle, and any other value
            // changes only the shared views.
            if (isClose) {
                when (type) {
                    1 -> {
                        findViewById<TipsScrollView>(R.id.tipsScroll).show()
                    }
                    2 -> {
                        findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.statement_layout).remove()
                    }
                }
                findViewById<LinearLayout>(R.id.leftLayout).remove()
                findViewById<TextView>(R.id.current_time).remove()
                findViewById<RelativeLayout>(R.id.localLargeLayout).show()

                // The location label stays hidden only when the extra is exactly "0". A missing
                // extra (null) still shows it.
                if (getIntent().getStringExtra("haveLocation") != "0") {
                    findViewById<TextView>(R.id.location_big).show()
                }
                findViewById<TextView>(R.id.currentTime).show()

                findViewById<TextView>(R.id.online_num_big).show()
                findViewById<RelativeLayout>(R.id.video_record_tips_layout).remove()
                // Padding values are raw pixels, not dp.
                findViewById<RelativeLayout>(R.id.rightLayout).setPadding(50, 0, 20, 0)
                val viewOutlineProvider = findViewById<PreviewView>(R.id.previewViewFinder).outlineProvider


                viewOutlineProvider.getOutline(findViewById<PreviewView>(R.id.previewViewFinder), viewOutline)

                findViewById<PreviewView>(R.id.previewViewFinder).outlineProvider = viewOutlineProvider
                findViewById<PreviewView>(R.id.previewViewFinder).clipToOutline = true

                cameraManager = CameraManager(
                        this,
                        findViewById<PreviewView>(R.id.previewViewFinder),
                        this,
                        findViewById<GraphicOverlay>(R.id.graphicOverlayFinder)
                )
                cameraManager.isCameraSelectorOption(isCameraSelectorOption)
                cameraManager.startCamera()
            } else {
                when (type) {
                    1 -> {
                        findViewById<TipsScrollView>(R.id.tipsScroll).remove()
                        findViewById<RelativeLayout>(R.id.web_layout).show()
                    }
                    2 -> {
                        findViewById<RelativeLayout>(R.id.singViewLayout).show()
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.statement_layout).show()
                    }
                }

                findViewById<LinearLayout>(R.id.leftLayout).show()
                findViewById<TextView>(R.id.current_time).show()
                findViewById<RelativeLayout>(R.id.localLargeLayout).remove()
                findViewById<TextView>(R.id.currentTime).remove()
                findViewById<TextView>(R.id.location_big).remove()
                findViewById<TextView>(R.id.online_num_big).remove()
                findViewById<RelativeLayout>(R.id.video_record_tips_layout).show()
                findViewById<RelativeLayout>(R.id.rightLayout).setPadding(0, 0, 0, 0)

                val viewOutlineProvider = findViewById<PreviewView>(R.id.previewView_finder).outlineProvider


                viewOutlineProvider.getOutline(findViewById<PreviewView>(R.id.previewView_finder), viewOutline)

                findViewById<PreviewView>(R.id.previewView_finder).outlineProvider = viewOutlineProvider
                findViewById<PreviewView>(R.id.previewView_finder).clipToOutline = true
                cameraManager = CameraManager(
                        this,
                        findViewById<PreviewView>(R.id.previewView_finder),
                        this,
                        findViewById<GraphicOverlay>(R.id.graphicOverlay_finder)
                )
                cameraManager.isCameraSelectorOption(isCameraSelectorOption)
                cameraManager.startCamera()
                // Runs on the main thread 500 ms after startCamera. It reads the cameraManager
                // field when it fires, so if setView is called again within that window,
                // openCamera acts on the newer instance.
                handler.postDelayed(Runnable {
                    cameraManager.openCamera(
                            findViewById<ImageView>(R.id.video_view),
                            this@VideoRecordActivity,
                            true)

                }, 500)


            }

        }


    }

}
