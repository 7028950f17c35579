/*
 * Shows a loading dialog with a free-text message and an optional hint line below it. show stores
 * the message and cancelable flag. It then sets DialogFragment's private mDismissed and mShownByMe
 * flags by reflection and adds the fragment itself under the tag progressDialogFragment.
 * onCreateView locks the dialog against outside touches and the back key, and onViewCreated fills
 * the text and picks the hint's visibility from the stored flag.
 */
package com.prinorix.vsrecorduat.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.utils.setLayoutDrawable

class ProgressDialogText : DialogFragment() {
    companion object {
        fun newInstance(): ProgressDialogText {
            return ProgressDialogText()
        }
    }

    /**
     * This stays null until show runs, and onViewCreated then shows the built-in "加载中..." text
     * instead.
     */
    private var message: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Back presses are consumed here whatever isCancelable holds.
        dialog!!.setOnKeyListener { dialog, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.layout_dialog_progress_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootLayout = getView()?.findViewById<View>(R.id.rootLayout)
        rootLayout!!.setLayoutDrawable(R.color.white, 24f)
        view.findViewById<TextView>(com.prinorix.vsrecordevo.R.id.tvContent).text =
            message ?: "加载中..."
        // The hint is visible only when show was called with isCancelable true, which is the
        // default; passing false hides it with GONE so it takes no space.
        if (isCancelable) {
            view.findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
        }
    }

    fun show(
        fragmentManager: FragmentManager,
        message: String,
        isCancelable: Boolean = true
    ) {
        this.message = message
        this.isCancelable = isCancelable
        // Reset the DialogFragment's internal state so the fragment can be added directly
        try {
            DialogFragment::class.java.getDeclaredField("mDismissed")
                .apply { isAccessible = true }
                .set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // A failed field lookup only prints its stack trace, and the add below runs in either
        // case. It uses commitAllowingStateLoss, so it does not throw after the host's state is
        // saved.
        try {
            DialogFragment::class.java.getDeclaredField("mShownByMe")
                .apply { isAccessible = true }
                .set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        fragmentManager.beginTransaction().apply {
            add(this@ProgressDialogText, "progressDialogFragment")
            commitAllowingStateLoss()
        }
    }
}
