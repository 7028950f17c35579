/*
 * Shows and edits the app's settings: voice type, speech speed and recognition engine choices, the
 * signed-in user's details, the app version with an update badge, and the upload cache size. Each
 * choice is read from DataStore as a TTsItemBean and shown in its label. One bottom-sheet picker
 * serves all three choices, keyed by a settingType code, and writes the picked item back to both
 * the label and DataStore. Cache size moves through the LiveEventBus "cache_size" channel: it is
 * posted once at start and again after clearing, and one observer updates the label.
 * mViewModel.onStop() is called before pickers and voice tests, and on pause, stop and unhide.
 */
package com.prinorix.vsrecorduat.ui.seting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.dialog.BottomAdapter
import com.prinorix.vsrecorduat.dialog.DoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.ExitDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.download.UpgradeApk
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.getSaveUploadDirectory
import com.prinorix.vsrecorduat.utils.getVersionCode
import com.prinorix.vsrecorduat.utils.getVersionName
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import org.apache.commons.io.FileUtils
import com.prinorix.vsrecorduat.base.BaseVMFragment
import java.io.File

/**
 * Relies on the base class for the layout and view-model hooks; mViewModel is not declared here,
 * so it comes from BaseVMFragment.
 */
class SettingFragment : BaseVMFragment<SettingViewModel>() {
    override fun initLayout(): Int {
        return R.layout.fragment_setting
    }

