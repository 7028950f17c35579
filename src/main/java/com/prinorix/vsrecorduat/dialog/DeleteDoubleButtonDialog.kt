/*
 * Asks the user to confirm with two buttons, next running positive and cancel running negative,
 * with content as the message. Either button dismisses the dialog afterwards only when cancelable
 * is true.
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

class DeleteDoubleButtonDialog(
    private val positive: () -> Unit,
    private val negative: () -> Unit,
    private val content: String = "请确认当前页面操作是否完成？",
    private val cancelable: Boolean = true
) : BaseDialog() {
    override fun initLayout(): Int {
        return R.layout.layout_dialog_double_delete
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Clearing the decor view padding stops the window from insetting the custom layout.
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Back is consumed and outside taps are turned off, so only code can close this dialog:
        // the buttons when cancelable, otherwise the caller.
        dialog!!.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? -> keyCode == KeyEvent.KEYCODE_BACK }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun initView(view: View) {
        // Each callback runs before any dismiss, so it fires even when the dialog stays open.
        isCancelable = cancelable
        this.view?.findViewById<TextView>(R.id.next)!!.setOnClickListener {
            positive()
            if(cancelable) {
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
