/*
 * Gates the start of a recording session for one policy and then opens local recording or remote
 * sharing. initData works out the policy number, shows storage use and sets up the record button.
 * A tap sends the view model requests, and their answers come back through LiveData observers that
 * are chained in order. First mobileCheckData decides whether to continue. Then getData waits for
 * selTransactionTodoData and after it for businessOrderInformationData, fills the fields and
 * checks the OS version. Last, getJumpEvent checks free space and starts VideoRecordActivity or
 * ShareWeChatActivity. checkId (the chosen mode) and the user info fields stored by initView are
 * read at the end of that chain.
 */
package com.prinorix.vsrecorduat.ui.record

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.DateUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.SystemUtil
import com.prinorix.vsrecorduat.utils.clearCache
import com.prinorix.vsrecorduat.utils.getAvailableInternalMemorySize
import com.prinorix.vsrecorduat.utils.getFormatSize
import com.prinorix.vsrecorduat.utils.getTotalInternalMemorySize
import com.prinorix.vsrecorduat.utils.print
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_record_tips.*
import org.json.JSONArray
import org.json.JSONObject
import com.prinorix.vsrecorduat.base.BaseVMActivity

/**
 * The type argument makes mViewModel a RecordTipsViewModel; initViewModelClass returns the
 * matching class.
 */
class RecordTipsActivity : BaseVMActivity<RecordTipsViewModel>() {

    companion object {
        // Minimum free storage (2048M) required before recording can start
        const val ALLOW_NEXT = 2L * 1024 * 1024 * 1024
    }

    /**
     * Set by the view model's time observer through DateUtil.getGapMinutes, and compared with 1 on
     * each record tap, where 1 stops the flow.
     */
    private var gapMinutes = 0
    private var manager: MediaProjectionManager? = null
    private var roomID: Long = 0
    /**
     * Id of the checked radio button in startRecordType. R.id.one takes the local recording path;
     * any other id takes the remote path.
     */
    private var checkId = R.id.one
    /**
     * Only "1" lets getJumpEvent open ShareWeChatActivity. Until user info arrives it stays "0",
     * so remote recording is refused.
     */
    private var isRemoteAuthority: String? = "0"
    private var userId = ""
    /**
     * Maps the role keys Owner, Insured, SecondInsured and ThirdInsured to names. A key is added
     * only when the order param contains it. VideoRecordActivity receives the map wrapped in a
     * SerializableMap.
     */
    val locationName = HashMap<String, String>()
    /**
     * These strings start empty and are filled from the business order param, so a key missing
     * from the param is passed on as "".
     */
    var signNum =""
    var isSign =""
    var customerNum =""
    var owner =""
    var insured =""
    var secondInsured =""
    var thirdInsured =""
    var subInsurerCode = ""
    /**
     * Passed as an extra to both target activities; initView replaces it with the user info value,
     * which may be null.
     */
    private var haveLocation: String? = "1"
    var insuredYear =""
    var secondInsuredYear =""
    var thirdInsuredYear =""
    var makeTime = ""

