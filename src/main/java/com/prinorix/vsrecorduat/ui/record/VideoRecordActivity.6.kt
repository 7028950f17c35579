package com.prinorix.vsrecorduat.ui.record

import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import kotlinx.android.synthetic.main.activity_video_record.*
import java.io.File
import unnamed.BaseVMActivity

/**
 * transcriptionMark is the index in copyContent of the character being copied; each copied
 * character is saved as its own image in the statement_image directory.
 */
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {
    var makeTime: String? = null
    private var pictureFileName: String? = null
    private var copyContent: String? = null
    lateinit var recordTipsItems: MutableList<RecordTipsBean>             //所有问题大项
    var mainPageIndex = 0                   //大项index
    var subPageIndex = 0                    //小项index
    var transcriptionMark = 0                //抄写记录下标
    var isRemoteConnection = false
    var isRemote = false
    var canNext = false                     //是否可下一题
    val handler = Handler(Looper.getMainLooper())

    private lateinit var manager: MediaProjectionManager

    override fun initData() {

        //抄写签名删除
        sign_yes.setOnClickListener {
            // The item at subPageIndex must be a Tips, or the cast throws; the same holds in every
            // handler below.
            val copyContent =
                (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).templateContent.copyContent
            val files = statement_sign.getFilesAllName(
                getSaveImageDirectory(
                    "statement_image",
                    intent.getStringExtra("insurance_no")!!, makeTime
                )
            )
            if (files != null && files.size > 0) {
                // Only reset the pad while characters remain to be copied; once the file count
                // reaches copyContent length the pad is left as is.
                if (copyContent!!.length > files.size) {
                    statement_sign.getSignatureType(true)
                    statement_sign.onClear(false)
                    statement_sign.clear()
                }
            }
        }
        statement_word_yes.setOnClickListener {
            val tipsBean = (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips)
            // Undo removes the image for the current index; the file is deleted even when
            // transcriptionMark is already 0.
            statement_sign.clear()
            //删除当前抄写图片
            statement_sign.deleteToFile(
                getSaveImageDirectory(
                    "statement_image",
                    intent.getStringExtra("insurance_no")!!, makeTime
                )
                        + "/copy_image" + transcriptionMark + ".png"
            )
            // At index 0 there is no earlier character, so the shown character and the thumbnail
            // list stay unchanged.
            if (transcriptionMark > 0) {
                transcriptionMark--
                val files = statement_sign.getFilesAllName(
                    getSaveImageDirectory(
                        "statement_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                // substring(mark, mark + 1) is one character, e.g. copyContent "本人已阅读" with mark 2
                // shows "已".
                statement_word.setText(
                    tipsBean.templateContent.copyContent!!.substring(
                        transcriptionMark,
                        transcriptionMark + 1
                    )
                )
                if (files != null && files.size > 0) {
                    statement_list.show()
                    val adapter =
                        ScoreAdapter(R.layout.activity_video_score_item, files)
                    val layoutManager =
                        StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL)
                    statement_list.layoutManager = layoutManager
                    statement_list.adapter = adapter
                    adapter.notifyDataSetChanged()
                }
                statement_sign.onClear(false)
                statement_sign.getSignatureType(true)
            }
        }
        //抄写结束
        statement_over.setOnClickListener {
            // Every handler builds this path from "statement_image", the insurance_no extra and
            // makeTime; a missing insurance_no extra throws at !!.
            var path = getSaveImageDirectory(
                "statement_image",
                intent.getStringExtra("insurance_no")!!, makeTime
            )
            if (File(path).exists()) {
                val copyContent =
                    (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).templateContent.copyContent

                val files = statement_sign.getFilesAllName(
                    getSaveImageDirectory(
                        "statement_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                // Finishing needs exactly one image per character, e.g. 12 characters need 12
                // files; otherwise the toast asks for a complete copy.
                if (copyContent!!.length == files.size) {
                    if (!isRemote) setView(3, true)
                    //清除签名库文件
                    statement_sign.clear()
                    statement_view.remove()
                    statement_layout.remove()
                    signingRetry_statement.remove()
                    statement_layout_view.show()
                    statement_image.show()
                    statement_text.remove()
                    statement_layout_view.setBackgroundResource(R.drawable.record_shape_sign)
                    statement_icon.setBackgroundResource(R.mipmap.answer_yes)
                    expand.isClickable = true
                    remote_expand.isClickable = true
                    if (files != null && files.size > 0) {
                        val bitmap = statement_sign.mergeBitmap(files)
                        statement_sign.saveImage(
                            bitmap, intent.getStringExtra("insurance_no"),
                            pictureFileName,
                            makeTime
                        )
                        statement_image.setImageBitmap(bitmap)
                        // The per-character images are deleted only after the merged bitmap is
                        // saved, so a later retry starts from an empty directory.
                        statement_sign.deleteDir(
                            getSaveImageDirectory(
                                "statement_image",
                                intent.getStringExtra("insurance_no")!!, makeTime
                            )
                        )
                        (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).copyOk =
                            true
                        (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).isChecked =
                            true
                        itemCompleted.isChecked =
                            (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips).isChecked
                        canNext = true
                        mViewModel.getUploadLog(
                            intent.getStringExtra("insurance_no")!!,
                            pictureFileName + "保存了抄写"
                        )
                        val tipsBean =
                            recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips
                        // Auto-advance waits 2000 ms; the handler runs startNextPage on the main
                        // looper.
                        if (tipsBean.isAutoChoose == 1) {
                            handler.postDelayed({
                                startNextPage()
                            }, 2000)
                        }

                    }
                } else
                    Toast.makeText(this, "请完整抄录风险提示语！", Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(this, "请完整抄录风险提示语！", Toast.LENGTH_SHORT).show()


        }
        //抄写重签
        statement_retry.setOnClickListener {
            statement_sign.getSignatureType(true)
            //抄写模板
            val tipsBean = (recordTipsItems[mainPageIndex].tipsList[subPageIndex] as Tips)
            // Remote retry does nothing while not connected: neither the index nor the views
            // change.
            if (isRemote) {
                if (isRemoteConnection) {
                    transcriptionMark = 0
                    statement_list.remove()
                    statement_view.remove()
                    //远程拼图
                    getRemoteTranscriptionTips(tipsBean)
                }
            } else {
                // Reset to the first character before rebuilding the tips, so the text set below
                // shows copyContent[0].
                transcriptionMark = 0
                statement_layout_view.remove()
                statement_view.show()
                statement_layout.show()
                signingRetry_statement.remove()
                //清除签名库文件
                statement_sign.clear()
                statement_sign.onClear(false)
                //本地拼图
                getTranscriptionTips(tipsBean)
                // Deleting the whole directory discards every character copied so far, matching
                // the reset index.
                statement_sign.deleteDir(
                    getSaveImageDirectory(
                        "statement_image",
                        intent.getStringExtra("insurance_no")!!, makeTime
                    )
                )
                statement_word.setText(
                    tipsBean.templateContent.copyContent!!.substring(
                        transcriptionMark,
                        transcriptionMark + 1
                    )
                )
                statement_list.remove()
            }
        }

    }

}
