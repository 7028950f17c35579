/*
 * Shows a single-button dialog with content as its title text. The button runs the positive
 * callback and dismisses afterwards only when cancelable is true.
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

class ConfirmRecordingDialog(
    private val positive: () -> Unit,
    private val content: String = "温馨提示",
    private val cancelable: Boolean = true
) : BaseDialog() {
    override fun initLayout(): Int {
        return R.layout.layout_dialog_confirm_recording
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for KEYCODE_BACK consumes the back key, so back never closes the dialog
        // whatever cancelable is; other keys pass through.
        dialog!!.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? -> keyCode == KeyEvent.KEYCODE_BACK }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun initView(view: View) {
        // When cancelable is false, the button runs positive but leaves the dialog open, so the
        // caller must dismiss it.
        isCancelable = cancelable
        this.view?.findViewById<TextView>(R.id.next)!!.setOnClickListener {
            positive()
            if(cancelable) {
                dismiss()
            }
        }
        this.view?.findViewById<TextView>(R.id.tv_title)!!.text = content

    }

}
