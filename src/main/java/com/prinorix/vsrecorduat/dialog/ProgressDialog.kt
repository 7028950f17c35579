/*
 * Shows a non-cancellable loading dialog whose message comes from a string resource. A caller gets
 * an instance from newInstance and then calls show. show stores the message id and cancelable flag
 * before the fragment's views exist, and onCreateView and onViewCreated later read them to lock
 * the dialog and fill in the text. show adds the fragment in its own transaction instead of
 * calling DialogFragment.show, and first sets two of DialogFragment's private flags by reflection.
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

class ProgressDialog : DialogFragment() {
    companion object {
        fun newInstance(): ProgressDialog {
            return ProgressDialog()
        }
    }

    /**
     * This stays null until show runs, and onViewCreated then falls back to the default loading
     * string.
     */
    private var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setOnKeyListener { dialog, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
        // The window background is transparent, so only the root layout's own drawable is seen.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.layout_dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootLayout = getView()?.findViewById<View>(R.id.rootLayout)
        rootLayout!!.setLayoutDrawable(R.color.white, 24f)
        view.findViewById<TextView>(com.prinorix.vsrecordevo.R.id.tvContent).text =
            context?.getString(messageResId ?: R.string.str_loading)
    }

    fun show(
        fragmentManager: FragmentManager,
        messageResId: Int = R.string.str_loading,
        isCancelable: Boolean = true
    ) {
        this.messageResId = messageResId
        this.isCancelable = isCancelable
        // Reset the DialogFragment's internal state so the fragment can be added directly
        try {
            // If either field lookup fails, its stack trace is printed and the fragment is still
            // added.
            DialogFragment::class.java.getDeclaredField("mDismissed")
                .apply { isAccessible = true }
                .set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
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
            add(this@ProgressDialog, "progressDialogFragment")
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved, where commit would throw.
            commitAllowingStateLoss()
        }
    }
}
