package com.prinorix.vsrecorduat.ui.record

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.camera.CameraManager
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.DoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.screenrecord.ScreenRecordHelper
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.Mp4Checker
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import org.apache.commons.io.FileUtils
import unnamed.BaseVMActivity

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    var insuranceNo: String? = null
    val list: MutableList<String> = arrayListOf()

    var number: String? = null
    var isRemote = false

    lateinit var cameraManager: CameraManager
    lateinit var helper: ScreenRecordHelper
    var dialog: CommonDialog? = null

    lateinit var recordTipsItems: List<RecordTipsBean>
    var rejectSignNumber = 0

    private val handler = Handler(Looper.getMainLooper())
    private var isBackstage = false

    var makeTime: String? = ""

    /**
     * 是否可以执行下一节点
     * */
    var canNext: Boolean = false

    private fun initData() {
        findViewById<ImageView>(R.id.next).setOnClickListener {
            // Three cases: the node is unfinished and the score list is hidden, so ask before
            // skipping; the score list is showing, so run the save path; otherwise advance
            // directly.
            if (!canNext && findViewById<ScrollView>(R.id.score_list_layout).visibility != View.VISIBLE) {
                // Skipping stops the speech before the next page. Cancel does nothing.
                DoubleButtonDialog(
                    {
                        mViewModel.stopTTs()
                        startNextPage()
                    },
                    {},
                    "当前页面操作未完成，是否跳过？"
                ).showAllowingStateLoss(supportFragmentManager, "")
            } else if (findViewById<ScrollView>(R.id.score_list_layout).visibility == View.VISIBLE) {
                // Blocks further taps on next while the save checks and file writes run.
                findViewById<ImageView>(R.id.next).isClickable = false
                // A null token removes every pending callback and message on this main-thread
                // handler, so nothing queued earlier runs once saving starts.
                handler.removeCallbacksAndMessages(null)

                // The number of signature images saved for this policy and makeTime is the count
                // compared against the expected signature number below.
                val fileList = FileUtil.getFilesAllName(
                    getSaveImageDirectory(
                        "sign_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                val isRebuttal = DataStore.getBool(intent.getStringExtra("insurance_no") + "isRebuttal")
                val is_sign = DataStore.getString("is_sign")
                val todoState = DataStore.getString("todoState")
                val SignNum = DataStore.getString("SignNum")

                // The recording name is the MD5 of insuranceNo + makeTime with a ".4pm" extension.
                // The same hash is posted on "updateFile".
                val file = File(
                    getSaveDirectory(intent.getStringExtra("insurance_no")),
                    MD5Utils.MD5(insuranceNo + makeTime) + ".4pm"
                )
                // The check result is only written to the upload log and does not decide which
                // branch runs.
                val check = Mp4Checker.check(file.absolutePath)
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "文件校验:$check,驳回单:$isRebuttal,单子类型:${todoState},是否签字:${is_sign},应签字数量:${SignNum},已签字数量:${fileList!!.size}，节点签字数量：${rejectSignNumber}"
                )

                if (todoState == "1" || is_sign == "N" || TextUtils.isEmpty(is_sign)) {
                    FileUtils.writeStringToFile(
                        File(
                            "${getSaveProfileDirectory(intent.getStringExtra("insurance_no"))}recording_complete.json"
                        ),
                        "${intent.getStringExtra("insurance_no")}:节点完整,驳回单:$isRebuttal,单子类型:${todoState},是否签字:${is_sign}，保存视频",
                        "UTF-8"
                    )
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "手工单:${todoState}，是否签字:${is_sign}，非签字单保存视频(非签字单)"
                    )
                    // Local recording stops the screen recorder before the results are written.
                    // Remote recording leaves through exitRoom and does not call finish here.
                    if (!isRemote) {
                        helper.onDestroy()
                        // recordTipsItems is lateinit. Reading it before assignment would throw,
                        // so without tips only the event is posted and the screen closes.
                        if (this::recordTipsItems.isInitialized) {
                            ScoreHelper.getClearChildIndexList()
                            val list =
                                DataPoolUtils.constructorTipsResult(recordTipsItems)
                            DataStore.putString(
                                "final_$number", Gson().toJson(list)
                            )
                            FileUtils.writeStringToFile(
                                File(
                                    "${getSaveDirectory(intent.getStringExtra("insurance_no"))}${number}_result_tips.json"
                                ),
                                "${Gson().toJson(list)}\n", "UTF-8"
                            )
                            // This runs only when isRemote is false, so the stored type is always
                            // "local".
                            DataStore.putString(
                                "record_type_$number",
                                if (isRemote) "remote" else "local"
                            )
                            cameraManager.onPause()
                            isBackstage = false
                            // Listeners receive the recording's hash name, not a path.
                            LiveEventBus.get("updateFile")
                                .post(MD5Utils.MD5(insuranceNo + makeTime))
                            finish()
                        } else {
                            cameraManager.onPause()
                            isBackstage = false
                            LiveEventBus.get("updateFile")
                                .post(MD5Utils.MD5(insuranceNo + makeTime))
                            finish()
                        }
                    } else {
                        // Remote sessions leave the room instead of destroying the screen
                        // recorder.
                        exitRoom()
                        ScoreHelper.getClearChildIndexList()
                        cameraManager.onPause()
                        isBackstage = false
                    }
                } else {
                    // For a rejected order, the required count is rejectSignNumber, the signatures
                    // this node asked for, rather than SignNum.
                    if (isRebuttal) {
                        // The counts must be exactly equal. For example, rejectSignNumber 2 with 3
                        // saved images does not save and shows the warning.
                        if (rejectSignNumber == fileList.size) {
                            val file = File(
                                "${getSaveProfileDirectory(intent.getStringExtra("insurance_no"))}recording_complete.json"
                            )
                            FileUtils.writeStringToFile(
                                file,
                                "节点完整，签字单保存视频",
                                "UTF-8"
                            )
                            mViewModel.getUploadLog(
                                intent.getStringExtra("insurance_no"),
                                "签字文件数量:${fileList.size},驳回单签字:${rejectSignNumber},驳回单保存视频(签字单)"
                            )
                            if (!isRemote) {
                                helper.onDestroy()
                                if (this::recordTipsItems.isInitialized) {
                                    ScoreHelper.getClearChildIndexList()
                                    cameraManager.onPause()
                                    isBackstage = false
                                    val list =
                                        DataPoolUtils.constructorTipsResult(recordTipsItems)
                                    DataStore.putString(
                                        "final_$number", Gson().toJson(list)
                                    )
                                    FileUtils.writeStringToFile(
                                        File(
                                            "${getSaveDirectory(intent.getStringExtra("insurance_no"))}${number}_result_tips.json"
                                        ),
                                        "${Gson().toJson(list)}\n", "UTF-8"
                                    )
                                    DataStore.putString(
                                        "record_type_$number",
                                        if (isRemote) "remote" else "local"
                                    )
                                    LiveEventBus.get("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    val file = File(
                                        getSaveDirectory(intent.getStringExtra("insurance_no")),
                                        MD5Utils.MD5(insuranceNo + makeTime) + ".4pm"
                                    )
                                    finish()
                                } else {
                                    LiveEventBus.get("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    cameraManager.onPause()
                                    isBackstage = false
                                    finish()
                                }
                            } else {
                                exitRoom()
                                ScoreHelper.getClearChildIndexList()
                                cameraManager.onPause()
                                isBackstage = false
                            }
                        } else {
                            // Submitting only logs the two counts. Nothing is saved and the
                            // activity stays open.
                            OneButtonDialog(
                                submitBlock = {
                                    mViewModel.getUploadLog(
                                        intent.getStringExtra("insurance_no"),
                                        "签字文件数量:${fileList.size},驳回单签字:${rejectSignNumber}"
                                    )
                                },
                                titleText = "双录过程中客户未完成签字，无法上传视频。请在预检列表确认未签字节点，点击更正补充签字后上传。"
                            ).showAllowingStateLoss(
                                supportFragmentManager, "")
                        }
                    } else {
                        // SignNum is a stored string compared with the size as text. "3" matches 3
                        // images, but "03" or a missing value never matches.
                        if (DataStore.getString("SignNum") == "${fileList.size}") {
                            val file = File(
                                "${getSaveProfileDirectory(intent.getStringExtra("insurance_no"))}recording_complete.json"
                            )
                            FileUtils.writeStringToFile(
                                file,
                                "节点完整，签字单保存视频",
                                "UTF-8"
                            )
                            mViewModel.getUploadLog(
                                intent.getStringExtra("insurance_no"),
                                "签字文件数量:${fileList.size},签字数量:${DataStore.getString("SignNum")},保存视频(签字单)"
                            )
                            if (!isRemote) {
                                helper.onDestroy()
                                if (this::recordTipsItems.isInitialized) {
                                    ScoreHelper.getClearChildIndexList()
                                    cameraManager.onPause()
                                    isBackstage = false
                                    val list =
                                        DataPoolUtils.constructorTipsResult(recordTipsItems)
                                    DataStore.putString(
                                        "final_$number", Gson().toJson(list)
                                    )
                                    FileUtils.writeStringToFile(
                                        File(
                                            "${getSaveDirectory(intent.getStringExtra("insurance_no"))}${number}_result_tips.json"
                                        ),
                                        "${Gson().toJson(list)}\n", "UTF-8"
                                    )
                                    DataStore.putString(
                                        "record_type_$number",
                                        if (isRemote) "remote" else "local"
                                    )
                                    LiveEventBus.get("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    finish()
                                } else {
                                    LiveEventBus.get("updateFile")
                                        .post(MD5Utils.MD5(insuranceNo + makeTime))
                                    cameraManager.onPause()
                                    isBackstage = false
                                    finish()
                                }
                            } else {
                                exitRoom()
                                ScoreHelper.getClearChildIndexList()
                                cameraManager.onPause()
                                isBackstage = false
                            }
                        } else {
                            OneButtonDialog(
                                submitBlock = {
                                    mViewModel.getUploadLog(
                                        intent.getStringExtra("insurance_no"),
                                        "签字文件数量:${fileList.size},签字数量:${SignNum}"
                                    )
                                },
                                titleText = "双录过程中客户未完成签字，无法上传视频。请在预检列表确认未签字节点，点击更正补充签字后上传。"
                            ).showAllowingStateLoss(
                                supportFragmentManager, "")
                        }
                    }
                }
            } else {
                // Reached when canNext is true and the score list is hidden.
                mViewModel.stopTTs()
                startNextPage()
            }
        }
    }

}
