/*
 * Shows a one-button prompt whose button is relabelled to a fixed close text, and runs the
 * positive callback when that button is pressed. BaseDialog inflates the layout from initLayout
 * and calls initView to wire the button and content. onCreateView disables cancel and
 * outside-touch dismissal and consumes the back key, so the button is the only control the dialog
 * offers.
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

class PromptBox(
    private val positive: () -> Unit,
    private val content: String = "请确认当前页面操作是否完成？",
    private val cancelable: Boolean = true,
) : BaseDialog() {

    override fun initView(view: View) {

        setCancelable(cancelable)

        getView()?.findViewById<TextView>(R.id.next)!!.text = "关闭提示"
        getView()?.findViewById<TextView>(R.id.next)!!.setOnClickListener {
            positive()
            // When cancelable is false, positive runs but the dialog stays on screen until the
            // caller dismisses it.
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
        return R.layout.layoutlayout_pro

    }


}
