/*
 * Shows one insurance order's recording screen. It checks the location service and runtime
 * permissions, then shows an already merged video or merges separate video and audio parts into
 * one file, and offers start recording, upload, policy view and delete actions. Values from the
 * launching intent (number, fileName, insuranceNo, type and others) feed view model requests, and
 * the LiveData results observed in initData decide navigation and dialogs. Merging runs on a
 * worker thread in muxVideoAudio and reports back through MuxHandler on the main looper, which
 * fills the video info layout. LiveEventBus events trigger reload, remerge, upload, close or
 * logout, and most steps send a log note through getUploadLog keyed by insuranceNo.
 */
package com.prinorix.vsrecorduat.ui.record

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import android.media.ThumbnailUtils
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.MainActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.DoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.home.WebAddOrEditActivity
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.DateUtil
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.PermissionTranslator
import com.prinorix.vsrecorduat.utils.clearCache
import com.prinorix.vsrecorduat.utils.formatTime
import com.prinorix.vsrecorduat.utils.getFormatSize
import com.prinorix.vsrecorduat.utils.getLastModifiedDate
import com.prinorix.vsrecorduat.utils.getLocalVideoDuration
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import com.prinorix.vsrecorduat.utils.getVideoTotalTime
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX

import java.io.File
import java.nio.ByteBuffer

import kotlinx.android.synthetic.main.activity_record.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.apache.commons.io.FileUtils

import com.prinorix.vsrecorduat.base.BaseVMActivity

/**
 * Expects the intent extras number, fileName and insuranceNo, and type on the upload paths; each
 * is read with !!, so a missing extra throws NullPointerException when that code runs.
 */
