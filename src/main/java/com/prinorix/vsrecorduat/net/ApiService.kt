/*
 * Retrofit interface in which each suspend function becomes one HTTP call. Relative paths resolve
 * against the client's base URL, while login's absolute URL is used as written. Bodies are
 * caller-built RequestBody values, @Path segments are substituted into the URL, @Query values are
 * appended, and @Header or @HeaderMap values are set per call. Responses are converted into
 * ApiResult or ApiResultMsg wrappers, so callers run these from a coroutine and read the wrapped
 * payload.
 */
package com.prinorix.vsrecorduat.net

import com.prinorix.vsrecorduat.bean.AddressResolutionBean
import com.prinorix.vsrecorduat.bean.CmsConfigBean
import com.prinorix.vsrecorduat.bean.CommonBean
import com.prinorix.vsrecorduat.bean.FrameFileInfo
import com.prinorix.vsrecorduat.bean.GetBusinessOrderInformationBean
import com.prinorix.vsrecorduat.bean.MobileCheckBean
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.google.gson.JsonObject

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.prinorix.vsrecorduat.base.ApiResult
import com.prinorix.vsrecorduat.base.ApiResultMsg

/**
 * FileName: ApiService
 * Description: api 接口的定义
 */
interface ApiService {
    /**
     * 用户登录接口
     */
    @POST("https://service.example/vcs/api/user/_login")
    suspend fun login(
        @Body requestBody: RequestBody
    ): ApiResult<UserInfoBean>

    /**
     * 获取当前用户信息
     */
    @GET("vcs/api/user/_currentUser")
    suspend fun getUserInfo(
    ): ApiResult<UserInfoBean>

    /**
     *  检测用户当前手机号是否处于通话状态
     */
    @POST("vcs/api/mobile/incomm/check")
    suspend fun getMobileCheck(
        @Body requestBody: RequestBody
    ): ApiResult<MobileCheckBean>

    /**
     * 上传日志到服务器
     */
    @POST("vcs/api/appLog/coll")
    suspend fun getUploadLog(
        @Body requestBody: RequestBody
    ): ApiResult<String>

    /**
     * 获取录屏提示信息
     */
    @POST("vcs/api/tips")
    suspend fun getRecordTips(
        @Body requestBody: RequestBody
    ): ApiResult<List<RecordTipsBean>>

    /**
     *  获取客户端配置
     */
    @GET("vcs/api/client/config")
    suspend fun getCmsConfig(
        @Header("client-info") clientInfo: String
    ): ApiResult<CmsConfigBean>


    /**
     * 获取rtc token 接口
     */
    @POST("vcs/api/secret/_login")
    suspend fun getRtcToken(
        @Body requestBody: RequestBody
    ): ApiResult<String>


    /**
     * 获取业务单号录入信息接口
     */
    @GET("vcs/api/transaction/selTransactionTodo/{transactionNo}")
    suspend fun getSelTransactionTodo(
        @Path("transactionNo") transactionNo: String
    ): ApiResultMsg<String>


    /**
     *  保存待办进录屏列表
     */
    @POST("vcs/api/transaction-todo/add")
    suspend fun saveTransaction(
        @Body requestBody: RequestBody
    ): ApiResult<String>

    /**
     *  获取业务单新详情接口
     */
    @GET("vcs/api/transaction-todo/query/{transactionNo}")
    suspend fun getBusinessOrderInformation(
        @Path("transactionNo") transactionNo: String
    ): ApiResult<GetBusinessOrderInformationBean>


    /**
     *  删除待办列表业务单
     */
    @GET("vcs/api/transaction-todo/del/{transactionNo}")
    suspend fun delTransaction(
        @Path("transactionNo") transactionNo: String
    ): ApiResult<String>



    /**
     *  上传日志文件
     */
    @POST("vcs/api/appLog/upload")
    suspend fun getUploadFileLog(
        @Body requestBody: RequestBody
    ): ApiResultMsg<String>


    /**
     * 获取更新信息
     */
    @GET("vcs/api/client/details?type=Android_3")
    suspend fun getUpdateInfo(
    ): ApiResult<List<UpdateInfo>>


    /**
     *  根据uploadId获取上传进度
     */
    @GET("rbu/zhongyidrtest-video/{random}/profile")
    suspend fun getUploadFrameInfo(
        @HeaderMap headers: HashMap<String, String>,
        @Path("random") random: String,
        @Query("uploadId") uploadId: String
    ): ApiResult<FrameFileInfo>

    /**
     *  根据上传时录屏文件名成uploadId
     */
    @GET("rbu/zhongyidrtest-video/{random}/uploads")
    suspend fun getUploadId(
        @HeaderMap headers: HashMap<String, Any>,
        @Path("random") random: String
    ): ApiResult<JsonObject>

    /**
     *  通知云端上传完成
     */
    @POST("{videoBucket}/{fileName}/merge")
    suspend fun mergeFile(
        @Header("x-ycore-cms-token") cmsToken: String,
        @Header("client-info") clientInfo: String,
        @Path("videoBucket") videoBucket: String,
        @Path("fileName") fileName: String,
        @Query("uploadId") uploadId: String,
        @Body requestBody: RequestBody
    ): ApiResult<String>

    /**
     *  云端判断这个业务单号是否已经有视频上传
     */
    @GET("vcs/api/transaction-todos/videoDeleteCheck/{transactionNo}")
    suspend fun getVideoDeleteCheck(
        @Path("transactionNo") transactionNo: String
    ): ApiResult<String>

    /**
     * Returns ApiResultMsg<String>, the same wrapper getSelTransactionTodo and getUploadFileLog
     * use, rather than ApiResult; the caller chooses the body's content and media type.
     */
    @POST("vcs/api/transaction/checkAddress")
    suspend fun getCheckAddress(
        @Body requestBody: RequestBody
    ): ApiResultMsg<String>

    /**
     * Posts under the vcs/gcapi prefix rather than vcs/api, and converts the reply into
     * AddressResolutionBean.
     */
    @POST("vcs/gcapi/reverseGeocoding")
    suspend fun getAddressResolution(
        @Body requestBody: RequestBody
    ): ApiResult<AddressResolutionBean>

    /**
     * Retrofit turns the Int month into its decimal text, so month = 3 requests
     * getInsuranceAppSearchListByUserNew?month=3.
     */
    @GET("vcs/api/transaction/getInsuranceAppSearchListByUserNew")
    suspend fun getInsuranceInfo(
        @Query("month") month: Int
    ): ApiResult<CommonBean>

    /**
     * The header map is added to this request only, and Retrofit rejects a null map or a null key
     * or value. userId = "u1" and roomId = "r2" give the query ?userId=u1&roomId=r2, and the reply
     * is read as a String-to-String map.
     */
    @GET("vcs/api/secret/getLocation")
    suspend fun getMiniLocation(
        @HeaderMap headers: HashMap<String, String>,
        @Query("userId") userId: String,
        @Query("roomId") roomId: String
    ): ApiResult<HashMap<String, String>>

}
