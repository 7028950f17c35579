/*
 * Shows a two-button dialog that runs the positive or negative callback for the matching button
 * and fills in the content text. Unlike the other BaseDialog subclasses here, it does not block
 * the back key or outside touches itself. Cancellation follows the cancelable flag passed to
 * setCancelable.
 */
package com.prinorix.vsrecorduat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog

class SystemVersionDialog(
    private val positive: () -> Unit,
    private val negative: () -> Unit,
    private val content: String = "请确认当前页面操作是否完成？",
    private val cancelable: Boolean = true,
) : BaseDialog() {

    override fun initView(view: View) {

        setCancelable(cancelable)

        getView()?.findViewById<TextView>(R.id.next)!!.setOnClickListener {
            positive()
            // Either button leaves the dialog open when cancelable is false, leaving dismissal to
            // the caller.
            if (cancelable) {
                dismiss()
            }
        }

        getView()?.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            negative()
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
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initLayout(): Int {
        return R.layout.layout_dialog_system_version
    }

}
