/*
 * Shows an invitation notice whose button, on the path chosen by a DataStore flag, stays locked
 * during a ten-second reading countdown and is otherwise ready at once. The button runs the
 * positive callback and then dismisses. onCreateView blocks outside touches and the back key, and
 * onDestroyView stops the timer.
 */
package com.prinorix.vsrecorduat.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog
import com.prinorix.vsrecorduat.utils.DataStore
import kotlinx.android.synthetic.main.layout_dialog_invitation_prompt.*

class InvitationPromptDialog(private val positive: () -> Unit, private val cancelable: Boolean = true) : BaseDialog() {
    // Created only on the countdown path and null otherwise, which the safe call in onDestroyView
    // allows.
    private var timer: CountDownTimer? = null

    override fun initLayout() = R.layout.layout_dialog_invitation_prompt

    override fun initView(view: View) {
        isCancelable = cancelable
        if (!DataStore.getBool("isOneOpen")) {
            timer = object : CountDownTimer((10 * 1000).toLong(), 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // Adds one so the label counts 10 down to 1 rather than 9 down to 0: with 9500
                    // ms left, 9500/1000 is 9 and the label reads 10.
                    tv_button.text = "请阅读" + ((millisUntilFinished / 1000) + 1).toInt() + "S"
                    tv_content.text =
                    (Html.fromHtml("进行双录前需要发送邀请至微信，等待客户进入，添加客户至<font color='#E74125'>屏幕 1 默认无需发送邀请</font>，其他屏幕根据情况自由组合并发送邀请至微信。"))
                    // Reset on every tick because setOnClickListener below marks the button
                    // clickable again after start() returns.
                    tv_button.isClickable = false
                }

                // Unlocks the button with the same styling as the else branch, so keep the two in
                // sync.
                override fun onFinish() {
                    tv_button.text = "我已知悉"
                    tv_button.setTextColor(0xFFFFFFFF.toInt())
                    tv_button.setBackgroundResource(R.drawable.shape_red_gradient_background)
                    tv_view.setBackgroundColor(Color.parseColor("#FF5002"))
                    tv_content.text =
                    (Html.fromHtml("进行双录前需要发送邀请至微信，等待客户进入，添加客户至<font color='#FB2902'>屏幕 1 默认无需发送邀请</font>，其他屏幕根据情况自由组合并发送邀请至微信。"))
                    tv_button.isClickable = true
                }
            }.start()
        } else {
            tv_button.text = "我已知悉"
            tv_button.setTextColor(0xFFFFFFFF.toInt())
            tv_button.setBackgroundResource(R.drawable.shape_red_gradient_background)
            tv_view.setBackgroundColor(Color.parseColor("#FF5002"))
            tv_content.text =
            (Html.fromHtml("进行双录前需要发送邀请至微信，等待客户进入，添加客户至<font color='#FB2902'>屏幕 1 默认无需发送邀请</font>，其他屏幕根据情况自由组合并发送邀请至微信。"))
            tv_button.isClickable = true
        }
        tv_button.setOnClickListener {
            positive.invoke()
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Swallow the back key so the prompt cannot be dismissed with it
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Cancelling here stops ticks from reaching the synthetic view references after the view
        // is gone.
        timer?.cancel()
        super.onDestroyView()
    }
}
