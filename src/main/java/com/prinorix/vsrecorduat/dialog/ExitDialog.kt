/*
 * Asks the user to confirm logging out. The logout button calls clearCache, opens WebLoginActivity
 * with the extra isExit set to true, finishes the host activity and closes the dialog; cancel only
 * closes it.
 */
package com.prinorix.vsrecorduat.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.clearCache
import kotlinx.android.synthetic.main.layout_dialog_exit.*

/**
 * Description 退出确认弹窗
 */

class ExitDialog : BaseDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window's default decor padding. The dialog is non-null here because a
        // DialogFragment builds its dialog before onCreateView, but this would throw if the class
        // were used as a plain embedded fragment.
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initLayout(): Int {
        return R.layout.layout_dialog_exit
    }

    override fun initView(view: View) {
        btuLogout.setOnClickListener {
            clearCache(requireContext())
            val intent = Intent(requireContext(), WebLoginActivity::class.java)
            intent.putExtra("isExit", true)
            requireContext().startActivity(intent)
            lifecycleActivity?.finish()
            dismiss()
        }
        btuCancel.setOnClickListener { dismiss() }
    }
}
