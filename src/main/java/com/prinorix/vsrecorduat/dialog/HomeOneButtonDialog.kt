/*
 * Shows a one-button result dialog whose icon, text colour and button state are chosen by a type
 * code. Callers configure it through the chaining setters, which only store fields. onCreate then
 * wires the click handlers and runs refreshView once, so values set after the first show never
 * reach the views. Clicks are reported through OnClickBottomListener before the dialog closes.
 */
package com.prinorix.vsrecorduat.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prinorix.vsrecorduat.R

/**
 * A null context throws at construction because of the !! on the superclass argument.
 */
class HomeOneButtonDialog(context: Context?) : Dialog(context!!, R.style.CustomDialog) {

    var title: String? = null
    private var isShow = true
    private var positiveText: String? = null
    var onClickBottomListener: OnClickBottomListener? = null
    /**
     * Type code read by refreshView: "0" uses the dialog_success icon, "1" the dialog_fail icon,
     * and "4" or any other non-empty value the dialog_under_construction icon. It defaults to "0".
     */
    private var type = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_hone_button)
        setCanceledOnTouchOutside(false)
        initEvent()
        refreshView()
    }

    /**
     * Runs before refreshView because setOnClickListener marks a view clickable. The
     * setClickable(false) calls in refreshView must come after it, or the disabled types would
     * stay tappable.
     */
    private fun initEvent() {
        findViewById<TextView>(R.id.next).setOnClickListener {
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onPositiveClick()
            }
            // Dismisses whether or not a listener is set.
            dismiss()
        }
        // Unlike next, cancel closes the dialog only when a listener is present; with none,
        // tapping it does nothing.
        findViewById<ImageView>(R.id.cancel).setOnClickListener {
            when (onClickBottomListener != null) {
                true -> {
                    onClickBottomListener!!.onNegativeClick()
                    dismiss()
                }

                false -> {

                }
            }
        }
    }

    private fun refreshView() {
        when {
            // An empty type, which setTitle allows, matches no branch and leaves the layout's
            // default icon and text.
            !TextUtils.isEmpty(type) -> {
                when {
                    type == "0" -> {
                        findViewById<ImageView>(R.id.image_title).setBackgroundResource(R.mipmap.dialog_success)

                        // Type "0" needs a title with at least one space: a null title throws on
                        // !! and a title without a space throws on index 1. For "Paid 200" the
                        // view shows "Paid " plus "200" in red; for "a b c" only "a b" appears
                        // because later parts are dropped.
                        val titleParts = title
                            ?.split(" ")

                        // The part after the first space is shown in red
                        val content = SpannableStringBuilder(titleParts!![1])
                        content.setSpan(
                            ForegroundColorSpan(Color.parseColor("#F60C00")),
                            0,
                            titleParts[1].length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        );

                        findViewById<TextView>(R.id.tv_content).setText(SpannableStringBuilder(titleParts[0] + " ").append(content))
                        findViewById<TextView>(R.id.next)
                            .setBackgroundResource(R.drawable.shape_red_gradient_background)
                        findViewById<ImageView>(R.id.cancel).setClickable(true)
                        findViewById<TextView>(R.id.next).setClickable(true)

                        findViewById<TextView>(R.id.next).visibility = View.VISIBLE
                    }


                    type == "1" -> {
                        findViewById<ImageView>(R.id.image_title).setBackgroundResource(R.mipmap.dialog_fail)
                        findViewById<TextView>(R.id.tv_content).setText(title)
                        findViewById<TextView>(R.id.next)
                            .setBackgroundResource(R.drawable.shape_red_gradient_background)
                        findViewById<ImageView>(R.id.cancel).setClickable(true)
                        findViewById<TextView>(R.id.next).setClickable(true)

                        findViewById<TextView>(R.id.next).visibility = View.VISIBLE
                    }

                    // Type "4" shows red text, disables both buttons and hides next, so no tap on
                    // the dialog's buttons closes it.
                    type == "4" -> {
                        findViewById<TextView>(R.id.tv_content).setText(title)
                        findViewById<TextView>(R.id.tv_content)
                            .setTextColor(Color.parseColor("#F60C00"))
                        findViewById<ImageView>(R.id.image_title).setBackgroundResource(R.mipmap.dialog_under_construction)
                        findViewById<TextView>(R.id.next)
                            .setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
                        findViewById<ImageView>(R.id.cancel).setClickable(false)
                        findViewById<TextView>(R.id.next).setClickable(false)
                        findViewById<TextView>(R.id.next).visibility = View.GONE
                    }


                    else -> {
                        // Any other non-empty type looks like "4" but keeps next visible, though
                        // still not clickable.
                        findViewById<TextView>(R.id.tv_content).setText(title)
                        findViewById<TextView>(R.id.tv_content)
                            .setTextColor(Color.parseColor("#F60C00"))
                        findViewById<ImageView>(R.id.image_title).setBackgroundResource(R.mipmap.dialog_under_construction)
                        findViewById<TextView>(R.id.next)
                            .setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
                        findViewById<ImageView>(R.id.cancel).setClickable(false)
                        findViewById<TextView>(R.id.next).setClickable(false)

                        findViewById<TextView>(R.id.next).visibility = View.VISIBLE
                    }
                }

            }
        }
        // Custom button text applies to every type; when it is unset, the layout's own text stays.
        if (!TextUtils.isEmpty(positiveText)) {
            findViewById<TextView>(R.id.next).setText(positiveText)
        }
        // isShow from setTitle decides whether cancel is visible; hiding it removes the only place
        // onNegativeClick is called.
        if (isShow) {
            findViewById<ImageView>(R.id.cancel).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.cancel).visibility = View.GONE
        }
    }

    /**
     * The listener is read at click time, so unlike the title setters it can still be changed
     * after the dialog is shown.
     */
    fun setOnClickListener(onClickBottomListener: OnClickBottomListener?): HomeOneButtonDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    /**
     * Stores the text, cancel visibility and type for refreshView. Call this before show, since
     * refreshView runs only from onCreate.
     */
    fun setTitle(title: String, isShow: Boolean, type: String): HomeOneButtonDialog {
        this.title = title
        this.isShow = isShow
        this.type = type
        return this
    }

    fun setPositiveText(positiveText: String): HomeOneButtonDialog {
        this.positiveText = positiveText
        return this
    }

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

}
