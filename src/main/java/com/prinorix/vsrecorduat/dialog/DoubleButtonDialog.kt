/*
 * Two-button prompt where next calls positive, cancel calls negative and content fills the message
 * view. When cancelable is false, neither button closes the dialog, which leaves that to the
 * callbacks or the caller.
 */
package com.prinorix.vsrecorduat.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog

class DoubleButtonDialog(
    private val positive: () -> Unit,
    private val negative: () -> Unit,
    private val content: String = "当前页面操作未完成，是否跳过？",
    private val cancelable: Boolean = true
) : BaseDialog() {
    override fun initLayout(): Int {
        return R.layout.layout_dialog_double
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removing the decor view padding keeps the window from insetting the custom layout.
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Consuming KEYCODE_BACK here means the back key never dismisses this dialog, even when
        // cancelable is true.
        dialog!!.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? -> keyCode == KeyEvent.KEYCODE_BACK }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView(view: View) {
        // Each button's callback runs before any dismiss, so it fires whether or not the dialog
        // then closes.
        isCancelable = cancelable
        this.view?.findViewById<TextView>(R.id.next)!!.setOnClickListener {
            positive()
            if (cancelable) {
                dismiss()
            }
        }
        this.view?.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            negative()
            if (cancelable) {
                dismiss()
            }
        }
        this.view?.findViewById<TextView>(R.id.tv_content)!!.text = content

    }

}