    override fun initData() {
        // Declared var because it may be replaced by the value found in DataPoolUtils.riskParam.
        var insuranceNo = intent.getStringExtra("insuranceNo")
        val isGapMinutes = intent.getIntExtra("isGapMinutes", 0)
        // Each emission of the server time overwrites gapMinutes; a new value is requested on
        // every record tap.
        mViewModel.time.observe(this) {
            gapMinutes = DateUtil.getGapMinutes(it, System.currentTimeMillis())
        }
        // With no policy number in the intent and a null riskParam, a toast is shown and initData
        // returns early. The record button listener and the observers below are then never set.
        if (insuranceNo == null) {
            if (DataPoolUtils.riskParam == null) {
                Toast.makeText(this, "无法获取投保单信息！", Toast.LENGTH_SHORT).show()
                return
            }
            // An empty riskParam skips the lookup and leaves insuranceNo null.
            if (!TextUtils.isEmpty(DataPoolUtils.riskParam)) {
                val riskParam = JSONArray(DataPoolUtils.riskParam)
                val length = riskParam.length()
                // Keeps the value of the last entry whose key is "insuranceNo". For example,
                // [{"key":"a","value":"x"},{"key":"insuranceNo","value":"P1"}] yields P1. Each
                // entry must be a JSONObject with a "key" string, or the cast or getString throws.
                for (index in 0 until length) {
                    val obj = riskParam[index] as JSONObject
                    if (obj.getString("key") == "insuranceNo")
                        insuranceNo = obj.getString("value")
                }
                // Later code reads the number from the intent extra, so it is stored there; with
                // no match a null is stored.
                intent.putExtra("insuranceNo", insuranceNo)
            }
        }
        print("insuranceNo = $insuranceNo")
        webAdd.setNavigationOnClickListener { finish() }
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
            .statusBarDarkFont(true).init()
        manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // Bytes of free and total internal storage. The bar works in units of 1000 bytes: a total
        // of 64,000,000,000 and 16,000,000,000 free give max 64,000,000 and progress 48,000,000.
        val available = getAvailableInternalMemorySize()
        val total = getTotalInternalMemorySize()
        hasMemory.text = "剩余：${getFormatSize(available)}"
        progress.max = (total / 1000).toInt()
        progress.progress = ((total - available) / 1000).toInt()
        // Only the button label changes here; the mode itself is read later from checkId.
        findViewById<RadioGroup>(R.id.startRecordType).setOnCheckedChangeListener { _, checkedId ->
            checkId = checkedId
            if (checkId == R.id.one)
                findViewById<TextView>(R.id.record).text = "开始录制"
            else
                findViewById<TextView>(R.id.record).text = "下一步"
        }
        // A "401" event shows its message in a dialog. Confirming unbinds the push alias, clears
        // the cache, removes the stored token and expiry, opens WebLoginActivity and finishes.
        LiveEventBus.get<String>("401").observe(this) {
            OneButtonDialog(
                {
                    //解绑极光推送的别名
                    TagAliasOperatorHelper.deleteAlias(this, 1)
                    //清除本地文件缓存
                    clearCache(this)
                    DataStore.removeValueWithKey("x-ycore-auth-user-token")
                    DataStore.removeValueWithKey("x-ycore-auth-expire")
                    val intent = Intent(this, WebLoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }, it.toString()).show(supportFragmentManager, "")
        }
        // A tap only sends requests; every step after that runs in the observers when the answers
        // arrive.
        findViewById<TextView>(R.id.record).setOnClickListener {
            // With no network connection, the only result is a dialog asking to check the network
            // or Wi-Fi.
            if (SystemUtil.isNetConnection(this)) {
                mViewModel.getUserTime()
                // If the intent flag or the latest gap value equals 1, a date-and-time settings
                // dialog appears and no other request is sent.
                if (isGapMinutes == 1||gapMinutes == 1) {
                    OneButtonDialog(
                        {
                        }, "请确认“设置”->“系统和更新”->“日期和时间”是否打开自动设置！"
                    ).show(supportFragmentManager, "")
                }else{
                    showLoadingDialog()
                    LiveEventBus.get<Boolean>("RefreshList").post(true)
                    mViewModel.getMobileCheck()
                    mViewModel.getBusinessOrderInformation(intent.getStringExtra("insuranceNo"))
                    mViewModel.getSelTransactionTodo(intent.getStringExtra("insuranceNo"))
                }
            } else {
                dismissProgressDialog()
                OneButtonDialog(
                    {
                    }, "请检查网络是否通畅，如果已打开飞行模式请连接WIFI！"
                ).show(supportFragmentManager, "")
            }
        }
        // param[0] decides for local recording (R.id.one) and param[1] for remote. "0" shows the
        // tip and stops, "1" shows the tip and continues only after confirming, and any other
        // value continues straight away. Both entries are read in the log line, whichever mode is
        // chosen.
        // Free space is read on each answer, so space freed after a refusal counts on the next tap.
        mViewModel.mobileCheckData.observe(this) {
            dismissProgressDialog()
            // Uploads the whole check result as text, tagged with the policy number, before any
            // decision is made.
            mViewModel.getUploadLog(intent.getStringExtra("insuranceNo"), it.toString())
            Log.e("mobileCheckData",it.param[0] + "___" + it.param[1])
            if (checkId == R.id.one){
                if (it.param[0].toString() == "0") {
                    OneButtonDialog(
                        {
                        }, it.tipLocal
                    ).show(supportFragmentManager, "")
                }else if (it.param[0].toString() == "1") {
                    OneButtonDialog(
                        {
                            showLoadingDialog()
                            getData(getAvailableInternalMemorySize())
                        }, it.tipLocal
                    ).show(supportFragmentManager, "")
                }else{
                    showLoadingDialog()
                    getData(getAvailableInternalMemorySize())
                }
            }else {
                if (it.param[1].toString() == "0") {
                    OneButtonDialog(
                        {
                        }, it.tipRemote
                    ).show(supportFragmentManager, "")
                } else if (it.param[1].toString() == "1") {
                    OneButtonDialog(
                        {
                            showLoadingDialog()
                            getData(getAvailableInternalMemorySize())
                        }, it.tipRemote
                    ).show(supportFragmentManager, "")
                } else {
                    showLoadingDialog()
                    getData(getAvailableInternalMemorySize())
                }
            }
        }
        // VPN state is checked only on API 23 and above; lower versions upload a fixed message
        // instead. Either way this runs once, when initData runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val vpnConnected = SystemUtil.isVPNConnected(this)
            mViewModel.getUploadLog(intent.getStringExtra("insuranceNo"),"当前网络连接状态：$vpnConnected")
        }else{
            mViewModel.getUploadLog(intent.getStringExtra("insuranceNo"),"当前手机版本低于Android 6.0版本，无法检测网络连接状态")
        }
    }

