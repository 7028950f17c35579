/*
 * Shows a simple message dialog with a single next button. The setters store the title and
 * listener, and onCreate applies the title once and wires the button, which calls onPositiveClick
 * when a listener is set and then always dismisses.
 */
package com.prinorix.vsrecorduat.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.prinorix.vsrecorduat.R

/**
 * A null context throws here because of the !! on the superclass argument.
 */
class OneAdapterDialog(context: Context?) : Dialog(context!!, R.style.CustomDialog) {

    var title: String? = null
    private var isShow = true
    var onClickBottomListener: OnClickCommonBottomListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_one)
        setCanceledOnTouchOutside(false)
        refreshView()
        initEvent()
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.next).setOnClickListener {
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onPositiveClick()
            }
            dismiss()
        }
    }

    /**
     * Runs only from onCreate, so setTitle must come before the first show; an empty or null title
     * keeps the layout's default text.
     */
    private fun refreshView() {
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_content).setText(title)
        }
    }

    fun setOnClickListener(onClickBottomListener: OnClickCommonBottomListener): OneAdapterDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setTitle(title: String?, isShow: Boolean): OneAdapterDialog {
        this.title = title
        this.isShow = isShow
        return this
    }


    interface OnClickCommonBottomListener {
        fun onPositiveClick()
    }
}
