/*
 * Base activity that sets its layout, obtains a ViewModel of the class the subclass names, and
 * shows or hides two kinds of loading dialog. onCreate sets the content view before creating
 * mViewModel, so initView and initData can use both. Both dialog types share the dialogIsShow
 * flag: while one is shown, the other's show call does nothing, and either dismiss call clears the
 * flag.
 */
package com.prinorix.vsrecorduat.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.prinorix.vsrecordevo.R
import com.prinorix.vsrecorduat.dialog.ProgressDialog
import com.prinorix.vsrecorduat.dialog.ProgressDialogText

abstract class BaseVMActivity<VM : BaseViewModel> : AppCompatActivity() {

    private lateinit var progressDialog: ProgressDialog
    /**
     * Set in onCreate before initView; reading it earlier throws because it is lateinit.
     */
    lateinit var mViewModel: VM
        protected set
    private lateinit var progress: ProgressDialogText
    private var dialogIsShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(initLayout())
        initViewModel()
        initView()
        initData()
    }


    abstract fun initLayout(): Int

    /**
     * 数据初始化
     */
    abstract fun initView()

    abstract fun initData()

    private fun initViewModel() {
        val clazz: Class<VM> = initViewModelClass()
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes.
        mViewModel = ViewModelProvider(this)[clazz]
    }

    abstract fun initViewModelClass(): Class<VM>

    /**
     * 页面跳转
     */
    fun launchActivity(clazz: Class<out Activity?>) {
        startActivity(Intent(this, clazz))
    }

    /**
     * progress dialog
     */
    fun showLoadingDialog(messageResId: Int = R.string.str_loading, cancelable: Boolean = true) {
        // Created on first use and reused by later calls.
        if (!this::progressDialog.isInitialized) {
            progressDialog = ProgressDialog.newInstance()
        }
        // Checking both isAdded and the flag stops a second show while one is pending or visible.
        if (!progressDialog.isAdded && !dialogIsShow) {
            progressDialog.show(supportFragmentManager, messageResId, cancelable)
            dialogIsShow = true
        }
    }

    fun dismissProgressDialog() {
        // Once this dialog exists, dismissal also runs whenever the flag is set, even if the dialog
        // is not visible yet.
        if (this::progressDialog.isInitialized && (progressDialog.isVisible || dialogIsShow)) {
            progressDialog.dismissAllowingStateLoss()
            dialogIsShow = false
        }
    }

    /**
     * progress dialog text
     */
    fun showLoadingTextDialog(message: String, cancelable: Boolean = true) {
        if (!this::progress.isInitialized) {
            progress = ProgressDialogText.newInstance()
        }
        if (!progress.isAdded && !dialogIsShow) {
            progress.show(supportFragmentManager, message, cancelable)
            dialogIsShow = true
        }
    }

    fun dismissTextDialog() {
        // Clears the shared flag, so it also lifts the block on showLoadingDialog.
        if (this::progress.isInitialized && (progress.isVisible || dialogIsShow)) {
            progress.dismissAllowingStateLoss()
            dialogIsShow = false
        }
    }
}
