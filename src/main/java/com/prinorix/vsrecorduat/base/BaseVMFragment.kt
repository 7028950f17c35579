/*
 * Base fragment that inflates its layout once, creates a ViewModel scoped to itself, and shows or
 * hides a loading dialog. The first onViewCreated builds mViewModel before calling initView, so
 * initView may use it; later view recreations reuse the cached rootView and skip both steps.
 */
package com.prinorix.vsrecorduat.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prinorix.vsrecordevo.R
import com.prinorix.vsrecorduat.dialog.ProgressDialog

abstract class BaseVMFragment<VM : ViewModel> : Fragment() {

    protected lateinit var mViewModel: VM
    private var rootView: View? = null
    private var lazyLoaded = false
    private var isFragmentViewInit = false
    private lateinit var progressDialog: ProgressDialog
    private var dialogIsShow = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(initLayout(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isFragmentViewInit) {
            initViewModel()
            initView(view)
            isFragmentViewInit = true
        }
    }


    /** the host activity, read as a property or through getLifecycleActivity() */
    val lifecycleActivity: FragmentActivity?
        @JvmName("lifecycleActivityOrNull") get() = activity

    /**
     * The JvmName on the property getter keeps it from clashing with this method's JVM signature.
     */
    fun getLifecycleActivity(): FragmentActivity? = activity

    abstract fun initLayout(): Int

    abstract fun initView(view: View)

    /**
     * lazy load data
     */
    open fun lazyLoadData() {

    }

    private fun initViewModel() {
        val clazz: Class<VM> = initViewModelClass()
        mViewModel = ViewModelProvider(this)[clazz]
    }

    abstract fun initViewModelClass(): Class<VM>


    fun showLoadingDialog(messageResId: Int = R.string.str_loading) {
        if (!this::progressDialog.isInitialized) {
            progressDialog = ProgressDialog.newInstance()
        }
        // Unlike the activity version, only isAdded is checked, so the flag does not block
        // showing.
        if (!progressDialog.isAdded) {
            dialogIsShow = true
            // requireFragmentManager throws when the fragment is not attached to a manager.
            progressDialog.show(requireFragmentManager(), messageResId)
        }
    }

    fun dismissProgressDialog() {
        // && binds tighter than ||, so a set flag alone triggers dismissal; the flag is only set
        // after the dialog exists.
        if (this::progressDialog.isInitialized && progressDialog.isVisible || dialogIsShow) {
            progressDialog.dismissAllowingStateLoss()
            dialogIsShow = false
        }
    }
}
