/*
 * Fetches transaction, order, device-check, user and record-tip data for the record-tips screen
 * and publishes each result through its own LiveData field. Every public method wraps its request
 * in the base class's launch, passing a success block and, for some methods, failure handlers.
 * Requests are built as JSON and converted with getRequestBodyForJson before they reach the lazily
 * created ApiService. getRecordTips also writes the returned tips into DataPoolUtils, and
 * getUserTime reads the current time from an HTTP Date header.
 */
package com.prinorix.vsrecorduat.ui.record

import android.os.Build
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.GetBusinessOrderInformationBean
import com.prinorix.vsrecorduat.bean.MobileCheckBean
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.net.ApiService
import com.prinorix.vsrecorduat.net.RetrofitHelper
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.SystemUtil
import com.prinorix.vsrecorduat.utils.clientInfoHeader
import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import com.prinorix.vsrecorduat.utils.versionCode
import com.prinorix.vsrecorduat.utils.versionName
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import com.prinorix.vsrecorduat.base.BaseViewModel

class RecordTipsViewModel : BaseViewModel() {

    /**
     * Only getRecordTips sets this: true after non-empty tips are injected into DataPoolUtils, and
     * false for an empty result or either failure handler.
     */
    val requestLiveData = MutableLiveData<Boolean>()

    val userInfoLiveData = MutableLiveData<UserInfoBean>()

    val time = MutableLiveData<Long>()

    val selTransactionTodoData = MutableLiveData<String>()

    val videoDeleteCheck = MutableLiveData<String>()

    val businessOrderInformationData = MutableLiveData<GetBusinessOrderInformationBean>()

    val mobileCheckData = MutableLiveData<MobileCheckBean>()

    /**
     * getUploadLog sets this to true once the upload call returns and to false in its failure
     * handler.
     */
    val buryingPointData = MutableLiveData<Boolean>()

    /**
     * The Retrofit service is resolved on first use, not when the ViewModel is constructed.
     */
    private val apiService: ApiService by lazy { RetrofitHelper.apiService }

    fun getSelTransactionTodo(transactionNo: String) {
        launch({
            selTransactionTodoData.value = apiService.getSelTransactionTodo(transactionNo)
                .fullDataMsg()
        })
    }

    fun getBusinessOrderInformation(transactionNo: String) {
        launch({
            businessOrderInformationData.value =
                apiService.getBusinessOrderInformation(transactionNo).fullData()
        })
    }

    fun getMobileCheck() {
        launch({


            // Builds the device description: model, system name and version, brand, and appVersion
            // as versionName and versionCode joined by an underscore, so "1.2.0" with code 12
            // gives "1.2.0_12".
            val json = JSONObject()
            with(json) {
                put("model", SystemUtil.getSystemModel())
                // HarmonyOS devices report the Harmony version here instead of
                // Build.VERSION.RELEASE.
                if (SystemUtil.isHarmonyOs) {
                    put("system", "HarmonyOs")
                    put("systemVersion", SystemUtil.getHarmonyVersion())
                } else {
                    put("system", "Android")
                    put("systemVersion", Build.VERSION.RELEASE)
                }
                put("brand", SystemUtil.getDeviceBrand())
                put("appVersion", versionName + "_" + versionCode)

            }

            mobileCheckData.value =
                apiService.getMobileCheck(getRequestBodyForJson(json)).fullData()
        },)
    }

    fun getVideoDeleteCheck(transactionNo: String) {
        launch({
            videoDeleteCheck.value = apiService.getVideoDeleteCheck(transactionNo).fullData()
        }, {
            // On failure the error message goes into the same LiveData, so observers get a String
            // either way and must tell a server result from an error text themselves.
            videoDeleteCheck.value = it.message
        })
    }

    fun getUploadLog(insurance: String, type: String) {
        launch({
            val logs = JSONArray()
            val json = JSONObject()

            // The user record is read from DataStore under "userInfo". The cast and the later !!
            // end the block before any upload if the record or its account is missing.
            val bean = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
            val base64String =
                FileUtil.stringToBase64("投保单号：${insurance},操作功能：$type")
            with(json) {
                put("account", bean.account!!)
                put("logDateTime", System.currentTimeMillis())
                put("logType", "info")
                put("logText", base64String!!)
                put("clientInfo", clientInfoHeader)
            }
            // The upload endpoint takes an array, so the single entry is wrapped in a one-element
            // JSONArray.
            logs.put(json)

            apiService.getUploadLog(
                getRequestBodyForJson(
                    logs
                )
            )
            // This is set only after getUploadLog returns without throwing, and the response
            // itself is not inspected.
            buryingPointData.value = true
        }, {
            buryingPointData.value = false
            Toast.makeText(App.getContext(), it.message, Toast.LENGTH_SHORT).show()
        })
    }


    // Loads the record tips for the current risk parameters
    fun getRecordTips() {
        launch({
            val json = JSONObject()
            with(json) {
                // The risk parameters from DataPoolUtils are sent nested under the
                // "transactionData" key.
                put("transactionData", DataPoolUtils.getRiskParam())
            }
            val data = apiService.getRecordTips(getRequestBodyForJson(json)).fullData()
            // A null result and an empty list are treated alike: a toast is shown, false is posted
            // and DataPoolUtils is left untouched.
            if (null == data || data.isEmpty()) {
                Toast.makeText(
                    App.getContext(),
                    "未驳回任何话术节点，无法进行补录。请联系管理员进行处理。",
                    Toast.LENGTH_SHORT
                ).show()
                requestLiveData.value = false
            } else {
                // The tips are injected before true is posted, so an observer reacting to true can
                // already read them from DataPoolUtils.
                DataPoolUtils.injectRecordTips(data)
                requestLiveData.value = true
            }
        }, {
            Toast.makeText(
                App.getContext(),
                "服务器内部错误,返回首页，刷新列表，重新进入",
                Toast.LENGTH_SHORT
            )
                .show()
            // Both failure handlers also post false, so observers see the same value for an empty
            // result and for either kind of failure.
            requestLiveData.value = false
        }, exception = {
            Toast.makeText(
                App.getContext(),
                "请求失败",
                Toast.LENGTH_SHORT
            )
                .show()
            requestLiveData.value = false
        })
    }

    fun getUserInfo() {
        launch({
            userInfoLiveData.value = apiService.getUserInfo().fullData()
        })
    }

    fun getUserTime() {
        launch({
            // The connections block, so they run on the IO dispatcher; the value is set on main.
            time.value = withContext(Dispatchers.IO) {
                try {
                    val url = URL("http://www.baidu.com")
                    val connection = url.openConnection()
                    connection.connect()
                    // URLConnection.date is the response's Date header in epoch milliseconds, or 0
                    // when the header is absent.
                    connection.date
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The second host is tried only if the first connection throws. An exception
                    // here leaves withContext and goes to launch's handling, so time stays
                    // unchanged.
                    val fallbackUrl = URL("http://www.ntsc.ac.cn")
                    val fallbackConnection = fallbackUrl.openConnection()
                    fallbackConnection.connect()
                    fallbackConnection.date
                }
            }

        })
    }
}
