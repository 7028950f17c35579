/*
 * Shows a confirmation dialog with a message, a positive button and an optional cancel button,
 * configured through chained setters before it is shown. onCreate inflates the layout, copies
 * title, positiveText and isShow into the views once, then wires both buttons to the optional
 * OnClickCommonBottomListener and to dismissal.
 */
package com.prinorix.vsrecorduat.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.prinorix.vsrecorduat.R

/**
 * The context!! throws if a null context is passed.
 */
class CommonDialog(context: Context?) : Dialog(context!!, R.style.CustomDialog) {

    var title: String? = null
    private var positiveText: String? = null
    var onClickBottomListener: OnClickCommonBottomListener? = null
    private var isShow: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_dialog)
        setCanceledOnTouchOutside(false)
        refreshView()
        initEvent()
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.next).setOnClickListener {
            onClickBottomListener?.onPositiveClick()
            dismiss()
        }

        // Cancel dismisses only when a listener is set; without one, tapping it does nothing.
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            onClickBottomListener?.let {
                it.onNegativeClick()
                dismiss()
            }
        }

    }

    fun setOnClickListener(
        onClickBottomListener: OnClickCommonBottomListener
    ): CommonDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    /**
     * Runs only from onCreate, so values set afterwards never reach the views. A null or empty
     * title or positiveText leaves the layout's own text in place.
     */
    private fun refreshView() {
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_content).text = title
        }
        if (!TextUtils.isEmpty(positiveText)) {
            findViewById<TextView>(R.id.next).text = positiveText
        }
        if(isShow){
            findViewById<TextView>(R.id.cancel).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.cancel).visibility = View.GONE
        }
    }

    interface OnClickCommonBottomListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    fun setTitle(title: String?,isShow: Boolean): CommonDialog {
        this.title = title
        this.isShow = isShow
        return this
    }

    fun setPositiveText(positiveText: String): CommonDialog {
        this.positiveText = positiveText
        return this
    }
}
