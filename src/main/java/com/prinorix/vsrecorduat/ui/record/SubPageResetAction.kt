/*
 * Returns a sub-page to its unstarted state: swaps the pause icon back to play, clears every
 * completion flag on the Tips object, and collapses the text, progress and voice panels. Setting
 * canNext false blocks moving on until the page is redone. For templateType "3" it renders the
 * speech content again in the tips scroll view and hides the web layout, undoing the switch
 * SubPageShowAction makes when the content carries a URL.
 */
package com.prinorix.vsrecorduat.ui.record

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show

import org.sufficientlysecure.htmltextview.HtmlTextView

import pl.droidsonroids.gif.GifImageView

/**
 * 视频录制，subPage数据重置
 */
class SubPageResetAction(
    private val activity: VideoRecordActivity,
    private val subPage: Tips,
) : () -> Unit {

    override fun invoke() {
        activity.findViewById<GifImageView>(R.id.play).visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.pause).visibility = View.GONE

        activity.findViewById<CheckBox>(R.id.control_content).remove()
        activity.canNext = false
        subPage.signOk = false
        subPage.copyOk = false
        subPage.speechOk = false
        subPage.voiceOk = false
        subPage.pdfViewOk = false
        subPage.isChecked = false
        // The score is kept as a string, so it is reset to "0" rather than a number.
        subPage.intelBuckleScore = "0"
        // The checkbox follows isChecked, which was just cleared, so it always ends unchecked
        // here.
        activity.findViewById<CheckBox>(R.id.itemCompleted).isChecked = subPage.isChecked
        activity.findViewById<HtmlTextView>(R.id.tipsContent).show()
        activity.findViewById<LinearLayout>(R.id.text_layout).remove()
        activity.findViewById<CheckBox>(R.id.control_content).remove()
        activity.findViewById<LinearLayout>(R.id.progress_layout).remove()
        activity.findViewById<LinearLayout>(R.id.voice_layout).remove()
        if (subPage.templateType == "3") {
            // Any parse or render failure is only printed, leaving the tips view in the state set
            // above.
            try {
                val speechContent = activity.getClickableHtml(subPage.templateContent.speechContent)
                activity.showWebView(speechContent)
                activity.findViewById<TipsScrollView>(R.id.tipsScroll).show()
                activity.findViewById<RelativeLayout>(R.id.web_layout).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
