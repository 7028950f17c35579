package com.prinorix.vsrecorduat

import unnamed.BaseActivity

/**
 * The main screen: the tab host.
 */
class MainActivity : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
    }
}
