/*
 * Base fragment that inflates its layout once and runs subclass view setup once per instance. The
 * inflated view is cached in rootView and returned on every later onCreateView, and
 * isFragmentViewInit keeps initView from running again when that view is reattached.
 */
package com.prinorix.vsrecorduat.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import android.content.Intent

abstract class BaseFragment : Fragment() {

    //避免重复刷新view
    private var rootView: View? = null
    private var isFragmentViewInit = false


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

        // The cached view keeps its earlier setup, so repeating initView is skipped.
        if (!isFragmentViewInit) {
            initView(view)
            isFragmentViewInit = true
        }
    }

    /**
     * 页面注入
     */
    abstract fun initLayout(): Int

    /**
     * 数据初始化
     */
    abstract fun initView(view: View)

    /**
     * Null while detached, so launchActivity then does nothing.
     */
    fun getLifecycleActivity(): Activity? = activity

    /**
     * 页面跳转
     */
    fun launchActivity(clazz: Class<out Activity?>) {
        val ac: Activity? = getLifecycleActivity()
        if (ac != null) ac.startActivity(Intent(ac, clazz))
    }
}
