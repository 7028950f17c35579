/*
 * Lets the user pick one of three recording modes from a RadioGroup and reports the choice through
 * the share callback. The share_wechat button maps the first, second and third options to "A", "I"
 * and "AI" with true and then dismisses. The video_call button reports false with an empty string.
 * The back key, the cancel flag and outside touches are all blocked, and the only dismiss() call
 * in this class is in the share_wechat handler.
 */
package com.prinorix.vsrecorduat.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog

class VideoSelectDialog(private val share: (Boolean,String) -> Unit, private val meetingId: String,private val num: String?) : BaseDialog() {
    /**
     * Starts at R.id.one, so tapping share_wechat without touching the group still sends "A"; the
     * group's listener overwrites it on every change.
     */
    private var checkId: Int = R.id.one
    override fun initView(view: View) {
        requireView().findViewById<RadioGroup>(R.id.startRecordType).setOnCheckedChangeListener { _, checkedId ->
            checkId = checkedId
        }
        // When num is exactly "1", the second and third options are disabled and greyed out, which
        // leaves "A" as the only mode that can be sent.
        if (!TextUtils.isEmpty(num)&&num=="1"){
            requireView().findViewById<RadioButton>(R.id.two).isEnabled=false
            requireView().findViewById<RadioButton>(R.id.two).setTextColor(Color.parseColor("#B7B8B7B7"))
            requireView().findViewById<RadioButton>(R.id.three).isEnabled=false
            requireView().findViewById<RadioButton>(R.id.three).setTextColor(Color.parseColor("#B7B8B7B7"))
        }
        requireView().findViewById<TextView>(R.id.share_wechat).setOnClickListener {
            // For example, checking the third button sends share(true,"AI"); an id other than
            // these three sends nothing, but the dialog is still dismissed below.
            when (checkId) {
                R.id.one -> {
                    share(true,"A")
                }
                R.id.two -> {
                    share(true,"I")
                }
                R.id.three -> {
                    share(true,"AI")
                }
            }
            dismiss()
        }
        // Reports false with an empty mode and leaves the dialog open, because this handler has no
        // dismiss() call.
        requireView().findViewById<TextView>(R.id.video_call).setOnClickListener {
            //按钮点击事件
            share(false,"")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog!!.setCancelable(false)//不可以用“返回键”取消
        dialog!!.setCanceledOnTouchOutside(false)//不可以点击外部取消
        // Consumes back key events by returning true. Every other key returns false and is passed
        // on to normal handling.
        dialog!!.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener true
            }
            false
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initLayout(): Int = R.layout.layout_dialog_video_select
}
