/*
 * Shows a single-button confirmation dialog whose text defaults to a fixed prompt, and runs the
 * positive callback when the button is pressed. BaseDialog inflates the layout returned by
 * initLayout and calls initView, where the button and content text are wired. onCreateView turns
 * off cancel and outside-touch dismissal before delegating, so the button is the way to act on the
 * dialog.
 */
package com.prinorix.vsrecorduat.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog

class OneButtonDialog(
    private val positive: () -> Unit,
    private val content: String = "请确认当前页面操作是否完成？",
    private val cancelable: Boolean = true,
) : BaseDialog() {

    override fun initView(view: View) {

        setCancelable(cancelable)

        getView()?.findViewById<TextView>(R.id.next)!!.setOnClickListener {
            positive()
            // When cancelable is false, the callback still runs but the dialog stays open, so the
            // caller must dismiss it.
            if (cancelable) {
                dismiss()
            }
        }
        getView()?.findViewById<TextView>(R.id.tv_content)!!.text = content
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Swallow the back key so the dialog can only be closed through its button
        dialog!!.setOnKeyListener { dialog, keyCode, _ ->

            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK

        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initLayout(): Int {
        return R.layout.layout_dialog_one

    }


}
