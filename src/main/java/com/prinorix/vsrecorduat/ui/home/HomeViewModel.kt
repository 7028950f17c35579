/*
 * Loads the home screen's insurance lists, reject list, update info and upload credentials through
 * HomeRepository, and posts the results to LiveData for the screen to observe. Each public method
 * runs its work through BaseViewModel.launch. The second lambda handles errors that carry a code
 * and message, and the named exception lambda is a separate handler. Fetched lists go into the
 * shared DataPoolUtils pools before any LiveData is set. Log uploads read the stored userInfo and
 * send Base64-encoded JSON records.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.clientInfoHeader
import com.prinorix.vsrecorduat.utils.getLongTime
import com.prinorix.vsrecorduat.utils.saveDirectoryLogs
import com.prinorix.vsrecorduat.utils.versionCode
import com.prinorix.vsrecorduat.base.BaseViewModel
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class HomeViewModel : BaseViewModel() {
    /**
     * Created lazily on first use, then shared by every call in this view model.
     */
    private val repository by lazy { HomeRepository() }

    /**
     * The first value is the success flag and the second is the waiting list. (true, null) means a
     * 401 or 1212 response, which is treated as success with no data.
     */
    val homeDataLiveData = MutableLiveData<Pair<Boolean, List<InsuranceItemBean>?>>() //首页数据
    val updateInfoUrl = MutableLiveData<UpdateInfo>() //升级信息
    val delTransactionLiveData = MutableLiveData<Boolean>()//删除结果
    /**
     * Holds the reject pool sorted by makeTime, newest first.
     */
    val rejectLiveData = MutableLiveData<MutableList<InsuranceItemBean>>()
    val uploadAPPLogData = MutableLiveData<Boolean>()

    fun getInsuranceIfo() {
        launch({
            val insuranceDataInfo = repository.getInsuranceDataInfo(0)
            // All three pools are refreshed from the same response before homeDataLiveData is set,
            // so observers triggered by it read up-to-date pools.
            DataPoolUtils.injectRejectData(insuranceDataInfo.insuranceAppSearchesRejected)
            DataPoolUtils.injectHomeData(insuranceDataInfo.insuranceAppSearchesWaiting) //录制中 需要展示的数据
            //上传数据保存在队列
            DataPoolUtils.injectUploadData(insuranceDataInfo.insuranceAppSearchesUploaded)
            homeDataLiveData.value =
                Pair(
                    true,
                    insuranceDataInfo.insuranceAppSearchesWaiting
                )
        }, {
            Toast.makeText(App.context, it.message, Toast.LENGTH_SHORT).show()
            //401 和 1212 视为成功，但不带数据
            if (it.code == 401 || it.code == 1212)
                homeDataLiveData.value =
                    Pair(
                        true,
                        null
                    )
            else
                homeDataLiveData.value = Pair(false, null)
        }, exception = {
            homeDataLiveData.value = Pair(false, null)
        })
    }


    fun getRejectIfo() {
        launch({
            val insuranceDataInfo = repository.getInsuranceDataInfo(0)
            //驳回队列
            DataPoolUtils.injectRejectData(insuranceDataInfo.insuranceAppSearchesRejected)
            // Reads the pool back rather than the response list, so the result is whatever
            // injectRejectData keeps.
            val rejectData = DataPoolUtils.getRejectData()
            //按制作时间倒序排列
            if (rejectData.size > 1) {
                rejectData.sortByDescending { getLongTime(it.makeTime) }
            }
            rejectLiveData.value = rejectData
        }, {
            Toast.makeText(App.context, it.message, Toast.LENGTH_SHORT).show()
        }, exception = {
        })
    }

    //更新
    fun getUpdateInfo() {
        launch({
            val updateInfo = repository.getUpdateInfo()
            // Only the first entry is checked. It is posted only when checkVersion is above the
            // installed versionCode: 12 against 11 posts it, 11 against 11 does not.
            if (updateInfo.isNotEmpty()) {
                val updateInfoBean = updateInfo[0]
                if (updateInfoBean.checkVersion > versionCode)
                    updateInfoUrl.value = updateInfoBean
            }
        })
        // Starts its own launch straight away and does not wait for the update check.
        getCmsConfig()
    }

    //调用cms库上传视频准备
    private fun getCmsConfig() {
        launch({
            val cmsToken = repository.getCmsToken(clientInfoHeader)
            // The token and bucket stored here are read later by the upload code, under these
            // exact keys.
            DataStore.putString("cms_token", cmsToken.cmsToken)
            DataStore.putString("video_bucked", cmsToken.cmsLocation.videoBucket)
        })
    }

    //删除
    fun delTransaction(transactionNo: String) {
        launch({
            repository.delTransaction(transactionNo)
            // Set to true only after delTransaction returns without throwing.
            delTransactionLiveData.value = true
        }, {
            delTransactionLiveData.value = false
            Toast.makeText(App.context, it.message, Toast.LENGTH_SHORT).show()

        })
    }

    //上传应用日志/crash日志
    fun getUploadLogs(type: String, logType: String) {
        launch({
            val jsonArray = JSONArray()
            // Builds one record per file in the logs/type directory.
            val files = FileUtil.getAllDataFileName(File("$saveDirectoryLogs/$type").absolutePath) //获取所有文件
            val userInfoBean =
                DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
            for (i in files!!.indices) {
                val readFileAsString =
                    FileUtil.readFileAsString(File("$saveDirectoryLogs/$type/${files[i]}").absolutePath)
                val stringToBase64 = FileUtil.stringToBase64(readFileAsString!!)
                val jsonObject = JSONObject()
                jsonObject.put("account", userInfoBean.account!!)
                // The log date is taken from the file name, not from the time of upload.
                jsonObject.put("logDateTime", FileUtil.getAllFileName(files[i]))
                jsonObject.put("logType", logType)
                jsonObject.put("logText", stringToBase64!!)
                jsonObject.put("clientInfo", clientInfoHeader)
                jsonArray.put(jsonObject)
            }
            // Sends all records in one request, so an empty directory sends an empty array.
            repository.getUploadLog(jsonArray)
            uploadAPPLogData.value = true
        }, {
            uploadAPPLogData.value = false
            Toast.makeText(App.context, it.message, Toast.LENGTH_SHORT).show()
        })
    }

    //page Logs
    fun getUploadLog(insurance: String, type: String) {
        launch({
            val jsonArray = JSONArray()
            val userInfoBean =
                DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
            val logText =
                FileUtil.stringToBase64("投保单号：${insurance},操作功能：$type")
            val jsonObject = JSONObject()
            jsonObject.put("account", userInfoBean.account!!)
            // Uses the current time in milliseconds, unlike the file-name dates in getUploadLogs.
            jsonObject.put("logDateTime", System.currentTimeMillis())
            jsonObject.put("logType", "info")
            jsonObject.put("logText", logText!!)
            jsonObject.put("clientInfo", clientInfoHeader)
            jsonArray.put(jsonObject)
            // Posts no LiveData result, so failures show only as a Toast.
            repository.getUploadLog(jsonArray)
        }, {
            Toast.makeText(App.context, it.message, Toast.LENGTH_SHORT).show()
        })
    }

}