class RecordActivity:BaseVMActivity<RecordTipsViewModel>(){
    /**
     * Record number from the intent; it keys the DataStore entries record_tips_$number,
     * record_type_$number, final_$number and $number, and names the number_tips.json file.
     */
    var number =""
    /**
     * Minutes between the time from getUserTime and now, set by the time observer; the start
     * button goes on only when this is 1 or 2.
     */
    private var gapMinutes = 0
    /**
     * Bound to the main looper so the worker thread that merges files can hand its result to UI
     * code.
     */
    private val handler = MuxHandler()
    /**
     * One dialog slot shared by the incomplete-node upload prompt and the delete prompt; the null
     * checks stop a second one from opening while one is shown, and each button sets it back to
     * null.
     */
    var dialog: CommonDialog?=null
    /**
     * Base name of the three media files: fileName_v.4pm (video part), fileName_a.aac (audio part)
     * and fileName.4pm (merged output); the updateFile and update_File events replace it.
     */
    var fileName = ""
    /**
     * Starts as GPS and is switched to network when GPS is not among the enabled providers; if
     * neither is listed, the last value stays.
     */
    private var locationProvider = LocationManager.GPS_PROVIDER
    /**
     * Path of the merged output, set by loadVideoInfo and the update_File observer and read later
     * by click listeners, so it reflects whichever of them ran last.
     */
    private var newVideoFile: File? = null
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true) // 设置状态栏黑色状态栏
            .statusBarColor(R.color.white) // 设置状态栏颜色
            .init()
        // Both values are needed before getLocation below, because the permission callback loads
        // video info by fileName.
        number = intent.getStringExtra("number")!!
        fileName = intent.getStringExtra("fileName")!!
        // The answer arrives in mViewModel.time and sets gapMinutes; until then gapMinutes is 0
        // and the first start tap only arms the button.
        mViewModel.getUserTime()
        webAdd.setNavigationOnClickListener { finish() }
        name.text = intent.getStringExtra("riskName")
        // Video info is loaded only from the permission callback inside getLocation, so nothing is
        // shown until location is on and all permissions are granted.
        getLocation()

        policy_information.setOnClickListener {
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "查看保单状态"
            )
            val initTransactionInfo = intent.getStringExtra("initTransactionInfo")
            val policyIntent = Intent(this, WebAddOrEditActivity::class.java)
            policyIntent.putExtra("initTransactionInfo", initTransactionInfo)

            policyIntent.putExtra("todoState", "2")
            policyIntent.putExtra(
                "sign", intent.getStringExtra("sign")
            )
            policyIntent.putExtra(
                "isSign", intent.getStringExtra("isSign")
            )
            policyIntent.putExtra(
                "customerNum", intent.getStringExtra("customerNum")
            )
            startActivity(policyIntent)
        }
            // Start button: needs an enabled location provider, then fetches the recording script;
            // the result comes back through requestLiveData.
            btuStart.setOnClickListener {
                // Worked example: the time observer gives gapMinutes 0, so the first tap goes to
                // the else branch and sets it to 2; a second tap then passes this check, unless
                // the time observer has fired again and reset the value.
                if (gapMinutes == 1 || gapMinutes == 2) {
                    val mLocationManager =
                        getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // getProviders(true) lists only enabled providers; GPS is preferred over
                    // network, and if neither is listed locationProvider keeps its earlier value.
                    val providers = mLocationManager.getProviders(true)
                    if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        //如果GPS
                        locationProvider = LocationManager.GPS_PROVIDER
                    } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        //如果是Network
                        locationProvider = LocationManager.NETWORK_PROVIDER
                    }
                    // With location off, the screen shows a long toast and closes instead of
                    // starting the recording flow.
                    if (mLocationManager.isProviderEnabled(locationProvider)) {
                        mViewModel.getUploadLog(
                            intent.getStringExtra("insuranceNo")!!,
                            "获取话术"
                        )
                        // The loading dialog is dismissed in the requestLiveData observer,
                        // whatever the result.
                        showLoadingDialog()
                        mViewModel.getRecordTips()
                    } else {
                        Toast.makeText(
                            this,
                            "无法获取本地定位服务权限，需要开启定位服务才能进行双录，请开启定位服务权限",
                            Toast.LENGTH_LONG
                        ).show()
                        this.finish()
                    }
                } else {
                    this.gapMinutes = 2
                }
            }
        delete.setOnClickListener {
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "触发了删除按钮事件"
            )
            // The server answer arrives in videoDeleteCheck: an empty string allows deletion, any
            // other text is shown as a message.
            mViewModel.getVideoDeleteCheck(
                intent.getStringExtra("insuranceNo")!!
            )
        }

    }
    /**
     * Observers are tied to this activity's lifecycle, so bus events and view model results are
     * delivered only while it is active.
     */
    override fun initData() {
    // A bus event sent when no video file exists; here it only writes a log note.
    LiveEventBus.get<Any>("updateFilePre").observe(this) {

        mViewModel.getUploadLog(
            intent.getStringExtra("insuranceNo")!!,
            "无视频文件"
        )

    }

    // Takes a new base name, reloads the info layout (which may start a merge on a worker thread),
    // then taps upload at once; the upload handler builds its path from fileName.4pm and does not
    // wait for a merge started here.
    LiveEventBus.get<String>("updateFile")
        .observe(this) {
            fileName = it.toString()
            loadVideoInfo("updateFile",it.toString())
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "收到了自动上传事件"
            )
            upload.performClick()
        }
    // Remerges the parts for the given base name; unlike loadVideoInfo it does not first check
    // whether the merged file exists, so an existing fileName.4pm is overwritten when both parts
    // are present.
    LiveEventBus.get<String>("update_File")
        .observe(this) {
            fileName = it.toString()

            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "远程录制，音视频合并失败,重新合并视频"
            )

            val videoPath = File(
                getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
                "${fileName}_v.4pm"
            )
            val audioPath = File(
                getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
                "${fileName}_a.aac"
            )
            newVideoFile = File(
                getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
                "${fileName}.4pm"
            )
            // If either part is missing, nothing happens: no dialog, no merge and no log beyond
            // the one above.
            if (videoPath.exists() && audioPath.exists()) {
                // The text dialog is closed by MuxHandler through dismissTextDialog when the merge
                // message arrives.
                showLoadingTextDialog(getString(R.string.str_mux_video), false)
                try {
                    GlobalScope.launch {
                        delay(1000)
                    }
                    // The merge reads and writes whole files, so it runs off the main thread and
                    // passes its result as a Message to the handler.
                    Thread(Runnable {
                        "开始合并文件".print()
                        val startMux = muxVideoAudio(
                            videoPath.path,
                            audioPath.path,
                            newVideoFile!!.path
                        )
                        val msg = Message.obtain()
                        if (startMux) {
                            msg.what = VideoRecordActivity.MUX_FILE_SUCCESS
                            upload.performClick()
                        } else {
                            msg.what = VideoRecordActivity.MUX_FILE_FAILED
                        }
                        // obj carries the output file for both outcomes; on failure MuxHandler
                        // deletes it.
                        msg.obj = newVideoFile
                        "视频文件合并结束 = $startMux".print()
                        handler.sendMessage(msg)
                    }).start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        this,
                        "视频损坏无法处理",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    // Another screen signals that the order's to-do data was handled, and this screen closes.
    LiveEventBus.get<Any>("selTransactionTodoData")
        .observe(this) {

            finish()
        }
    // Tells the user the recording was interrupted and saved; the confirm action does nothing
    // more.
    LiveEventBus.get<Any>("finish_result_tel")
        .observe(this) {
            val oneButtonDialog = OneButtonDialog({

            }, "双录被中断，视频已保存至当前节点。")
            oneButtonDialog.showAllowingStateLoss(supportFragmentManager, "")

        }
    // Session expired: on confirm it removes the push alias, clears the cache and both auth keys,
    // opens login and closes this screen; the message text comes from the event payload.
    LiveEventBus.get<Any>("401")
        .observe(this) {
            val oneButtonDialog = OneButtonDialog({
                TagAliasOperatorHelper.deleteAlias(this, 1)

                clearCache(this)
                DataStore.removeValueWithKey("x-ycore-auth-user-token")

                DataStore.removeValueWithKey("x-ycore-auth-expire")
                val loginIntent = Intent(this, WebLoginActivity::class.java)
                startActivity(loginIntent)
                this.finish()
            }, it.toString())
            oneButtonDialog.show(supportFragmentManager, "")
        }
        // Logs duration, size and time of the merged file, then asks the server about the order;
        // selTransactionTodoData decides whether the upload goes on.
        upload.setOnClickListener {

            val videoPath = File(
                getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
                "${fileName}.4pm"
            )
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "触发了上传按钮事件:视频时长：${getLocalVideoDuration(videoPath.absolutePath)}，总时长：${formatTime(getVideoTotalTime(videoPath))}，文件大小：${
                    getFormatSize(
                        videoPath.length()
                    )
                }，时间：${getLastModifiedDate(videoPath)}"
            )
            mViewModel.getSelTransactionTodo(intent.getStringExtra("insuranceNo")!!)
        }
        // DateUtil.getGapMinutes compares the server-given time with the device clock at the
        // moment the value arrives.
        mViewModel.time.observe(this){
            gapMinutes = DateUtil.getGapMinutes(it, System.currentTimeMillis())
        }
        // true means the recording script was fetched; the tips screen is then opened for a result
        // with request code 10002, which onActivityResult here does not handle.
        mViewModel.requestLiveData.observe(this) {
            dismissProgressDialog()
            if (it) {
                val tipsIntent = Intent(this, RecordTipsActivity::class.java)
                tipsIntent.putExtra("number", number)
                tipsIntent.putExtra("insuranceNo",
                    intent.getStringExtra("insuranceNo")
                )
                // Passes the gap value, which is 1 or 2 here because the start button only
                // requests tips in that case.
                tipsIntent.putExtra("isGapMinutes", gapMinutes)
                tipsIntent.putExtra(
                    "sign", intent.getStringExtra("sign")
                )
                tipsIntent.putExtra(
                    "isSign", intent.getStringExtra("isSign")
                )
                tipsIntent.putExtra(
                    "makeTime", intent.getStringExtra("makeTime")
                )
                tipsIntent.putExtra(
                    "todoState", intent.getStringExtra("todoState")
                )
                tipsIntent.putExtra(
                    "customerNum", intent.getStringExtra("customerNum")
                )
                startActivityForResult(tipsIntent, 10002)
                // startActivityForResult does not block, so the script is stored while the tips
                // screen is starting; it is kept both in DataStore under record_tips_$number and
                // in number_tips.json in the order's save directory, and the delete action clears
                // both.
                DataStore.putString("record_tips_$number", Gson().toJson(DataPoolUtils.getRecordTipsData()))


                FileUtils.writeStringToFile(
                    File(
                        getSaveDirectory(intent.getStringExtra("insuranceNo")!!) + number + "_tips.json"
                    ), Gson().toJson(DataPoolUtils.getRecordTipsData()), "UTF-8"
                )

            }
        }
        // Server answers are handled in three cases: text containing the login word asks the user
        // to log in again, anything other than exactly "SUCCESS" means the order was withdrawn,
        // and "SUCCESS" goes on to the completeness check.
        mViewModel.selTransactionTodoData.observe(this) {
            // it!! throws if the view model posts null.
            if (it!!.toString().contains("登录")){
                // Unlike the 401 handler, the auth keys are not removed here; the login screen
                // gets isExit=true instead, and this activity is not finished.
                OneButtonDialog({
                    TagAliasOperatorHelper.deleteAlias(this, 1)
                    clearCache(this)
                    val loginIntent = Intent(this, WebLoginActivity::class.java)
                    loginIntent.putExtra("isExit",true)
                    startActivity(loginIntent)
                }, it.toString()).show(supportFragmentManager, "")
                return@observe
            }
            // Any text other than "SUCCESS", for example an error message, is treated as a
            // withdrawn order and stops the upload.
            if (it.toString() != "SUCCESS") {
                mViewModel.getUploadLog(
                    intent.getStringExtra("insuranceNo")!!,
                    "已撤单"
                )
                OneButtonDialog(
                    {

                        dismissProgressDialog()
                    }, "该投保单：" + intent.getStringExtra("insuranceNo") + "已撤单，当前视频无法进行上传，请重新进行录制！"
                ).showAllowingStateLoss(supportFragmentManager, "")

                return@observe
            }
            // recording_complete.json in the profile directory marks the recording as complete;
            // when it is absent, the user must confirm uploading an incomplete one.
            var absolutePath = File(
                getSaveProfileDirectory(intent.getStringExtra("insuranceNo")!!) + "recording_complete.json"
            ).absolutePath
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "节点是否完整：$absolutePath"
            )
            if (!FileUtil.fileIsExists(absolutePath)) {
                    // If the dialog slot is already taken, for example by the delete prompt,
                    // nothing is shown and the return below still ends this pass, so the upload
                    // tap has no effect.
                    if (dialog==null) {
                        dialog = CommonDialog(this)
                        dialog!!.setTitle(
                            "该投保单：" + intent.getStringExtra("insuranceNo") + "视频录制节点不完整，是否确认上传？",
                            true
                        ).setOnClickListener(object : CommonDialog.OnClickCommonBottomListener {
                            override fun onPositiveClick() {
                                // type "1" hands the upload to another screen through the
                                // uploadVideo event and closes; any other type returns to
                                // MainActivity with the order number.
                                if (intent.getStringExtra("type")!! == "1") {
                                    // Writing the marker with a note makes the next check find the
                                    // file, so this prompt does not come back for the same order.
                                    FileUtils.writeStringToFile(
                                        File(
                                            getSaveProfileDirectory(intent.getStringExtra("insuranceNo")!!) + "recording_complete.json"
                                        ), intent.getStringExtra("insuranceNo") + ":节点不完整，上传视频type==1", "UTF-8"
                                    )
                                    LiveEventBus.get<String>("uploadVideo").post(intent.getStringExtra("insuranceNo"))
                                    finish()
                                } else {
                                    val mIntent = Intent(
                                        App.context, MainActivity::class.java
                                    )
                                    // CLEAR_TOP with SINGLE_TOP removes screens above an existing
                                    // MainActivity and hands it the new intent instead of creating
                                    // a second instance.
                                    mIntent.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    )
                                    mIntent.putExtra("insuranceNo", intent.getStringExtra("insuranceNo"))
                                    FileUtils.writeStringToFile(
                                        File(
                                            getSaveProfileDirectory(intent.getStringExtra("insuranceNo")!!) + "recording_complete.json"
                                        ), intent.getStringExtra("insuranceNo") + ":节点不完整，上传视频type!=1", "UTF-8"
                                    )
                                    startActivity(mIntent)
                                    finish()
                                }
                                // finish() only schedules the close, so the dialog is still there
                                // to dismiss and the slot can be reset.
                                dialog!!.dismiss()
                                dialog = null
                            }

                            override fun onNegativeClick() {
                                dialog!!.dismiss()
                                dialog = null
                            }
                        }).show()

                }
                return@observe
            }
            // Complete recording: same two routes as the confirm branch, without writing the
            // marker file.
            if (intent.getStringExtra("type")!! == "1") {
                LiveEventBus.get<String>("uploadVideo").post(intent.getStringExtra("insuranceNo"))
                finish()
            } else {
                val mIntent = Intent(
                    App.context, MainActivity::class.java
                )
                mIntent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                mIntent.putExtra("insuranceNo", intent.getStringExtra("insuranceNo"))
                startActivity(mIntent)
                finish()
            }
        }
        // Empty text allows deletion after confirmation; any other text, such as a policy already
        // created in the core system, is logged and shown as a message.
        mViewModel.videoDeleteCheck.observe(this){
                        when {
                            TextUtils.isEmpty(it) -> {
                                if (dialog==null){
                                    dialog = CommonDialog(this)
                                    dialog!!.setTitle("请确认是否删除视频（删除后无法恢复）？", true)
                                        .setOnClickListener(object :
                                            CommonDialog.OnClickCommonBottomListener {
                                            override fun onPositiveClick() {
                                                // The two part files go first, then the whole save
                                                // directory and profile directory of the order,
                                                // which also removes the merged file, the tips file
                                                // and the completeness marker.
                                                FileUtil.deleteSingleFile(
                                                    getSaveDirectory(
                                                        intent.getStringExtra(
                                                            "insuranceNo"
                                                        )!!
                                                    ) + fileName + "_a.aac"
                                                )
                                                FileUtil.deleteSingleFile(
                                                    getSaveDirectory(
                                                        intent.getStringExtra(
                                                            "insuranceNo"
                                                        )!!
                                                    ) + fileName + "_v.4pm"
                                                )
                                                FileUtil.deleteDir(
                                                    getSaveDirectory(
                                                        intent.getStringExtra(
                                                            "insuranceNo"
                                                        )!!
                                                    )
                                                )
                                                FileUtil.deleteDir(
                                                    getSaveProfileDirectory(
                                                        intent.getStringExtra(
                                                            "insuranceNo"
                                                        )!!
                                                    )
                                                )
                                                mViewModel.getUploadLog(
                                                    intent.getStringExtra("insuranceNo")!!,
                                                    "业务单页面删除视频"
                                                )
                                                // The screen returns to the record entry state, the
                                                // same as loadVideoInfo shows when no merged file
                                                // exists.
                                                video_record_layout.show()
                                                rlVideoInfoLayout.show(false)
                                                // Clears the per-record DataStore keys; isUpload and
                                                // rejectSignNumber carry no order number, so they
                                                // are cleared for any order.
                                                DataStore.removeValueWithKey(
                                                    fileName
                                                )
                                                DataStore.removeValueWithKey(
                                                    "record_type_$number"
                                                )
                                                DataStore.removeValueWithKey(
                                                    "final_$number"
                                                )
                                                DataStore.removeValueWithKey(
                                                    "record_tips_$number"
                                                )
                                                DataStore.removeValueWithKey(
                                                    number
                                                )
                                                DataStore.removeValueWithKey("isUpload")
                                                DataStore.removeValueWithKey(
                                                    "rejectSignNumber"
                                                )
                                                // Lets other screens know this order's video is
                                                // gone.
                                                LiveEventBus.get<Boolean>("deleteVideo").post(true)
                                                dialog!!.dismiss()
                                                dialog = null
                                            }

                                            override fun onNegativeClick() {
                                                dialog!!.dismiss()
                                                dialog = null
                                            }
                                        }).show()
                                }


                            }
                            else->{
                                mViewModel.getUploadLog(
                                    intent.getStringExtra("insuranceNo")!!,
                                    "已在核心系统创建保单：$it"
                                )
                                OneButtonDialog(
                                    {

                                    }, it.toString()
                                ).showAllowingStateLoss(supportFragmentManager, "")
                        }

                    }
            }
        }

    /**
     * Three cases by file presence: the merged file exists, so its info is shown; only the two
     * parts exist, so a merge is started; none of these exist, so only the record entry is shown.
     */
    private fun loadVideoInfo(whichSource:String,videoFileName:String) {
        val videoPath = File(
            getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
            "${videoFileName}_v.4pm"
        )
        val audioPath = File(
            getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
            "${videoFileName}_a.aac"
        )
        newVideoFile = File(
            getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
            "${videoFileName}.4pm"
        )
        // Visibility is set before branching, so the info layout appears only when the merged file
        // exists and the record entry only when it does not.
        rlVideoInfoLayout.show(newVideoFile!!.exists())
        video_record_layout.show(!newVideoFile!!.exists())
        if (newVideoFile!!.exists()) {
            // The catch covers failures reading the file's duration, size, date or thumbnail;
            // views filled before the failure keep their new text.
            try {
                findViewById<TextView>(R.id.file_duration).text =
                    "时长：${formatTime(getVideoTotalTime(newVideoFile!!))}"
                findViewById<TextView>(R.id.file_size).text =
                    "文件大小：${getFormatSize(newVideoFile!!.length())}"
                findViewById<TextView>(R.id.file_time).text =
                    "时间：${getLastModifiedDate(newVideoFile!!)}"
                findViewById<ImageFilterView>(R.id.cover_page).setImageBitmap(getVideoThumbnail(newVideoFile!!), )
                // The listener reads newVideoFile when tapped, so a later change of that field
                // changes which file opens.
                findViewById<ImageFilterView>(R.id.cover_page).setOnClickListener {
                    //根据地址打开一个视频
                    val intent = Intent(
                        App.context,
                        VideoPlayerActivity::class.java
                    )
                    intent.putExtra("video_file", newVideoFile!!.absolutePath)
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        } else {
            // Same merge as the update_File observer, except that success here does not trigger an
            // upload tap.
            if (videoPath.exists() && audioPath.exists()) {
                showLoadingTextDialog(getString(R.string.str_mux_video), false)
                try {
                    GlobalScope.launch {
                        delay(1000)
                    }
                    Thread(Runnable {
                        "开始合并文件".print()
                        val startMux = muxVideoAudio(
                            videoPath.path,
                            audioPath.path,
                            newVideoFile!!.path
                        )
                        val msg = Message.obtain()
                        if (startMux) {
                            msg.what = VideoRecordActivity.MUX_FILE_SUCCESS
                        } else {
                            msg.what = VideoRecordActivity.MUX_FILE_FAILED
                        }
                        msg.obj = newVideoFile
                        "视频文件合并结束 = $startMux".print()
                        handler.sendMessage(msg)
                    }).start()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        this,
                        "视频损坏无法处理",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Frame taken by the platform's ThumbnailUtils at MINI_KIND size, used as the cover image.
     */
    private fun getVideoThumbnail(file: File): Bitmap {
        return ThumbnailUtils.createVideoThumbnail(
            file.absolutePath,
            MediaStore.Images.Thumbnails.MINI_KIND
        )
    }

    /**
     * Handles only the return from the location settings screen (request 10006); result code 0
     * equals Activity.RESULT_CANCELED, the only value checked, and it reruns getLocation to check
     * the service and permissions again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10006) {
            if (resultCode == 0) {
                mViewModel.getUploadLog(
                    intent.getStringExtra("insuranceNo")!!,
                    "通过定位服务收到回调"
                )
                getLocation()
            }
        }
    }

    /**
     * 检查定位服务，开启时申请权限，否则提示开启定位服务
     */
    @SuppressLint("MissingPermission")
    private fun getLocation() {
        // 获取位置管理服务
        val locationManager = this.getSystemService(LOCATION_SERVICE) as LocationManager
        // 查找到服务信息
        val providers = locationManager.getProviders(true)
        // GPS is preferred over network; if neither is enabled, locationProvider keeps its last
        // value and the isProviderEnabled check below decides.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "GPS定位"
            )
            locationProvider = LocationManager.GPS_PROVIDER
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "网络定位"
            )
            locationProvider = LocationManager.NETWORK_PROVIDER
        } else {
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "没有可用的位置提供器"
            )
        }
        // With the provider on, all seven permissions are requested in one call; if every one is
        // granted, video info is loaded for the current fileName, and if any is denied, a toast
        // names the denied ones and the screen closes.
        if (locationManager.isProviderEnabled(locationProvider)) {
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "获取到定位服务权限"
            )
            PermissionX.init(this)
                .permissions(
                    CAMERA,
                    RECORD_AUDIO,
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE,
                    READ_PHONE_STATE,
                    ACCESS_COARSE_LOCATION,
                    ACCESS_FINE_LOCATION,
                )
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        loadVideoInfo("allGranted",fileName)
                    } else {
                        val translatePermissionToChinese =
                            PermissionTranslator.translatePermissionToChinese(
                                deniedList
                            )
                        Toast.makeText(
                            this,
                            "请在权限管理中打开${translatePermissionToChinese}权限！",
                            Toast.LENGTH_LONG
                        ).show()
                        this.finish()
                    }
                }

        } else {
            mViewModel.getUploadLog(
                intent.getStringExtra("insuranceNo")!!,
                "未获取到定位服务权限"
            )
            // The first action opens the location settings with request code 10006, which leads
            // back to getLocation through onActivityResult; the second logs and closes the screen.
            DoubleButtonDialog(
                {
                    // This local intent shadows the activity's intent only inside this lambda; the
                    // second lambda reads the activity's intent for insuranceNo.
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    // 传递请求码
                    startActivityForResult(intent, 10006)
                },
                {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insuranceNo")!!,
                        "没有获取本地定位服务权限"
                    )
                    this.finish()
                },
                "无法获取本地定位服务权限，需要开启定位服务才能进行双录，是否开启定位服务"
            ).showAllowingStateLoss(supportFragmentManager, "")
        }

    }

    override fun initLayout(): Int = R.layout.activity_record

    /**
     * BaseVMActivity creates mViewModel from this class, so every request above goes through a
     * RecordTipsViewModel.
     */
    override fun initViewModelClass(): Class<RecordTipsViewModel> = RecordTipsViewModel::class.java

    // 传入视频路径和音频路径输出文件路径，开始合并
    private fun muxVideoAudio(videoFilePath: String, audioFilePath: String, outputFile: String):Boolean {
        // Copies track 0 of each file into one MP4 without re-encoding, writing all video samples
        // and then all audio samples; it returns true once the muxer is stopped and false on any
        // exception, after which the output may exist partly written.
        try {
            val videoExt = MediaExtractor()
            videoExt.setDataSource(videoFilePath)
            val audioExt = MediaExtractor()
            audioExt.setDataSource(audioFilePath)
            val muxer = MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Track 0 is taken as the wanted track in each file, so a part file whose first track
            // is not the video or audio track yields a wrong or failing merge.
            videoExt.selectTrack(0)
            val videoFormat = videoExt.getTrackFormat(0)
            // MediaMuxer accepts addTrack only before start(), so both tracks are added first.
            val videoTrack = muxer.addTrack(videoFormat)
            audioExt.selectTrack(0)
            val audioFormat = audioExt.getTrackFormat(0)
            val audioTrack = muxer.addTrack(audioFormat)
            var sawEOS = false
            // Samples are read into each buffer starting at byte 100, and BufferInfo.offset tells
            // the muxer where the data begins; with a 1,048,576-byte buffer a sample can use at
            // most 1,048,476 bytes.
            val offset = 100
            val sampleSize = 1024 * 1024
            val videoBuf = ByteBuffer.allocate(sampleSize)
            val audioBuf = ByteBuffer.allocate(sampleSize)
            val videoBufferInfo = MediaCodec.BufferInfo()
            val audioBufferInfo = MediaCodec.BufferInfo()
            videoExt.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            audioExt.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            muxer.start()
            // readSampleData returns a negative size when no samples are left; audioBufferInfo is
            // untouched so far and its size is 0, so the video size alone ends this loop. Example:
            // three samples give three writes, then the fourth read returns -1 and the loop stops.
            while (!sawEOS) {
                videoBufferInfo.offset = offset
                videoBufferInfo.size = videoExt.readSampleData(videoBuf, offset)
                if (videoBufferInfo.size < 0 || audioBufferInfo.size < 0) {
                    sawEOS = true
                    // Setting the video size to 0 here keeps it from ending the audio loop below,
                    // which also tests this value.
                    videoBufferInfo.size = 0
                } else {
                    videoBufferInfo.presentationTimeUs = videoExt.sampleTime
                    videoBufferInfo.flags = videoExt.sampleFlags
                    muxer.writeSampleData(videoTrack, videoBuf, videoBufferInfo)
                    videoExt.advance()
                }
            }
            // Same loop for audio; the muxer orders the samples by their presentation time, so the
            // two tracks are not interleaved while being written.
            var sawEOS2 = false
            while (!sawEOS2) {
                audioBufferInfo.offset = offset
                audioBufferInfo.size = audioExt.readSampleData(audioBuf, offset)
                if (videoBufferInfo.size < 0 || audioBufferInfo.size < 0) {
                    sawEOS2 = true
                    audioBufferInfo.size = 0
                } else {
                    audioBufferInfo.presentationTimeUs = audioExt.sampleTime
                    audioBufferInfo.flags = audioExt.sampleFlags
                    muxer.writeSampleData(audioTrack, audioBuf, audioBufferInfo)
                    audioExt.advance()
                }
            }
            // stop() finishes the MP4 container; without it the output file cannot be played.
            muxer.stop()
            muxer.release()
            "Output: $outputFile".print()
            return true
        } catch (e: Exception) {
            "文件合并失败 = $e".print()
            e.printStackTrace()
        }
        return false
    }

    /**
     * what 1001 shows the merged file from obj and posts "update". Any other code deletes obj and
     * shows the record entry with a toast; the hidden info layout is read from fileName.4pm.
     */
    inner class MuxHandler : Handler(Looper.getMainLooper()) {
        /**
         * Runs on the main thread; the merge dialog is dismissed first so it closes on success and
         * on failure.
         */
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try  {
                dismissTextDialog()
                "收到文件合并发送的 handler消息 = ${msg.what}".print()
                // Success fills the info layout from the merged file and posts "update" for other
                // screens; the cover click starts the player from the view's own context.
                if (msg.what == VideoRecordActivity.MUX_FILE_SUCCESS) {
                    val file = msg.obj as File
                    rlVideoInfoLayout.show(true)
                    findViewById<TextView>(R.id.file_duration).text =
                        "时长：${formatTime(getVideoTotalTime(file))}"
                    findViewById<TextView>(R.id.file_size).text =
                        "文件大小：${getFormatSize(file.length())}"
                    findViewById<TextView>(R.id.file_time).text =
                        "时间：${getLastModifiedDate(file)}"
                    LiveEventBus.get<Boolean>("update").post(true)
                    findViewById<ImageFilterView>(R.id.cover_page).setImageBitmap(
                        getVideoThumbnail(file)
                    )

                    findViewById<ImageFilterView>(R.id.cover_page).setOnClickListener { view ->
                        //根据地址打开一个视频
                        val intent = Intent(
                            App.context,
                            VideoPlayerActivity::class.java
                        )
                        intent.putExtra("video_file", file.absolutePath)
                        view.context?.startActivity(intent)
                    }
                } else {
                    // The merge failed: its broken output is dropped, the record entry stays and the
                    // failure is shown.
                    (msg.obj as File).delete()
                    rlVideoInfoLayout.show(false)
                    video_record_layout.show()
                    Toast.makeText(this@RecordActivity, "视频损坏无法处理", Toast.LENGTH_LONG).show()
                    val videoPath = File(
                        getSaveDirectory(intent.getStringExtra("insuranceNo")!!),
                        "${fileName}.4pm"
                    )
                    // File.length() gives 0 for a file that does not exist, so right after the
                    // merged file was deleted the size shows a zero value.
                    findViewById<TextView>(R.id.file_duration).text =
                        "时长：${formatTime(getVideoTotalTime(videoPath))}"
                    findViewById<TextView>(R.id.file_size).text =
                        "文件大小：${getFormatSize(videoPath.length())}"
                    findViewById<TextView>(R.id.file_time).text =
                        "时间：${getLastModifiedDate(videoPath)}"
                }
            } catch (e: Exception) {
                // Covers the cast of msg.obj and the view and file reads, so a failure leaves the
                // layout as far as it was filled.
                e.printStackTrace()
            }
        }
    }    }
