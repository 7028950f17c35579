/*
 * Shows the newer version's update notes. initView starts the update check, and the observer set
 * in initData loads the notes into the web view as plain text. If the server has no newer version,
 * nothing is published and the page stays empty.
 */
package com.prinorix.vsrecorduat.ui.seting

import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.ProgressWebChromeClient
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.gyf.immersionbar.ImmersionBar
import com.prinorix.vsrecorduat.base.BaseVMActivity

/**
 * 更新说明: the page shows the notes of the newer version that the view model's update check names.
 */
class WebUpdateActivity : BaseVMActivity<SettingViewModel>() {
    override fun initViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initLayout(): Int {
        return R.layout.activity_update
    }

    override fun initData() {
        val mWebView = findViewById<BridgeWebView>(R.id.webView)
        // The progress bar follows loading and is hidden once it reaches 100.
        mWebView.webChromeClient = ProgressWebChromeClient { newProgress ->
            findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
            findViewById<ProgressBar>(R.id.progressBar).show(newProgress != 100)
        }
        // text/plain shows the notes as literal text instead of rendering them as HTML.
        mViewModel.updateInfoUrl.observe(this) { info ->
            mWebView.loadDataWithBaseURL(null, info.updateDetails, "text/plain", "UTF-8", null)
        }
        findViewById<Toolbar>(R.id.webAdd).setNavigationOnClickListener {
            this.finish()
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
        // LiveData passes its latest value to the observer that initData registered.
        mViewModel.getUpdateInfo()
    }
}
