/*
 * Wraps the Retrofit ApiService in suspend calls for the home screen: insurance info, update
 * packages, CMS config, transaction deletion, upload ids, upload logs and video frame info. Each
 * method passes its arguments to the matching ApiService method. It returns the result of
 * fullData() on the response, so callers get the payload type directly and must run inside a
 * coroutine.
 */
package com.prinorix.vsrecorduat.ui.home

import com.prinorix.vsrecorduat.bean.CmsConfigBean
import com.prinorix.vsrecorduat.bean.CommonBean
import com.prinorix.vsrecorduat.bean.FrameFileInfo
import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.net.ApiService
import com.prinorix.vsrecorduat.net.RetrofitHelper
import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import com.google.gson.JsonObject

import java.util.HashMap

import org.json.JSONArray

class HomeRepository {
    /**
     * The service is taken from RetrofitHelper on first use and then shared by every method.
     */
    private val apiService: ApiService by lazy {
        RetrofitHelper.apiService
    }

    //获取险种信息列表
    suspend fun getInsuranceDataInfo(fileType: Int): CommonBean =
            apiService.getInsuranceInfo(fileType).fullData()

    //获取更新包
    suspend fun getUpdateInfo(): List<UpdateInfo> = apiService.getUpdateInfo().fullData()

    //获取cmsToken
    suspend fun getCmsToken(clientInfo : String): CmsConfigBean = apiService.getCmsConfig(clientInfo).fullData()

    suspend fun delTransaction(
        transactionNo: String
    ): String = apiService.delTransaction(transactionNo).fullData()


    /**
     * The headers map is sent with the file name unchanged, and the raw JsonObject is left for the
     * caller to read.
     */
    suspend fun getUploadId(
        headers: HashMap<String, Any>,
        fileName: String
    ): JsonObject = apiService.getUploadId(headers,fileName).fullData()


    suspend fun getUploadLog(
        logs: JSONArray
    ): String {
        // The log entries are turned into a JSON request body before sending.
        return apiService.getUploadLog(getRequestBodyForJson(logs)).fullData()
    }

    //上传视频分片信息
    suspend fun getUploadFrameInfo(headers: HashMap<String, String>, fileName: String, uploadId: String): FrameFileInfo =
            apiService.getUploadFrameInfo(headers, fileName, uploadId).fullData()
}
