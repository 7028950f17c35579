/*
 * A confirmation dialog that shows a message with next and cancel buttons, runs the caller's
 * positive or negative callback on click, and closes itself only when it is cancelable.
 */
package com.prinorix.vsrecorduat.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog

class SystemVersionDialog constructor(private val positive: () -> Unit, private val negative: () -> Unit, private val content: String = "请确认当前页面操作是否完成？", private val cancelable: Boolean = true) : BaseDialog() {
    override fun initLayout(): Int = R.layout.layout_dialog_system_version
    override fun initView(view: View) {
        setCancelable(cancelable)
        getView()!!.findViewById<TextView>(R.id.next).setOnClickListener {
            positive.invoke()
            // When not cancelable, the dialog stays open after the callback, so closing it is left
            // to the caller.
            if(cancelable){
                this@SystemVersionDialog.dismiss()
            }
        }
        getView()!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
            negative.invoke()
            if(cancelable){
                this@SystemVersionDialog.dismiss()
            }
        }
        val tvContent: TextView = getView()!!.findViewById(R.id.tv_content)
        tvContent.text = content
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window's decor padding before the base view is created; the dialog and its
        // window must already exist here, or the !! throws.
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