    /**
     * available is the free space read when the check answer arrived and is passed on unchanged to
     * getJumpEvent. The body only registers an observer and runs when selTransactionTodoData
     * emits.
     */
    fun getData(available:Long){
        mViewModel.selTransactionTodoData.observe(this) {
            // Each tap registers anew, so this observer answers one result only.
            mViewModel.selTransactionTodoData.removeObservers(this)
            // Any result other than "SUCCESS" or a login message is treated as a withdrawn policy.
            // Confirming posts selTransactionTodoData and finishes the activity.
            if (it.toString() != "SUCCESS" && !it.toString().contains("登录")) {
                OneButtonDialog(
                    {
                        dismissProgressDialog()
                        LiveEventBus.get<Boolean>("selTransactionTodoData").post(true)
                        finish()
                    }, "该投保单：" + intent.getStringExtra("insuranceNo")
                            + "已撤单,将返回首页！"
                ).show(supportFragmentManager, "")
            } else {
                // A login message leads to a logout dialog. Unlike the "401" path, it does not
                // remove the stored token, it passes isExit=true, and it does not finish this
                // activity.
                if (it.toString().contains("登录")) {
                    OneButtonDialog(
                        {
                            //解绑极光推送的别名
                            TagAliasOperatorHelper.deleteAlias(this, 1)
                            //清除本地文件缓存
                            clearCache(this)
                            val intent = Intent(this, WebLoginActivity::class.java)
                            intent.putExtra("isExit",true)
                            startActivity(intent)
                        }, it.toString()
                    ).show(supportFragmentManager, "")
                }else if (it.toString() != "SUCCESS") {
                    OneButtonDialog(
                        {
                            dismissProgressDialog()
                            LiveEventBus.get<Boolean>("selTransactionTodoData").post(true)
                            finish()
                        }, "该投保单：" + intent.getStringExtra("insuranceNo")
                                + "已撤单,将返回首页！"
                    ).show(supportFragmentManager, "")
                }else{
                    mViewModel.businessOrderInformationData.observe(this) {
                        mViewModel.businessOrderInformationData.removeObservers(this)
                        dismissProgressDialog()
                        val todoState = it.todoState
                        makeTime = it.makeTime
                        DataStore.putString("todoState", todoState)
                        // param is a JSON array string of {key, value} objects, and each entry is
                        // parsed again wherever it is used. Keys not listed below are ignored.
                        // isSign and SignNum are also stored in DataStore, and the role names also
                        // go into locationName.
                        val param = JSON.parseArray(it.param)
                        for (index in param.indices) {
                            when (JSON.parseObject(param[index].toString()).getString("key")) {
                                "isSign" -> {
                                    isSign = JSON.parseObject(param[index].toString()).getString("value")
                                    DataStore.putString("is_sign", isSign)
                                }
                                "SignNum" -> {
                                    signNum = JSON.parseObject(param[index].toString()).getString("value")
                                    DataStore.putString("SignNum", signNum)
                                }
                                "customerNum" -> {
                                    customerNum = JSON.parseObject(param[index].toString()).getString("value")
                                }
                                "Owner" -> {
                                    owner = JSON.parseObject(param[index].toString()).getString("value")
                                    locationName["Owner"] = owner
                                }
                                "Insured" -> {
                                    insured = JSON.parseObject(param[index].toString()).getString("value")
                                    locationName["Insured"] = insured
                                }
                                "subInsurerCode" -> {
                                    subInsurerCode = JSON.parseObject(param[index].toString()).getString("value")
                                }
                                "InsuredYear" -> {
                                    insuredYear = JSON.parseObject(param[index].toString()).getString("value")
                                }
                                "SecondInsured" -> {
                                    secondInsured = JSON.parseObject(param[index].toString()).getString("value")
                                    locationName["SecondInsured"] = secondInsured
                                }
                                "SecondInsuredYear" -> {
                                    secondInsuredYear = JSON.parseObject(param[index].toString()).getString("value")
                                }
                                "ThirdInsured" -> {
                                    thirdInsured = JSON.parseObject(param[index].toString()).getString("value")
                                    locationName["ThirdInsured"] = thirdInsured
                                }
                                "ThirdInsuredYear" -> {
                                    thirdInsuredYear = JSON.parseObject(param[index].toString()).getString("value")
                                }
                            }
                        }
                        // Takes the part before the first dot as the major version: "10.0.1" gives
                        // 10, "8.1.0" gives 8 and "9" gives 9. A part that is not numeric makes
                        // toInt throw.
                        val systemVersion = SystemUtil.getSystemVersion()
                        val dotIndex = systemVersion.indexOf(".")
                        val majorVersion = if(dotIndex < 0){
                            systemVersion.toInt()
                        }else{
                            systemVersion.substring(0,dotIndex).toInt()
                        }
                        // Major versions above 9 pass, and HarmonyOS passes whatever its number;
                        // for example, "9" fails unless SystemUtil.isHarmonyOs() is true.
                        val isSupportedSystem = majorVersion > 9||SystemUtil.isHarmonyOs()
                        if (!isSupportedSystem){
                            // On an unsupported system, confirming the dialog finishes the
                            // activity and nothing is started.
                            OneButtonDialog({
                                finish()
                            }, "该手机系统版本存在兼容问题，建议使用安卓10及以上系统版本"
                            ).show(supportFragmentManager, "")
                        }else{
                            getJumpEvent(
                                available,
                                todoState,
                                isSign,
                                signNum,
                                customerNum,
                                intent.getStringExtra("insuranceNo"),
                                owner,
                                insured,
                                secondInsured,
                                thirdInsured,
                                subInsurerCode,
                                insuredYear,
                                secondInsuredYear,
                                thirdInsuredYear,
                                makeTime)
                        }
                    }
                }
            }
        }
    }

