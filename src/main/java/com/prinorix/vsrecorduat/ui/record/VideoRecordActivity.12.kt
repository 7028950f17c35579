package com.prinorix.vsrecorduat.ui.record

import android.graphics.Color
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.bean.WebSocketBean
import com.prinorix.vsrecorduat.dialog.PromptBox
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SignView
import okhttp3.WebSocket
import unnamed.BaseVMActivity
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    private var executeName: String? = null

    private lateinit var timer: Timer

    private val mRemoteUidList = mutableListOf<String>()

    var isRemote: Boolean = false

    lateinit var websocket: WebSocket

    private var pictureFileName: String? = null

    var makeTime: String = ""


    /**
     * 远程签名
     */
    fun getRemoteSignature(tipsBean: Tips) {
        executeName = tipsBean.templateContent.executeName
        // This map goes out as the JSON payload of the sign_open command.
        val signType: MutableMap<String?, Any?> = HashMap()
        signType["signType"] = tipsBean.templateContent.signType
        signType["executeRole"] = tipsBean.templateContent.executeRole
        signType["executeName"] = tipsBean.templateContent.executeName
        pictureFileName =
            tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole
        val bundle = this.intent.extras
        //获取serializable中的map值
        val map = bundle?.get("rote") as SerializableMap
        val customerType = map.map
        // The local SignView is disabled and masked while the signature is taken remotely.
        findViewById<RelativeLayout>(R.id.signatureMask).show()
        findViewById<SignView>(R.id.singView).isEnabled = false
        findViewById<RelativeLayout>(R.id.signatureMask).isEnabled = false
        findViewById<SignView>(R.id.singView).isClickable = false
        findViewById<RelativeLayout>(R.id.signatureMask).isClickable = false
        findViewById<SignView>(R.id.singView).init(false)
        findViewById<SignView>(R.id.singView).getSignatureType(isLocal = false)
        for (key in customerType.keys) {
            Log.e(
                "customerType",
                "executeRole:" + tipsBean.templateContent.executeRole + "___customerType[key]:" + customerType[key] + "____key:" + key
            )
            //远程签名
            if (tipsBean.templateContent.executeRole == key) {
                if (mRemoteUidList.size > 0) {
                    // If no uid in mRemoteUidList equals this role's value, nothing is sent and
                    // the loop moves on to the next key.
                    for (remoteUid in mRemoteUidList) {
                        if (remoteUid == customerType[key]) {
                            findViewById<RelativeLayout>(R.id.signatureMask).show()
                            val webSocketBean = WebSocketBean(
                                "command",
                                "sign_open",
                                customerType[key] as String?,
                                JSON.toJSONString(signType)
                            )
                            // The target is the uid stored under this role in customerType.
                            websocket.send(JSON.toJSONString(webSocketBean))
                            findViewById<RelativeLayout>(R.id.singViewLayout).show()
                            findViewById<TextView>(R.id.signingRetry_sing).show()
                            findViewById<TextView>(R.id.eliminate).remove()
                            findViewById<TextView>(R.id.complete).remove()
                            findViewById<RelativeLayout>(R.id.sign_layout).remove()
                            findViewById<SignView>(R.id.singView).clear()
                            val string =
                                "温馨提示：请" + executeName + "签字，双录完成后将无法修改，请认真核对。"
                            val spannableString = SpannableString(string)
                            val yanseSpan1 = ForegroundColorSpan(Color.parseColor("#151515"))
                            // The spans assume the fixed prefix is six characters, so 0..5 colours
                            // the five-character heading, leaves the sixth character plain, and
                            // the name starts at index 6.
                            spannableString.setSpan(yanseSpan1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            val yanseSpan2 = ForegroundColorSpan(Color.parseColor("#ff4800"))
                            spannableString.setSpan(
                                yanseSpan2,
                                6,
                                6 + executeName!!.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            val yanseSpan3 = ForegroundColorSpan(Color.parseColor("#151515"))
                            // The fixed tail after the name is 20 characters, so this span covers
                            // its 18th and 19th characters and leaves the final full stop
                            // uncoloured. For a two-character name the text is 28 long, so the
                            // spans are 6..8 and 25..27.
                            spannableString.setSpan(
                                yanseSpan3,
                                6 + executeName!!.length + 17,
                                string.length - 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            findViewById<TextView>(R.id.sing_tv).text = spannableString
                            //定义一个定时器timer
                            timer = Timer()
                            //schedual()调用定时器
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    // The task runs on the Timer's own thread, which has no
                                    // Looper, so one is prepared before the dialog is built.
                                    // loop() then keeps that thread inside the looper.
                                    Looper.prepare()
                                    val msgDialog = PromptBox({
                                    }, "请确认客户小程序端签字板是否打开，如果未打开请客户退出小程序后重新进入，如果小程序端已打开签字板请忽略。")
                                    msgDialog.showAllowingStateLoss(
                                        this@VideoRecordActivity.supportFragmentManager,
                                        ""
                                    )
                                    Looper.loop()
                                }
                            }, 2000)
                            // The first matching remote uid ends the method, so the remaining keys
                            // in customerType are not visited.
                            return
                        }
                    }
                } else {
                    val localSign = getSaveImageDirectory(
                        "sign_image",
                        intent.getStringExtra("insurance_no"),
                        makeTime
                    ) + tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole + ".png"
                    val absolutePath = File(localSign).absolutePath
                    if (!FileUtil.fileIsExists(absolutePath)) {
                        findViewById<RelativeLayout>(R.id.sign_layout).show()
                        findViewById<TextView>(R.id.sign_text).show()
                        findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(R.drawable.record_shape)
                        findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.failed)
                        findViewById<TextView>(R.id.sign_text).text = ("签字失败")
                        findViewById<ImageView>(R.id.sign_image).remove()
                        findViewById<RelativeLayout>(R.id.singViewLayout).remove()

                    } else {
                        findViewById<RelativeLayout>(R.id.sign_layout).show()
                        findViewById<TextView>(R.id.sign_text).remove()
                        findViewById<RelativeLayout>(R.id.sign_layout).setBackgroundResource(R.drawable.record_shape_sign)
                        findViewById<ImageView>(R.id.sign_icon).setBackgroundResource(R.mipmap.answer_yes)
                        findViewById<RelativeLayout>(R.id.sign_layout).show()
                        val bitmap = findViewById<SignView>(R.id.singView).convertStringToIcon(
                            //根据路径显示电子签名icon
                            File(
                                getSaveImageDirectory(
                                    "sign_image",
                                    intent.getStringExtra("insurance_no"),
                                    makeTime
                                ) + tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole + ".png"
                            )
                        )
                        findViewById<ImageView>(R.id.sign_image).setImageBitmap(
                            bitmap
                        )
                        findViewById<ImageView>(R.id.sign_image).show()
                        findViewById<RelativeLayout>(R.id.singViewLayout).remove()
                    }
                }
            } else {
                findViewById<TextView>(R.id.eliminate).show()
                findViewById<TextView>(R.id.complete).show()
                findViewById<RelativeLayout>(R.id.signatureMask).remove()
                getLocalSignature(tipsBean.templateContent.executeName, tipsBean)
            }
        }
    }

    /**
     * 本地签名
     */
    fun getLocalSignature(executeName: String, tipsBean: Tips) {
        // setView is called only when isRemote is false.
        if (!this@VideoRecordActivity.isRemote) {
            setView(2, false)
        }
        this@VideoRecordActivity.findViewById<SignView>(R.id.singView).let {
            it.isEnabled = true

        }
        this@VideoRecordActivity.findViewById<RelativeLayout>(R.id.signatureMask).let {
            it.isEnabled = true
        }
        this@VideoRecordActivity.findViewById<SignView>(R.id.singView).let {
            it.isClickable = true
        }
        this@VideoRecordActivity.findViewById<RelativeLayout>(R.id.signatureMask).let {
            it.isClickable = true
        }

        // The mask is removed so the local signer can draw on the SignView.
        findViewById<RelativeLayout>(R.id.signatureMask).remove()
        findViewById<SignView>(R.id.singView).init(false)
        findViewById<SignView>(R.id.singView).getSignatureType(isLocal = true)
        findViewById<TextView>(R.id.eliminate).show()
        findViewById<TextView>(R.id.complete).show()
        findViewById<RelativeLayout>(R.id.singViewLayout).show()
        findViewById<TextView>(R.id.signingRetry_sing).remove()

        findViewById<TextView>(R.id.sign_text).remove()
        findViewById<RelativeLayout>(R.id.sign_layout).remove()
        findViewById<SignView>(R.id.singView).clear()
        val string = "温馨提示：请" + executeName + "签字，双录完成后将无法修改，请认真核对。"
        // The signature image name is imageType_executeRole, matching the file looked up in the
        // remote branch.
        pictureFileName = tipsBean.templateContent.imageType + "_" + tipsBean.templateContent.executeRole
        val spannableString = SpannableString(string)
        val yanseSpan1 = ForegroundColorSpan(Color.parseColor("#151515"))
        spannableString.setSpan(yanseSpan1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        val yanseSpan2 = ForegroundColorSpan(Color.parseColor("#ff4800"))
        spannableString.setSpan(yanseSpan2, 6, 6 + executeName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        val yanseSpan3 = ForegroundColorSpan(Color.parseColor("#151515"))
        // Same offsets as the remote prompt: the tail after the name is 20 characters, so this
        // colours only its 18th and 19th characters. Editing the fixed wording shifts every
        // offset.
        spannableString.setSpan(
            yanseSpan3,
            6 + executeName.length + 17,
            string.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        findViewById<TextView>(R.id.sing_tv).text = spannableString
    }

}
