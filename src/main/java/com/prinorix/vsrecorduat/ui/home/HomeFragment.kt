/*
 * Drives the home screen's list of insurance records. It asks HomeViewModel for the list, the
 * reject count, update info and log uploads, then reacts to each LiveData result: it fills
 * HomeAdapter, toggles the error, empty and refresh views, badges the reject tab or starts an
 * upgrade download. Events from other screens arrive on LiveEventBus channels keyed by strings
 * such as "uploadVideo", "RefreshList" and "can_refresh", which reload the list, mark a row or
 * lock pull-to-refresh. Row buttons start RecordActivity or WebAddOrEditActivity with extras taken
 * from the row and its riskParam JSON, or delete the record on the server and on disk. The
 * login-expiry check and the update check run again on every resume and whenever the fragment is
 * shown again.
 */
package com.prinorix.vsrecorduat.ui.home

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.dialog.DeleteDoubleButtonDialog
import com.prinorix.vsrecorduat.dialog.HomeOneButtonDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.download.UpgradeApk
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.ui.record.RecordActivity
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.DateUtil
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.clearCache
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveDirectoryLogs
import com.prinorix.vsrecorduat.utils.getStringFormatSize
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.AppRadioButton
import com.prinorix.vsrecorduat.widget.SpaceItemDecoration
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.layout_load_err.*
import java.io.File
import com.prinorix.vsrecorduat.base.BaseVMFragment

/**
 * All listeners and observers are set up once in initView, with the fragment itself as lifecycle
 * owner. onResume and onHiddenChanged only repeat the status bar, login and update checks.
 */
class HomeFragment : BaseVMFragment<HomeViewModel>() {