    /**
     * The log upload runs before the space check, so the data is logged even when the start is
     * refused. Free space must be strictly above ALLOW_NEXT: exactly 2,147,483,648 bytes is
     * refused with a toast, and the activity stays open.
     */
    fun getJumpEvent(
        available:Long,
        todoState: String,
        isSign: String,
        sign: String,
        customerNum: String,
        insuranceNo: String,
        owner: String,
        insured: String,
        secondInsured: String,
        thirdInsured: String,
        subInsurerCode: String,
        insuredYear: String,
        secondInsuredYear: String,
        thirdInsuredYear: String,
        makeTime: String,
    ){
        val jsonObject = JSONObject()
        jsonObject.put("insuranceNo",insuranceNo)
        jsonObject.put("todoState",todoState)
        jsonObject.put("isSign",isSign)
        jsonObject.put("sign",sign)
        jsonObject.put("owner",owner)
        jsonObject.put("customerNum",customerNum)
        jsonObject.put("userId",userId)
        jsonObject.put("makeTime",makeTime)
        mViewModel.getUploadLog(intent.getStringExtra("insuranceNo"), "开始双录时数据：$jsonObject")
        if (available <= ALLOW_NEXT){
            Toast.makeText(this, "存储空间不足2048M，请清理后再试！", Toast.LENGTH_SHORT).show()
            return
        }
        if (checkId == R.id.one) {
            // This still reads the activity's own intent; the local intent declared next hides it
            // for the rest of the block.
            print("number 1 = " + intent.getStringExtra("number"))
            val intent =
                Intent(this, VideoRecordActivity::class.java)
            // The "number" extra is the MD5 of the policy number, not the number itself.
            intent.putExtra("number", MD5Utils.MD5(insuranceNo))
            intent.putExtra("insurance_no", insuranceNo)
            intent.putExtra("sign", sign)
            intent.putExtra("isSign", isSign)
            intent.putExtra("todoState", todoState)
            intent.putExtra("makeTime", makeTime)
            intent.putExtra("haveLocation", haveLocation)
            // locationName travels as a Serializable bundle entry under "locationList".
            val serializableMap = SerializableMap()
            serializableMap.map = locationName
            val bundle = Bundle()
            bundle.putSerializable("locationList", serializableMap)
            intent.putExtras(bundle)
            startActivity(intent)
            finish()
        } else {
            // Permission comes from the user info loaded in initView; any value other than "1",
            // including null, leads to the refusal toast.
            if (isRemoteAuthority == "1") {
                // The remote path passes the three insured names and years as separate extras
                // rather than a map, plus the user id.
                val intent = Intent(
                    this,
                    ShareWeChatActivity::class.java
                )
                intent.putExtra("insuranceNo", insuranceNo)
                intent.putExtra("owner", owner)
                intent.putExtra("insured", insured)
                intent.putExtra("secondInsured", secondInsured)
                intent.putExtra("thirdInsured", thirdInsured)
                intent.putExtra("todoState", todoState)
                intent.putExtra("subInsurerCode", subInsurerCode)
                intent.putExtra("user_id", userId)
                intent.putExtra("isSign", isSign)
                intent.putExtra("haveLocation", haveLocation)
                intent.putExtra("sign", sign)
                intent.putExtra("insuredYear", insuredYear)
                intent.putExtra("secondInsuredYear", secondInsuredYear)
                intent.putExtra("thirdInsuredYear", thirdInsuredYear)
                intent.putExtra("makeTime", makeTime)
                startActivity(intent)
                finish()
            } else {
                // Sets the record view clickable again after a refusal; the activity stays open so
                // the user can pick another mode.
                record.isClickable = true
                Toast.makeText(
                    this,
                    "抱歉，您没有权限使用远程双录，请联系管理员进行开通！",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * Requests user info once. Its observer stores the remote permission, the location flag and
     * the user id that getJumpEvent reads, and the defaults stay until that answer arrives.
     */
    override fun initView() {
        mViewModel.getUserInfo()
        mViewModel.userInfoLiveData.observe(this) {
            isRemoteAuthority = it.isRemoteAuthority
            haveLocation = it.haveLocation
            userId = it.id.toString()
        }
    }

    /**
     * The layout that the kotlinx synthetic view references (webAdd, hasMemory, progress, record)
     * come from.
     */
    override fun initLayout(): Int {
        return R.layout.activity_record_tips
    }

    override fun initViewModelClass(): Class<RecordTipsViewModel> {
        return RecordTipsViewModel::class.java
    }

}