    override fun initViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }


    override fun initView(view: View) {
        StatusBarUtil.setTranslucentForImageViewInFragment(lifecycleActivity, 0, null)
        StatusBarUtil.setLightMode(lifecycleActivity)
        // The casts throw on a null result, so "select_voice_type", "select_speed" and
        // "select_voice_recognition" must already be stored before this screen opens.
        val select = DataStore.getParcelable("select_voice_type", TTsItemBean::class.java) as TTsItemBean
        requireView().findViewById<TextView>(R.id.tvVoiceType).text = select.value
        val selectSpeed = DataStore.getParcelable("select_speed", TTsItemBean::class.java) as TTsItemBean
        requireView().findViewById<TextView>(R.id.tvVoiceSpeed).text = selectSpeed.value
        val selectVoice = DataStore.getParcelable("select_voice_recognition", TTsItemBean::class.java) as TTsItemBean
        requireView().findViewById<TextView>(R.id.tvVoiceRecognition).text = selectVoice.value

        // For example, version name 1.2.0 with code 15 gives "V1.2.0_15".
        requireView().findViewById<TextView>(R.id.tvVersion).text = "V${getVersionName()}_${getVersionCode()}"
        mViewModel.getUpdateInfo()

        // The badge shows only for a strictly newer build: checkVersion 16 against installed 15
        // shows it, and an equal 15 hides it.
        mViewModel.updateInfoUrl.observe(this) { info ->
            val currentVersion = getVersionCode()
            if (info.checkVersion > currentVersion) {
                requireView().findViewById<View>(R.id.tvVersionNew).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.tvVersionNew).visibility = View.GONE
            }
        }

        // Each click adds another observer instead of reading a value, and the download starts
        // only when that observer receives info with a higher checkVersion than the installed
        // code.
        requireView().findViewById<LinearLayout>(R.id.to_update_layout).setOnClickListener {
            mViewModel.updateInfoUrl.observe(this) { info ->
                val currentVersion = getVersionCode()
                if (info.checkVersion > currentVersion) {
                    UpgradeApk.getInstance(lifecycleActivity as Activity, true, info).download("setting")
                }
            }
        }


        // "userInfo" must be stored, or the cast throws. account and orgName fill the str_number
        // and str_belong format strings.
        val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
        requireView().findViewById<TextView>(R.id.name).text = userInfo.username
        requireView().findViewById<TextView>(R.id.number).text = getString(R.string.str_number, userInfo.account)
        requireView().findViewById<TextView>(R.id.belong).text = getString(R.string.str_belong, userInfo.orgName)
        requireView().findViewById<TextView>(R.id.channel).text = userInfo.channelName

        requireView().findViewById<RelativeLayout>(R.id.rlVoiceSpeed).setOnClickListener {
            mViewModel.onStop()
            val list: MutableList<TTsItemBean> =
                ArrayList<TTsItemBean>()
            // Ids are array positions, so the third speed string gets id 2.
            val playSpeeds = requireContext().resources.getStringArray(R.array.play_speed).toMutableList()
            for (i in playSpeeds.indices) {
                list.add(TTsItemBean(i, playSpeeds[i]))
            }
            val select = DataStore.getParcelable("select_speed", TTsItemBean::class.java) as TTsItemBean
            showBottomDialog(list, select, 1)
        }
        requireView().findViewById<RelativeLayout>(R.id.rlVoiceType).setOnClickListener {
            mViewModel.onStop()
            val list: MutableList<TTsItemBean> =
                ArrayList()
            // Voice type ids 0 to 3 follow list order.
            list.add(TTsItemBean(0, "普通女声"))
            list.add(TTsItemBean(1, "普通男声"))
            list.add(TTsItemBean(2, "特别男声"))
            list.add(TTsItemBean(3, "情感男声"))
            val select = DataStore.getParcelable("select_voice_type", TTsItemBean::class.java) as TTsItemBean
            showBottomDialog(list, select, 2)
        }
        requireView().findViewById<TextView>(R.id.btuLogout).setOnClickListener {
            // While the "isUpload" flag is set, logout is refused with a one-button notice.
            // Otherwise the alias is deleted before the exit dialog is shown.
            if (DataStore.getBool("isUpload")) {
                val oneButtonDialog = OneButtonDialog({

                }, "当前有保单正在上传，请上传结束后操作！")
                oneButtonDialog.show(requireFragmentManager(), "")
            } else {
                TagAliasOperatorHelper.deleteAlias(requireContext(), 1)
                val exitDialog = ExitDialog()
                exitDialog.show(requireActivity().supportFragmentManager, "")
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rlTestVoice).setOnClickListener {
            mViewModel.onStop()
            mViewModel.testVoice()
        }
        requireView().findViewById<CheckBox>(R.id.wifiSwitch).setOnCheckedChangeListener { _, isChecked ->
            DataStore.putBool("isWifiNetwork", isChecked)
        }

        requireView().findViewById<RelativeLayout>(R.id.rlUpdate).setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    WebUpdateActivity::class.java
                )
            )
        }
        // Registered before the first size post below, so the label gets the initial value.
        LiveEventBus.get<Long>("cache_size").observe(this) { size ->
            requireView().findViewById<TextView>(R.id.cache_size).text = "${size as Long}MB"
        }

        // mkdir creates only the last folder. The block below uses mkdirs, which also creates any
        // missing parents.
        val localImagePath = File(getSaveUploadDirectory())
        if (!localImagePath.exists()) {
            localImagePath.mkdir()
        }
        // Publishes the upload directory size in MB
        Runnable {
            // Runnable.run() runs right here on the calling thread, not on a new thread. Any
            // exception is swallowed, and then no size is posted. The integer division rounds
            // down: 5,767,168 bytes gives 5, and anything under 1 MB shows "0MB".
            try {
                val path = getSaveUploadDirectory()
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                LiveEventBus.get<Long>("cache_size")
                    .post(FileUtils.sizeOf(dir) / 1024L / 1024L)
            } catch (e: java.lang.Exception) {

            }

        }.run()
        // After confirmation, the whole directory and its contents are deleted, an empty one is
        // recreated, and its size is posted again so the label refreshes.
        requireView().findViewById<RelativeLayout>(R.id.tvCleanCache).setOnClickListener {
            val tips = getString(R.string.delete_cache_tips)
            val buttonDialog = DoubleButtonDialog({
                FileUtils.deleteDirectory(File(getSaveUploadDirectory()))
                File(getSaveUploadDirectory()).mkdir()
                LiveEventBus.get<Long>("cache_size")
                    .post(FileUtils.sizeOf(File(getSaveUploadDirectory())) / 1024L / 1024L)
            }, {

            }, tips)
            buttonDialog.show(requireFragmentManager(), "")
        }
        requireView().findViewById<RelativeLayout>(R.id.rlVoiceRecognition).setOnClickListener {
            val list: MutableList<TTsItemBean> =
                ArrayList()
            // Recognition ids are fixed codes, 12 and 11, not list positions.
            list.add(TTsItemBean(12, "讯飞"))
            list.add(TTsItemBean(11, "百度"))
            val select = DataStore.getParcelable("select_voice_recognition", TTsItemBean::class.java) as TTsItemBean
            showBottomDialog(list, select, 3)
        }
    }

    /**
     * Shared picker for the three settings. settingType 1 is speed, 2 is voice type and 3 is
     * recognition. Any other code stores nothing but still dismisses the sheet.
     */
    private fun showBottomDialog(
        data: MutableList<TTsItemBean>,
        select: TTsItemBean,
        settingType: Int
    ) {
        val dialog = BottomSheetDialog(requireContext())
        val view = View.inflate(requireContext(), R.layout.layout_dialog_bottom, null)
        dialog.setContentView(view)
        val rvList: RecyclerView = view.findViewById(R.id.bottomList)
        // select.value must be non-null, or !! throws. The adapter receives the current value's
        // text, not its id.
        val bottomAdapter = BottomAdapter(R.layout.layout_dialog_bottom_item, select.value!!)
        bottomAdapter.setOnItemClickListener { item, _ ->
            when (settingType) {
                1 -> {
                    requireView().findViewById<TextView>(R.id.tvVoiceSpeed).text = item.value
                    // The whole picked item, id included, replaces the stored value under the same
                    // key that initView reads.
                    DataStore.putParcelable("select_speed", item)
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tvVoiceType).text = item.value
                    DataStore.putParcelable("select_voice_type", item)
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.tvVoiceRecognition).text = item.value
                    DataStore.putParcelable("select_voice_recognition", item)
                }
            }
            dialog.dismiss()
        }
        rvList.adapter = bottomAdapter
        // Items are added after the adapter is attached to the RecyclerView.
        bottomAdapter.addData(data)
        dialog.show()
    }

    /**
     * The status bar look is re-applied each time the fragment is shown again, since show/hide
     * switching does not run onPause or onStop.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtil.setTranslucentForImageViewInFragment(lifecycleActivity, 0, null)
            StatusBarUtil.setLightMode(lifecycleActivity)
            mViewModel.onStop()
        }
    }

    /**
     * onPause and onStop both call mViewModel.onStop(), so it runs more than once when the
     * fragment leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        mViewModel.onStop()
    }

    override fun onStop() {
        super.onStop()
        mViewModel.onStop()
    }
}
