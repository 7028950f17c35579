package com.prinorix.vsrecorduat.ui.record

import android.Manifest
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Chronometer
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.LocationBean
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.TipsRecordResult
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.DoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.screenrecord.ScreenRecordHelper
import com.prinorix.vsrecorduat.utils.AppUtils
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.LocationUtils
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import okhttp3.Request
import okhttp3.WebSocket
import org.apache.commons.io.FileUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.BaseVMActivity
import java.io.File

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    private var manager: MediaProjectionManager? = null
    private var userName = ""
    private var userIDCard = ""
    var dialog: CommonDialog? = null
    var isRemote = false
    var isLocation = false
    var isBackstage = false//是否是后台状态
    var number :String? = null
    var makeTime:String ?= null
    var recordTipsItems:MutableList<RecordTipsBean>? = null
    private var request: Request? = null
    lateinit var websocket: WebSocket
    var webSocketIsClosed : Boolean = false


    lateinit var cameraManager: CameraManager
    lateinit var helper: ScreenRecordHelper
    val list: MutableList<String> = mutableListOf()
    var insuranceNo:String?=null
    val handler = Handler(Looper.getMainLooper())

    @Throws(JSONException::class)
    private fun initUserName(){
        val riskParam = DataPoolUtils.getRiskParam()
        if (TextUtils.isEmpty(riskParam)){
            return
        }
        // riskParam is a JSON array of {"key","value"} objects. A null or empty string returns
        // early and leaves both names empty. An element without "key" or "value" makes getString
        // throw JSONException, and a non-object element fails the cast.
        val array = JSONArray(riskParam)
        val size = array.length()
        if (size > 0) {
            for (i in 0 until size) {
                val `object` = array[i] as JSONObject
                if (`object`.getString("key") == "appntName") {
                    userName = `object`.getString("value")
                }
                if (`object`.getString("key") == "appntIdNo") {
                    userIDCard = `object`.getString("value")
                }
                // Stops only once both values are non-empty. A later duplicate key seen before
                // that point overwrites the earlier value.
                if (userName.isNotEmpty() && userIDCard.isNotEmpty()){
                    break
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "手动左滑")
                val recordDialog = DoubleButtonDialog(
                    {
                        getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "手动左滑强退")
                        if (!isRemote){
                            if (recordTipsItems != null){
                                ScoreHelper.getClearChildIndexList();
                                cameraManager.onPause()
                                helper.onDestroy()
                                isBackstage = false
                                // The tip results are saved twice: once in DataStore under
                                // "final_<number>", and once as
                                // "<directory><number>_result_tips.json" with a trailing newline.
                                val remoteDualRecordTipsResults: List<TipsRecordResult> =
                                DataPoolUtils.constructorTipsResult(recordTipsItems!!)
                                DataStore.putString(
                                    "final_$number",
                                    Gson().toJson(remoteDualRecordTipsResults)
                                )
                                val directory = getSaveDirectory(intent.getStringExtra("insurance_no"))
                                val result = File("$directory${number}_result_tips.json")
                                FileUtils.writeStringToFile(
                                    result,
                                    Gson().toJson(remoteDualRecordTipsResults) + "\n",
                                    "UTF-8"
                                )
                                DataStore.putString(
                                    "record_type_${number}",
                                    if (isRemote) "remote" else "local"
                                )
                                // Listeners of "updateFile" get the MD5 of insuranceNo followed by
                                // makeTime. A null in either becomes the text "null" in the hashed
                                // string.
                                LiveEventBus.get("updateFile").post(MD5Utils.MD5("${insuranceNo}$makeTime"))
                                finish()
                            }else{
                                isBackstage = false
                                LiveEventBus.get("updateFile").post(MD5Utils.MD5("${insuranceNo}$makeTime"))
                                finish()
                            }
                        }else{
                            // The remote path does not call finish here. It leaves the room and
                            // closes the socket with code 1000, the WebSocket normal-closure code.
                            exitRoom();
                            ScoreHelper.getClearChildIndexList();
                            cameraManager.onPause()
                            isBackstage = false
                            websocket.close(1000, "退出远程双录")
                            webSocketIsClosed = true
                        }
                    },
                    {},
                    getString(R.string.str_exit_record_confirm_keydowm)
                )
                recordDialog.showAllowingStateLoss(supportFragmentManager, "")
                // Returning true consumes the back press, so the activity stays open unless the
                // dialog's confirm action ends it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun exceptionFinish(){
        LiveEventBus.get("updateFile").post(MD5Utils.MD5("${insuranceNo}$makeTime"))
        // Requires websocket to be assigned when isRemote is true, and helper when it is false. An
        // unassigned lateinit throws UninitializedPropertyAccessException.
        if (isRemote){
            websocket.close(1000, "退出远程双录")
            webSocketIsClosed = true
        }else{
            helper.onDestroy()
        }
        isBackstage = false;
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the screen-capture consent. Any other request code, a cancel, or
        // missing data all take the else branch and close the activity.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "同意录制权限")
            helper.onActivityResult(requestCode, resultCode, data)
            getMViewModel().getRecordTips()
            // Setting base to the current elapsedRealtime makes the timer show zero at the moment
            // recording is allowed.
            findViewById<Chronometer>(R.id.online_time).base = SystemClock.elapsedRealtime()
            findViewById<Chronometer>(R.id.online_time).start()
        } else {
            getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "拒绝录制权限")
            isBackstage = false
            // Drops pending handler posts so none of them run after finish.
            handler.removeCallbacksAndMessages(null)
            finish()
        }

    }

    private fun setLocation() {
        PermissionX.init(this)
            .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "获取定位权限")
                    isLocation = true;
                    //获取定位
                    LocationUtils.getInstance(this).setAddressCallback(object :
                        LocationUtils.AddressCallback {
                        override fun aMapCallbackListener(address: LocationBean?) {
                            // Coordinates are stored only for a non-null address. Errors are
                            // ignored, so AppUtils keeps whatever latitude and longitude it held
                            // before.
                            address?.let {
                                AppUtils.setLatitude(it.latitude)
                                AppUtils.setLongitude(it.longitude)
                            }
                        }

                        override fun aMapCallbackError(error: String?) {
                            // 忽略定位错误
                        }
                    })
                } else {
                    getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "未获取定位权限")
                    // Location permission is not requested again here. The button only opens this
                    // app's system settings page.
                    val accreditDialog = OneButtonDialog({
                        getMViewModel().getUploadLog(intent.getStringExtra("insurance_no"), "去授权")
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        )
                    }, "无法获取定位权限，需要授权才能进行双录")
                    accreditDialog.showAllowingStateLoss(supportFragmentManager, "")
                }
            }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results can arrive before helper is assigned, so forwarding to it is skipped
        // in that case.
        if (::helper.isInitialized) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
