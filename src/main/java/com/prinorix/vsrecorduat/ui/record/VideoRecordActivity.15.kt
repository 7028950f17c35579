package com.prinorix.vsrecorduat.ui.record

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.deepCopy
import com.prinorix.vsrecorduat.utils.getChronometerSeconds
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.hide
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.utils.ScoreHelper
import com.prinorix.vsrecorduat.widget.SignView
import kotlinx.android.synthetic.main.activity_video_record.*
import okhttp3.WebSocket
import org.json.JSONObject
import java.io.File
import unnamed.BaseVMActivity

/**
 * Drives the recording flow, one node at a time. recordTipsItems holds the step groups, and each
 * group's tipsList holds the nodes. mainPageIndex selects the group and subPageIndex selects the
 * node inside it.
 */
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    private lateinit var recordTipsItems: MutableList<RecordTipsBean>
    private val list = ArrayList<String>()
    val handler = Handler(Looper.getMainLooper())
    private var videoRecordCompleted: Boolean = false//视频录制是否结束
    private var mainPageIndex = 0
    private var subPageIndex = 0
    private var needFull = false
    private var faceOk = false
    private var canNext = false
    private var templateType: String? = null
    private var isRemote = false
    private lateinit var websocket: WebSocket
    private var ownerWhere: String? = null
    private var makeTime: String? = null
    private var paused: Boolean = false
    private lateinit var groupAdapter: ScoreGroupAdapter

    // 进入下一个录制节点，录制完成时展示评分列表
    fun startNextPage() {
        // Moving to another node always clears the paused state, so the next node starts from a
        // running state.
        paused = false
        if (!isRemote) {
            if (leftLayout.isShown) {
                setView(0, true)
            }
        }
        setTextLayoutDefault()
        voice_layout.remove()
        hintLayout.remove()
        iv_camera_frame.remove()
        failed_layout.remove()
        statement_layout_view.remove()
        tipsContent.show()   //显示话术
        statement_layout.remove()
        singViewLayout.remove()
        statement_view.remove()
        eliminate.remove()
        complete.remove()
        titleContent.show()
        tipsScroll.show()
        forceCloseWebView()
        play.visibility = View.GONE
        pause.visibility = View.VISIBLE
        if (itemCompleted.isChecked) {
            control_content.show()
        } else {
            control_content.remove()
        }
        if (control_content.isChecked) {
            control_content.isChecked = false
            control_content.text = "收起"
        }
        sign_layout.remove()
        next.visibility = View.VISIBLE
        preNext.visibility = View.VISIBLE
        online_num.show()
        remote_online_num.show()
        remote_online_num1.show()
        // Recognition from the previous node is stopped before the next node is set up, so a late
        // result cannot land on the new node.
        mViewModel!!.stopRecognizeWithRecorder()
        // Two paths lead to the score list. One runs when recording has been ended
        // (videoRecordCompleted). The other runs when the current node is the last node of the
        // last group.
        if (videoRecordCompleted) { //视频录制完成
            handler.removeCallbacksAndMessages(null)
            needFull = false
            // The score list and the total score are built from tipsCopy. recordTipsItems itself
            // is passed to neither ScoreHelper.dataClear nor getTotalScore.
            val tipsCopy = recordTipsItems.deepCopy()
            groupAdapter = ScoreGroupAdapter(
                R.layout.activity_video_record_group_item,
                ScoreHelper.dataClear(tipsCopy)
            )
            next.setImageResource(R.mipmap.icon_ok)
            tv_progress.remove()
            singViewLayout.remove()
            signingRetry_statement.remove()
            statement_layout.remove()
            signingRetry_sing.remove()
            statement_layout_view.remove()
            sign_layout.remove()
            statement_view.remove()
            eliminate.remove()
            complete.remove()
            online_num.remove()
            remote_online_num.remove()
            remote_online_num1.remove()
            preNext.isEnabled = false
            score_list.adapter = groupAdapter
            groupAdapter.notifyDataSetChanged()
            if (::groupAdapter.isInitialized) {
                groupAdapter.setItemOnClickInterface(object : ScoreGroupAdapter.ItemOnClickInterface {
                    override fun onItemClick(pair: Pair<Int, Int>) {
                        skipSelectNode(pair)
                    }
                })
            }
            score_list.isNestedScrollingEnabled = false

            content_layout2.remove()
            // Normal steps pass the zero-based mainPageIndex. Here the value is one past the step
            // count.
            progress_indicator.canvasCurrentIndex(recordTipsItems.size + 1)

            // The end time must be stamped on the node being left before the indices are moved to
            // the last node below. Otherwise the last node would receive it.
            recordTipsItems[mainPageIndex].tipsList[subPageIndex].endTime =
                online_time.text.toString().getChronometerSeconds()

            mainPageIndex = recordTipsItems.size - 1
            subPageIndex = recordTipsItems[mainPageIndex].tipsList.size - 1
            val totalScore = ScoreHelper.getTotalScore(tipsCopy)
            // The score is the second value divided by the first, as a float. For example, a pair
            // (4, 3) gives 0.75. If the first value is 0, float division yields NaN or Infinity
            // rather than throwing.
            makeScore(totalScore.second / totalScore.first.toFloat())
            id_ing_layout.remove()
            iv_camera_frame.hide()
            control_content.hide()
            score_list_layout.show()
        } else {
            // This cancels a pending auto-advance so a manual move and the delayed move cannot
            // both advance.
            handler.removeCallbacksAndMessages(null)
            // The last node is reached when mainPageIndex is on or past the last group and
            // subPageIndex is on that group's last node.
            if (mainPageIndex >= recordTipsItems.size - 1 && subPageIndex == recordTipsItems[mainPageIndex].tipsList.size - 1) {
                needFull = false
                // faceOk and endTime are written before the deep copy, so the score list includes
                // the result of the final node.
                recordTipsItems[mainPageIndex].tipsList[subPageIndex].faceOk = faceOk
                recordTipsItems[mainPageIndex].tipsList[subPageIndex].endTime =
                    online_time.text.toString().getChronometerSeconds()

                val tipsCopy = recordTipsItems.deepCopy()
                groupAdapter = ScoreGroupAdapter(
                    R.layout.activity_video_record_group_item,
                    ScoreHelper.dataClear(tipsCopy)
                )
                next.setImageResource(R.mipmap.icon_ok)
                tv_progress.remove()
                singViewLayout.remove()
                signingRetry_statement.remove()
                statement_layout.remove()
                signingRetry_sing.remove()
                statement_layout_view.remove()
                sign_layout.remove()
                statement_view.remove()
                eliminate.remove()
                complete.remove()
                online_num.remove()
                remote_online_num.remove()
                remote_online_num1.remove()
                preNext.isEnabled = false
                score_list.adapter = groupAdapter
                score_list.isNestedScrollingEnabled = false
                groupAdapter.notifyDataSetChanged()
                if (::groupAdapter.isInitialized) {
                    groupAdapter.setItemOnClickInterface(object :
                        ScoreGroupAdapter.ItemOnClickInterface {
                        override fun onItemClick(pair: Pair<Int, Int>) {
                            skipSelectNode(pair)
                        }
                    })
                }
                expand.isClickable = false
                remote_expand.isClickable = false
                content_layout2.remove()
                progress_indicator.canvasCurrentIndex(recordTipsItems.size + 1)
                val totalScore = ScoreHelper.getTotalScore(tipsCopy)
                makeScore(totalScore.second / totalScore.first.toFloat())
                score_list_layout.show()
            } else {
                idCardLayoutRemove()
                handler.removeCallbacksAndMessages(null)
                canNext = false
                val pageSize = recordTipsItems[mainPageIndex]
                // 当前的页面
                pageSize.tipsList[subPageIndex].faceOk = faceOk
                pageSize.tipsList[subPageIndex].endTime =
                    online_time.text.toString().getChronometerSeconds()

                // This moves to the next node in the same group, or else to the first node of the
                // next group. For example, with 3 nodes and subPageIndex 2, mainPageIndex goes up
                // by one and subPageIndex becomes 0. The else branch needs a next group to exist,
                // which holds because the last-node case was handled above.
                if (pageSize.tipsList.size > subPageIndex + 1) {//未到最后一条数据
                    subPageIndex++
                } else {
                    mainPageIndex++
                    subPageIndex = 0
                }
                // 下一页的内容节点
                val nextRecordTips = recordTipsItems[mainPageIndex].tipsList[subPageIndex]
                // 设置序号 1/当前共多少步骤
                tv_progress.text = "${mainPageIndex + 1}/${recordTipsItems.size}"

                progress_indicator.canvasCurrentIndex(mainPageIndex)

                titleTypeNum.text = "第 ${mainPageIndex + 1} 步"
                titleType.text =
                    nextRecordTips.templateDesc
                titleContent.text =
                    nextRecordTips.subTitle

                // 设置标签内容
                if (!TextUtils.isEmpty(nextRecordTips.templateContent.speechContent)) {
                    tipsContent.setLinkTextColor(Color.BLUE)
                    tipsContent.setHtml(nextRecordTips.templateContent.speechContent)
                } else {
                    tipsContent.setHtml("获取话术失败，请联系管理人员")
                }
                // This builds the "already read" highlight. The first voiceContent.length
                // characters are coloured. If voiceContent is at least as long as the shown text,
                // the whole text is coloured. Existing foreground spans in that range are removed
                // first so the colours do not stack.
                val tipsNowRead = SpannableStringBuilder(tipsContent.text)
                //显示已读的内容
                if (nextRecordTips.templateContent.voiceContent.length < tipsContent.text.length) {
                    val spanArr = tipsNowRead.getSpans(
                        0,
                        nextRecordTips.templateContent.voiceContent.length,
                        ForegroundColorSpan::class.java
                    )
                    spanArr?.forEach { span ->
                        tipsNowRead.removeSpan(span)
                    }
                    tipsNowRead.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFD974")),
                        0,
                        nextRecordTips.templateContent.voiceContent.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                } else {
                    val spanArr = tipsNowRead.getSpans(
                        0,
                        tipsContent.text.length,
                        ForegroundColorSpan::class.java
                    )
                    spanArr?.forEach { span ->
                        tipsNowRead.removeSpan(span)
                    }
                    tipsNowRead.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFD974")),
                        0,
                        tipsContent.text.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }

                //下一个节点是语音输入，且已正确识别
                if (nextRecordTips.templateType == "2" && nextRecordTips.voiceOk) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.voiceOk
                    canNext = true
                    text_layout.show()
                    progress_layout.remove()
                    voice_layout.show()
                    tv_keyword.text = nextRecordTips.voiceResult
                    text_layout.setBackgroundResource(R.drawable.record_shape_sign)
                    return
                }

                if (nextRecordTips.templateType == "3" && nextRecordTips.pdfViewOk) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.pdfViewOk
                    canNext = true
                    return
                }
                //如果是统一活体的话直接可滑动下一个页面
                if (nextRecordTips.templateType == "10" && nextRecordTips.idResult) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.idResult
                    canNext = true
                    id_ing_layout.show()
                    iv_camera_frame.show()

                    return
                }
                if (nextRecordTips.templateType == "1" && nextRecordTips.speechOk) {
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.speechOk
                    canNext = true
                    return
                }
                //如果是签字之类的点击完成直接可点击下一个页面
                if (nextRecordTips.templateType == "4" && nextRecordTips.signOk) {
                    templateType = "4"
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.signOk
                    sign_layout.show()
                    val myView = singView as SignView
                    // 签字图片地址
                    val insuredNo = intent.getStringExtra("insurance_no")
                    // The signature image is read back from the file saved for this node. The file
                    // name is the directory, then imageType, an underscore, executeRole and
                    // ".png".
                    val path = getSaveImageDirectory(
                        "sign_image",
                        insuredNo,
                        makeTime
                    ) + nextRecordTips.templateContent.imageType + "_" + nextRecordTips.templateContent.executeRole + ".png"
                    val bitmap: Bitmap =
                        myView.convertStringToIcon(File(path))
                    sign_image.setImageBitmap(bitmap)
                    canNext = true
                    return
                }
                //如果是抄写之类的点击完成直接可点击下一个页面
                if (nextRecordTips.templateType == "12" && nextRecordTips.copyOk) {
                    val myView = statement_sign as SignView
                    val insuredNo = intent.getStringExtra("insurance_no")

                    // Revisiting a completed copy node deletes the saved statement image directory
                    // for this policy number and makeTime.
                    myView.deleteDir(
                        getSaveImageDirectory(
                            "statement_image",
                            insuredNo,
                            makeTime
                        )
                    )
                    templateType = "12"
                    tipsContent.text = tipsNowRead
                    itemCompleted.isChecked = nextRecordTips.copyOk
                    statement_layout_view.show()
                    canNext = true
                    return
                }

                //不可播放语音提示
                if (nextRecordTips.canPlayVoice == 0) {
                    canNext = true
                    play.visibility = View.GONE
                    pause.visibility = View.VISIBLE
                    nextRecordTips.isChecked = true
                    itemCompleted.isChecked = nextRecordTips.isChecked
                    nextRecordTips.speechOk = true
                    control_content.show()
                } else {
                    // The lambda runs once the tip has been played. It holds the type-specific
                    // setup for the node.
                    mViewModel.playTips(
                        nextRecordTips.templateContent.voiceContent,
                        nextRecordTips.templateContent.speechContent,
                        NextPageAfterVoice(nextRecordTips, this),
                        {
                            control_content.show()
                            nextRecordTips.speechOk = true
                            play.visibility = View.GONE
                            pause.visibility = View.VISIBLE
                            //施教工具语音识别
                            if (nextRecordTips.templateType == "2") {
                                retry.hide()
                                mViewModel.recognizeWithRecorder(intent.getStringExtra("insurance_no"), this)
                                text_layout.show()
                                progress_layout.show()
                                text_layout.setBackgroundResource(R.drawable.record_shape_sign)
                            } else if (nextRecordTips.templateType == "4") {//签字
                                templateType = "4"
                                expand.isClickable = false
                                remote_expand.isClickable = false
                                if (isRemote) {
                                    getRemoteSignature(nextRecordTips)
                                } else {
                                    getLocalSignature(
                                        nextRecordTips.templateContent.executeName,
                                        nextRecordTips
                                    )
                                }
                            } else if (nextRecordTips.templateType == "12") {//抄写
                                templateType = "12"
                                expand.isClickable = false
                                remote_expand.isClickable = false
                                if (isRemote) {
                                    getRemoteTranscriptionTips(nextRecordTips)
                                } else {
                                    getTranscriptionTips(nextRecordTips)
                                }
                            } else {
                                nextRecordTips.isChecked = true
                                itemCompleted.isChecked = nextRecordTips.isChecked
                                // Types "4" and "12" take the branches above, so in this branch
                                // only type "1" makes canNext true.
                                canNext = nextRecordTips.templateType == "1"
                                        || nextRecordTips.templateType == "4"
                                        || nextRecordTips.templateType == "12"

                                // Nodes flagged isAutoChoose advance on their own after 2 seconds.
                                // PDF ("3") and identity ("10") nodes are excluded because they
                                // wait for their own completion.
                                if (nextRecordTips.isAutoChoose == 1 && nextRecordTips.templateType != "3" && nextRecordTips.templateType != "10") {
                                    handler.postDelayed({
                                        startNextPage()
                                    }, 2000)
                                }
                            }

                            if (nextRecordTips.templateType == "3") {//加载PDF
                                try {
                                    val clickUrl =
                                        getClickableHtml(nextRecordTips.templateContent.speechContent)
                                    val ot = JSONObject(clickUrl)
                                    // getString throws if "url" is missing. The catch below then
                                    // skips showing the PDF.
                                    if (ot.getString("url") != null && ot.getString("url") != "") {
                                        tipsScroll.remove()
                                        web_layout.visibility = View.VISIBLE
                                        if (!isRemote) {
                                            setView(1, false)
                                        } else if (isRemote) {
                                            // The URL is forwarded over the websocket only when
                                            // the counterpart is not local ("本地").
                                            if (ownerWhere != "本地") {
                                                // The user and token parameters are joined with "&"
                                                // when the URL already has a query string, and with
                                                // "?" otherwise.
                                                if (ot.getString("url").contains("?")) {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        ot.getString("url") + "&fromUserId=" + "wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token",
                                                            ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere, ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                } else {
                                                    val webSocketBean = WebSocketBean(
                                                        "url",
                                                        ot.getString("url") + "?fromUserId=" + "wx" + ownerWhere + "&toUserId=wv" + userInfoBean.id + "&vcsToken=" + DataStore.getString(
                                                            "x-ycore-auth-user-token",
                                                            ""
                                                        ) + "&vcsAccount=" + userInfoBean.account,
                                                        ownerWhere, ""
                                                    )
                                                    websocket.send(JSON.toJSONString(webSocketBean))
                                                }
                                            }
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }

                            if (nextRecordTips.templateType == "10") {
                                id_ing_layout.show()
                                iv_camera_frame.show()
                                takePic()
                            } else {
                                id_ing_layout.remove()
                                iv_camera_frame.hide()
                            }
                            if (!nextRecordTips.templateContent.operationHint.isNullOrEmpty()) {
                                hint.text = "提示：" + nextRecordTips.templateContent.operationHint
                                hintLayout.show()
                            } else {
                                hintLayout.remove()
                            }
                            // This runs after the type-"10" branch above, so isHintBoxDisplay has
                            // the final say on the camera frame.
                            if (nextRecordTips.isHintBoxDisplay == 1) {
                                iv_camera_frame.show()
                            } else {
                                iv_camera_frame.remove()
                            }
                        },
                        this
                    )
                }
                iv_camera_frame.hide(nextRecordTips.templateType != "10")
                // The completed mark is cleared and locked until the new node reports its own
                // result.
                itemCompleted.isChecked = false
                itemCompleted.isClickable = false

                // The start time is taken from the chronometer text. It pairs with the endTime
                // written when this node is left.
                nextRecordTips.startTime = online_time.text.toString().getChronometerSeconds()

                tv_progress.text = "${mainPageIndex + 1}/${recordTipsItems.size}"

                progress_indicator.canvasCurrentIndex(mainPageIndex)
                titleTypeNum.text = "第 ${mainPageIndex + 1} 步"
                titleType.text =
                    nextRecordTips.templateDesc

                // A log entry records which step and titles the recording has reached.
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "当前节点：第 ${mainPageIndex + 1} 步，主标题：${nextRecordTips.templateDesc},子标题：${nextRecordTips.subTitle}"
                )
            }
        }

    }
}
