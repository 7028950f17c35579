/*
 * Hosts four tab fragments in the R.id.fragment container and switches between them through the
 * bottom radio group. On start it writes any missing voice, speed and recognition defaults,
 * registers WeChat and sets the logged-in account as the push alias. Each intent it receives, the
 * first one and any later one, can pick a tab from a push column, or send a recorded order's
 * insuranceNo to the Home list through LiveEventBus "uploadVideo".
 */
package com.prinorix.vsrecorduat

import android.content.Intent
import androidx.fragment.app.Fragment
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.home.HomeFragment
import com.prinorix.vsrecorduat.ui.home.WebAddOrEditActivity
import com.prinorix.vsrecorduat.ui.reject.RejectFragment
import com.prinorix.vsrecorduat.ui.seting.SettingFragment
import com.prinorix.vsrecorduat.ui.upload.UploadFragment
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_main.*
import com.prinorix.vsrecorduat.base.BaseActivity

/**
 * The main screen: the tab host.
 */
class MainActivity : BaseActivity() {

    /**
     * Each fragment is created once per activity, and showTab hides and shows them instead of
     * replacing them, so each tab keeps its state.
     */
    private val fragments = mapOf<Int, Fragment>(
        R.id.rb_home to HomeFragment(),
        R.id.rb_reject to RejectFragment(),
        R.id.rb_upload to UploadFragment(),
        R.id.rb_setting to SettingFragment()
    )

    /** The tab that a push's column names (3: the upload list, which the receiver also refreshes on 3) */
    private val columns = mapOf("1" to R.id.rb_home, "2" to R.id.rb_reject, "3" to R.id.rb_upload, "4" to R.id.rb_setting)
    /**
     * The fragment now shown; it is null until the first showTab, so the first transaction has
     * nothing to hide.
     */
    private var current: Fragment? = null

    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        // Both logins (the login screen and the deep link) open this screen: each missing voice default is written
        if (DataStore.getParcelable("select_voice_type", TTsItemBean::class.java) == null) {
            DataStore.putParcelable("select_voice_type", TTsItemBean(0, "普通女声"))
        }
        if (DataStore.getParcelable("select_speed", TTsItemBean::class.java) == null) {
            DataStore.putParcelable("select_speed", TTsItemBean(2, "超高速"))
        }
        if (DataStore.getParcelable("select_voice_recognition", TTsItemBean::class.java) == null) {
            DataStore.putParcelable("select_voice_recognition", TTsItemBean(12, "讯飞"))
        }
        WechatHelper.regToWx(applicationContext)
        // The cast needs a stored userInfo, which the login writes, and throws if none is stored.
        val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
        TagAliasOperatorHelper.setAlias(this, 1, userInfo.account)
        rgBottomView.setOnCheckedChangeListener { _, checkedId -> showTab(checkedId) }
        // Shows the tab whose button is checked at start; if none is checked the id is -1, no
        // fragment matches and nothing is shown.
        showTab(rgBottomView.checkedRadioButtonId)
        // A new order: a manual one (todoState "1") opens the empty business page
        create.setOnClickListener {
            startActivity(Intent(this, WebAddOrEditActivity::class.java).putExtra("todoState", "1"))
        }
        // Also run for the launching intent, so a push that started the activity still selects its
        // tab.
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    /**
     * The column comes from the "message" extra or from the "constants" bundle; for example "2"
     * checks rb_reject, and check() fires the listener, which calls showTab. Values not in columns
     * are ignored.
     */
    private fun handle(intent: Intent) {
        (intent.getStringExtra("message") ?: intent.getBundleExtra("constants")?.getString("message"))
            ?.let { columns[it] }?.let { rgBottomView.check(it) }
        // Back from RecordActivity with a recorded order: the Home list uploads it
        intent.getStringExtra("insuranceNo")?.let {
            rgBottomView.check(R.id.rb_home)
            LiveEventBus.get<String>("uploadVideo").post(it)
        }
    }

    private fun showTab(id: Int) {
        // An id with no fragment returns here and leaves current unchanged.
        val fragment = fragments[id] ?: return
        supportFragmentManager.beginTransaction().apply {
            current?.let { hide(it) }
            // A fragment is added only the first time; after that it is shown again.
            if (fragment.isAdded) show(fragment) else add(R.id.fragment, fragment)
        }.commitNow()
        // commitNow runs the transaction at once, so isAdded is already true on the next switch.
        current = fragment
    }
}
