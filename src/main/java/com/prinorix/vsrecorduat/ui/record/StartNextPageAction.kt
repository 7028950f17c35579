/*
 * Resets the record screen and the given Tips page so the page starts over as unfinished.
 * Signature files are deleted for template types "4" and "12". The playback controls return to the
 * play state, several layouts are removed, and canNext plus every completion flag on the page are
 * cleared. Template type "3" then re-renders its speech content in the web view. Views are looked
 * up by id on the activity each time.
 */
package com.prinorix.vsrecorduat.ui.record

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SignView

import pl.droidsonroids.gif.GifImageView

class StartNextPageAction(
    private val subPage: Tips,
    private val activity: VideoRecordActivity
) : () -> Unit {

    override fun invoke() {
        // The file name is appended straight to the directory from getSaveImageDirectory, so
        // imageType "A" and executeRole "B" end in "A_B.png".
        if (this.subPage.templateType == "4") {
            activity.findViewById<SignView>(R.id.singView).deleteToFile(
                getSaveImageDirectory(
                    "sign_image",
                    activity.intent.getStringExtra("insurance_no"),
                    activity.makeTime
                )
                        + subPage.templateContent.imageType + "_" + subPage.templateContent.executeRole + ".png"
            )

        }
        // Type "12" first deletes the whole statement_image directory, then the signature file,
        // which is named with executeName rather than executeRole.
        if (this.subPage.templateType == "12") {
            activity.findViewById<SignView>(R.id.statement_sign).deleteDir(
                getSaveImageDirectory(
                    "statement_image",
                    activity.intent.getStringExtra("insurance_no"),
                    activity.makeTime
                )
            )
            activity.findViewById<SignView>(R.id.statement_sign).deleteToFile(
                getSaveImageDirectory(
                    "sign_image",
                    activity.intent.getStringExtra("insurance_no"),
                    activity.makeTime
                )
                        + subPage.templateContent.imageType + "_" + subPage.templateContent.executeName + ".png"
            )
        }

        activity.findViewById<GifImageView>(R.id.play).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.pause).visibility = View.GONE
        activity.findViewById<GifImageView>(R.id.play).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.pause).visibility = View.GONE
        activity.findViewById<CheckBox>(R.id.control_content).remove()
        // Every completion flag is cleared here, along with the score reset to the string "0".
        activity.canNext = false
        subPage.signOk = false
        subPage.copyOk = false
        subPage.speechOk = false
        subPage.voiceOk = false
        subPage.pdfViewOk = false
        subPage.isChecked = false
        subPage.intelBuckleScore = "0"
        //详情页选中初始化
        activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked = subPage.isChecked
        //初始化数据
        activity.findViewById<LinearLayout>(R.id.text_layout).remove()
        activity.findViewById<LinearLayout>(R.id.progress_layout).remove()
        activity.findViewById<LinearLayout>(R.id.voice_layout).remove()
        // Any exception while building or showing the HTML is caught and printed, so the resets
        // above still take effect.
        if (subPage.templateType == "3") {
            try {
                val speechContent = activity.getClickableHtml(subPage.templateContent.speechContent)
                activity.showWebView(speechContent)
                activity.findViewById<TipsScrollView>(R.id.tipsScroll).show()
                activity.findViewById<RelativeLayout>(R.id.web_layout).visibility = View.GONE
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