    /**
     * Builds one HomeAdapter that every observer and listener below captures, so list data,
     * correction marks and redraws all go to the same adapter. Some requests are issued before
     * their observers are attached, which relies on LiveData handing its latest value to an
     * observer once it becomes active.
     */
    override fun initView(view: View) {
        val adapter = HomeAdapter(R.layout.fragment_home_item)
        adapter.footerViewAsFlow = true
        val inflater = LayoutInflater.from(context)
        val footerView = inflater.inflate(R.layout.foot_layout, null)
        adapter.setFooterView(footerView, 8, 1)
        homeList.addItemDecoration(SpaceItemDecoration(30))
        homeList.adapter = adapter
        // Each emission is a pair of a success flag and a list. The refresh indicator and progress
        // dialog are stopped first, so they end whatever the outcome, including after a retry from
        // btu_retry.
        mViewModel.homeDataLiveData.observe(this, {
            refresh.isRefreshing = false
            dismissProgressDialog()
            // Only first == true touches the list. On failure the old rows stay and only the view
            // toggles below react.
            if (it.first == true) {
                if (it.second != null) {
                    empty_layout.show(it.second!!.isEmpty())
                    adapter.setList(it.second!!)
                } else {
                    // A successful call with a null list is handled as a lost session. Cached data
                    // is cleared and the user goes to WebLoginActivity with isExit, the same path
                    // as the expiry dialog in getLogin.
                    requireContext().clearCache()
                    val intent = Intent(requireContext(), WebLoginActivity::class.java)
                    intent.putExtra("isExit", true)
                    requireContext().startActivity(intent)
                    activity?.finish()
                }
            }

            // Both view helpers take the same success flag, so the error layout and the refresh
            // container switch together.
            load_err_layout.remove(it.first)
            refresh.show(it.first)
            adapter.notifyDataSetChanged()

        })
        refresh.apply {
            setColorSchemeColors(resources.getColor(R.color.base_color))
        }.setOnRefreshListener {
            // Pull-to-refresh clears the push badge count, reloads the list and clears any row
            // marked by the uploadVideo event. It then uploads whichever of the three log
            // directories exist.
            JPushInterface.setBadgeNumber(refresh.context, 0)

            mViewModel.getInsuranceIfo()
            adapter.setCorrections(false, "")
            // Each directory is sent with its own type: logs as crash, Exception as Exception,
            // ExceptionSequel as info. A directory that does not exist is skipped, so a refresh
            // with no logs uploads nothing.
            if (File(File("${getSaveDirectoryLogs()}/logs").absolutePath).exists()) {
                mViewModel.getUploadLogs("logs", "crash")//首页
            }
            if (File(File("${getSaveDirectoryLogs()}/Exception").absolutePath).exists()) {
                mViewModel.getUploadLogs("Exception", "Exception")//首页
            }
            if (File(File("${getSaveDirectoryLogs()}/ExceptionSequel").absolutePath).exists()) {
                mViewModel.getUploadLogs("ExceptionSequel", "info")//首页
            }
        }

        // Startup order: login check, then the list, reject count and update-info requests, then
        // the same conditional log uploads as pull-to-refresh.
        getLogin()
        mViewModel.getInsuranceIfo()
        mViewModel.getRejectIfo()
        mViewModel.getUpdateInfo()
        if (File(File("${getSaveDirectoryLogs()}/logs").absolutePath).exists()) {
            mViewModel.getUploadLogs("logs", "crash")//首页
        }
        if (File(File("${getSaveDirectoryLogs()}/Exception").absolutePath).exists()) {
            mViewModel.getUploadLogs("Exception", "Exception")//首页
        }
        if (File(File("${getSaveDirectoryLogs()}/ExceptionSequel").absolutePath).exists()) {
            mViewModel.getUploadLogs("ExceptionSequel", "info")//首页
        }
        // The reject count is shown on the hosting activity's rb_reject button, so the fragment
        // must be attached to an activity that has that view. An empty list hides the dot and
        // passes "0".
        mViewModel.rejectLiveData.observe(this, {
            if (it.size > 0) {
                activity!!.findViewById<AppRadioButton>(R.id.rb_reject).setNumberDot(true, "${it.size}")
            } else {
                activity!!.findViewById<AppRadioButton>(R.id.rb_reject).setNumberDot(false, "0")
            }

        })
        // A single true result removes all three log directories, whichever of the uploads
        // reported back.
        mViewModel.uploadAPPLogData.observe(this, {
            if (it) {
                FileUtil.deleteDir(File("${getSaveDirectoryLogs()}/Exception").absolutePath)
                FileUtil.deleteDir(File("${getSaveDirectoryLogs()}/logs").absolutePath)
                FileUtil.deleteDir(File("${getSaveDirectoryLogs()}/ExceptionSequel").absolutePath)
            }
        })
        // Every update-info emission starts UpgradeApk's download with "home". getUpdateInfo is
        // requested from initView, onResume and onHiddenChanged.
        mViewModel.updateInfoUrl.observe(this, object : Observer<UpdateInfo> {
            override fun onChanged(updateInfo: UpdateInfo?) {
                UpgradeApk.getInstance(activity!!, true, updateInfo!!).download("home")
            }

        })
        // The list is reloaded only after the server confirms a delete started from home_tv_del.
        mViewModel.delTransactionLiveData.observe(this, {
            if (it)
                mViewModel.getInsuranceIfo()
        })
        // updateFile only redraws the rows. deleteVideo below also clears the correction mark
        // first.
        LiveEventBus.get<String>("updateFile").observe(this) {
            adapter.notifyDataSetChanged()
        }
        LiveEventBus.get<Boolean>("deleteVideo").observe(this) {
            adapter.setCorrections(false, "")
            adapter.notifyDataSetChanged()
        }
        // HomeAdapter calls this to open DialogActivity with the upload file's length formatted by
        // getStringFormatSize, plus the row's type, applicant name and insurance number.
        adapter.setItemStartDialog(object : HomeAdapter.ItemStartDialog {
            override fun onItemClick(upload: File, type: String, appntName: String, insuranceNo: String) {
                val intent = Intent(context, DialogActivity::class.java)
                intent.putExtra("fileSize", getStringFormatSize(upload.length()))
                intent.putExtra("type", type)
                intent.putExtra("appntName", appntName)
                intent.putExtra("insuranceNo", insuranceNo)
                startActivity(intent)

            }

        })
        // uploadVideo marks the row identified by the event's string for correction and stores
        // performClick = true in DataStore.
        LiveEventBus.get<String>("uploadVideo").observe(this) {
            adapter.notifyDataSetChanged()
            adapter.setCorrections(true, it.toString())
            DataStore.putBool("performClick", true)
        }
        // update reloads the list and checks again for an app update. RefreshList below reloads
        // the list and also sets whether pull-to-refresh is enabled from its Boolean payload.
        LiveEventBus.get<Boolean>("update").observe(this) {
            mViewModel.getInsuranceIfo()
            mViewModel.getUpdateInfo()
        }
        LiveEventBus.get<Boolean>("RefreshList").observe(this, {
            mViewModel.getInsuranceIfo()
            refresh.isEnabled = it as Boolean
            adapter.notifyDataSetChanged()
        })
        LiveEventBus.get<Boolean>("Exception").observe(this) {
            // Both the positive and the negative callback just dismiss the dialog.
            HomeOneButtonDialog(context).apply {
                setPositiveText("确定")
                setTitle("上传失败，可能是因为网络异常，请检查！", true, "1")
                setOnClickListener(object : HomeOneButtonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        this@apply.dismiss()
                    }

                    override fun onNegativeClick() {
                        this@apply.dismiss()
                    }
                }).show()
            }
        }
        LiveEventBus.get<Boolean>("can_refresh").observe(this, {

            // The same value drives the window's keep-screen-on flag, so the screen stays awake
            // while pull-to-refresh is locked and may sleep again once it is re-enabled.
            refresh.isEnabled = it as Boolean
            // keep the screen on while refreshing is disabled
            if(!refresh.isEnabled){
                activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            }else{
                activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        })
        // home_to_record always opens recording. home_tv_view opens recording or editing depending
        // on whether the local .4pm file exists. home_tv_edit always opens editing. home_tv_del
        // deletes after confirmation.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item: InsuranceItemBean = adapter.getItem(position) as InsuranceItemBean
            when (view.id) {
                R.id.home_to_record -> {

                    // DataPoolUtils receives the adapter position before RecordActivity starts.
                    // The edit-only paths do not call it.
                    DataPoolUtils.injectRiskParam(position)
                    // The three reject states set the per-record key insuranceNo + "isRebuttal" to
                    // true, and every other state sets it to false. Each branch writes the flag
                    // before its screen starts, so the value is current for that record.
                    if (item.auditState == "reject" || item.auditState == "rejectReRecord" || item.auditState == "rejectMakeup") {
                        DataStore.putBool(item.insuranceNo+"isRebuttal",true)
                    } else {
                        DataStore.putBool(item.insuranceNo+"isRebuttal",false)
                    }
                    var intent = Intent(context, RecordActivity::class.java)
                    // number is the MD5 of the insurance number. fileName is the MD5 of the
                    // insurance number plus makeTime, the same name used for the .4pm file checked
                    // in the other branches.
                    intent.putExtra("number", MD5Utils.MD5(item.insuranceNo))
                    intent.putExtra("initTransactionInfo", item.riskParam)
                    intent.putExtra("insuranceNo", item.insuranceNo)
                    intent.putExtra("makeTime", item.makeTime)
                    intent.putExtra("fileName", MD5Utils.MD5(item.insuranceNo + item.makeTime))
                    intent.putExtra("appntIdNo", item.appntIdNo)
                    intent.putExtra("riskName", item.riskName)
                    intent.putExtra("type", "1")
                    intent.putExtra("todoState", item.todoState)
                    // riskParam is a JSON array of key/value objects, and only SignNum, isSign and
                    // customerNum are copied, as sign, isSign and customerNum. For
                    // [{"key":"SignNum","value":"2"},{"key":"x","value":"y"}] only sign = "2" is
                    // added. A repeated key overwrites the earlier extra, and an absent key leaves
                    // that extra unset.
                    var jsonArray = JSON.parseArray(item.riskParam)
                    if (jsonArray.size > 0) {
                        for (i in 0 until jsonArray.size) {
                            if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "SignNum") {
                                intent.putExtra("sign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                            }
                            if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "isSign") {
                                intent.putExtra("isSign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                            }
                            if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "customerNum") {
                                intent.putExtra("customerNum", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                            }
                        }
                    }
                    context?.startActivity(intent)

                }
                R.id.home_tv_view -> {
                    val name = getSaveDirectory(item.insuranceNo)
                    // The recording is looked for as <MD5(insuranceNo + makeTime)>.4pm in the
                    // record's save directory. Whether it exists decides which screen opens.
                    val file: File = File(name, "${MD5Utils.MD5(item.insuranceNo + item.makeTime)}.4pm")
                    if (file.exists()) {
                        DataPoolUtils.injectRiskParam(position)
                        if (item.auditState == "reject" || item.auditState == "rejectReRecord" || item.auditState == "rejectMakeup") {
                            DataStore.putBool(item.insuranceNo+"isRebuttal",true)
                        } else {
                            DataStore.putBool(item.insuranceNo+"isRebuttal",false)
                        }
                        var intent = Intent(context, RecordActivity::class.java)
                        intent.putExtra("initTransactionInfo", item.riskParam)
                        intent.putExtra("fileName", MD5Utils.MD5(item.insuranceNo + item.makeTime))
                        intent.putExtra("number", MD5Utils.MD5(item.insuranceNo))
                        intent.putExtra("insuranceNo", item.insuranceNo)
                        intent.putExtra("makeTime", item.makeTime)
                        intent.putExtra("appntIdNo", item.appntIdNo)
                        intent.putExtra("riskName", item.riskName)
                        intent.putExtra("type", "1")
                        intent.putExtra("todoState", item.todoState)
                        var jsonArray = JSON.parseArray(item.riskParam)
                        if (jsonArray.size > 0) {
                            for (i in 0 until jsonArray.size) {
                                if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "SignNum") {
                                    intent.putExtra("sign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                                }
                                if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "isSign") {
                                    intent.putExtra("isSign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                                }
                                if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "customerNum") {
                                    intent.putExtra("customerNum", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                                }
                            }
                        }
                        context?.startActivity(intent)

                    } else {
                        val intent = Intent(context, WebAddOrEditActivity::class.java)
                        intent.putExtra("initTransactionInfo", item.riskParam)
                        intent.putExtra("fileName", MD5Utils.MD5(item.insuranceNo + item.makeTime))
                        intent.putExtra("todoState", "2")
                        if (item.auditState == "reject" || item.auditState == "rejectReRecord" || item.auditState == "rejectMakeup") {
                            DataStore.putBool(item.insuranceNo+"isRebuttal",true)
                        } else {
                            DataStore.putBool(item.insuranceNo+"isRebuttal",false)
                        }
                        var jsonArray = JSON.parseArray(item.riskParam)

                        if (jsonArray.size > 0) {
                            for (i in 0 until jsonArray.size) {
                                if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "SignNum") {
                                    intent.putExtra("sign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                                }
                                if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "isSign") {
                                    intent.putExtra("isSign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                                }
                                if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "customerNum") {
                                    intent.putExtra("customerNum", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                                }
                            }
                        }
                        requireContext().startActivity(intent)
                    }
                }
                R.id.home_tv_edit -> {
                    val intent = Intent(context, WebAddOrEditActivity::class.java)
                    intent.putExtra("initTransactionInfo", item.riskParam)
                    intent.putExtra("fileName", MD5Utils.MD5(item.insuranceNo + item.makeTime))
                    if (item.auditState == "reject" || item.auditState == "rejectReRecord" || item.auditState == "rejectMakeup") {
                        DataStore.putBool(item.insuranceNo+"isRebuttal",true) }else {
                        DataStore.putBool(item.insuranceNo+"isRebuttal",false)
                    }
                    val name = getSaveDirectory(item.insuranceNo)
                    val file: File = File(name, "${MD5Utils.MD5(item.insuranceNo + item.makeTime)}.4pm")
                    if (file.exists()) {
                        intent.putExtra("todoState", item.todoState)
                    } else {
                        intent.putExtra("todoState", "1000")
                    }

                    var jsonArray = JSON.parseArray(item.riskParam)
                    if (jsonArray.size > 0) {
                        for (i in 0 until jsonArray.size) {
                            if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "SignNum") {
                                intent.putExtra("sign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                            }
                            if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "isSign") {
                                intent.putExtra("isSign", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                            }
                            if (JSON.parseObject(jsonArray.get(i).toString()).getString("key") == "customerNum") {
                                intent.putExtra("customerNum", JSON.parseObject(jsonArray.get(i).toString()).getString("value"))
                            }
                        }
                    }
                    requireContext().startActivity(intent)
                }
                R.id.home_tv_del -> {
                    // The first lambda runs on confirm. The second runs on cancel and does
                    // nothing.
                    DeleteDoubleButtonDialog({
                        // Confirm deletes the record on the server, logs the action and removes
                        // the record's DataStore keys: three prefixed keys built from
                        // MD5(insuranceNo), the insurance number itself and the shared isUpload
                        // key. It then deletes the save directory. The list reload waits for
                        // delTransactionLiveData.
                        mViewModel.delTransaction(item.insuranceNo)
                        mViewModel.getUploadLog(item.insuranceNo, "首页删除视频")
                        val fileName = MD5Utils.MD5(item.insuranceNo)
                        DataStore.removeValueWithKey("record_type_$fileName")
                        DataStore.removeValueWithKey("final_$fileName")
                        DataStore.removeValueWithKey("record_tips_$fileName")
                        DataStore.removeValueWithKey(item.insuranceNo)
                        DataStore.removeValueWithKey("isUpload")
                        FileUtil.deleteDir(getSaveDirectory(item.insuranceNo))
                    }, {

                    }, getString(R.string.delete_transaction_tips)).show(requireFragmentManager(), "")
                }
            }

        }
        // Retry reloads the list and shows the loading dialog, which the homeDataLiveData observer
        // dismisses when the result arrives.
        btu_retry.setOnClickListener {
            mViewModel.getInsuranceIfo()
            showLoadingDialog()
        }
    }


    /**
     * Switching fragments with hide/show does not move them through onResume, so becoming visible
     * again repeats the onResume work here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null)
            StatusBarUtil.setLightMode(activity)
            getLogin()
            mViewModel.getUpdateInfo()
        }
    }


    override fun initViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
    override fun initLayout(): Int = R.layout.fragment_home
    /**
     * Runs on every resume, so the login dialog and the update download can appear each time the
     * user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null)
        StatusBarUtil.setLightMode(activity)
        getLogin()
        mViewModel.getUpdateInfo()
    }


    /**
     * Shows the re-login dialog in two cases: the stored x-ycore-auth-expire value is the empty
     * string, or DateUtil.getTimeCompareSize returns false for the expiry moved back two days
     * against the current time. Confirming clears the cache, opens WebLoginActivity with isExit
     * and finishes the activity. It uses requireContext and requireFragmentManager, so it must
     * only run while the fragment is attached.
     */
    fun getLogin() {
        // Both tests together hold only for the empty string.
        if (TextUtils.isEmpty(DataStore.getString("x-ycore-auth-expire")) && DataStore.getString("x-ycore-auth-expire") == "") {
            OneButtonDialog({
                requireContext().clearCache()
                val intent = Intent(requireContext(), WebLoginActivity::class.java)
                intent.putExtra("isExit", true)
                requireContext().startActivity(intent)
                activity?.finish()
            }, "登陆账号过期,请重新登陆！").show(requireFragmentManager(), "")
        } else {
            // the session counts as expired two days before the stored expiry stamp
            val timeCompareSize = DateUtil.getTimeCompareSize(
                DateUtil.dateToString(
                    DateUtil.getDateBefore(
                        DateUtil.StringToDate(
                            DateUtil.stampToDate(
                                DataStore.getString("x-ycore-auth-expire")
                            )
                        ), 2
                    )
                ), DateUtil.stampToDate(
                    System.currentTimeMillis()
                )
            )
            // Only a false comparison shows the dialog. A true result leaves the session alone and
            // nothing is shown.
            if (!timeCompareSize) {
                OneButtonDialog({
                    requireContext().clearCache()
                    val intent = Intent(requireContext(), WebLoginActivity::class.java)
                    intent.putExtra("isExit", true)
                    requireContext().startActivity(intent)
                    activity?.finish()
                }, "登陆账号过期,请重新登陆！").show(requireFragmentManager(), "")
            }
        }
    }


}
