/*
 * Runs an ID-document OCR check on a photo and reports the holder's name and number to
 * RecordViewModel. It first reads the applicant's ID type from the risk parameters and uses it to
 * pick both the OCR endpoint path and the response field names. Next it gets an access token,
 * cached in DataStore, and posts the Base64 image. Any exception at any step, including a missing
 * field, goes to idCheckFailure instead of idCheckSuccess. RecordViewModel.idCheck calls check on
 * the IO dispatcher, which matters because the token call and the OCR post block.
 */
package com.prinorix.vsrecorduat.ui.record

import androidx.lifecycle.viewModelScope
import com.prinorix.vsrecorduat.utils.Base64Util
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.HttpUtil
import com.prinorix.vsrecorduat.utils.print
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * 百度身份认证
 */
internal class RecordIdCheck(
    private val picPath: String,
    private val viewModel: RecordViewModel
) {
    suspend fun check() {
        //百度身份认证
        try {
            // The risk parameter string must parse as a JSON array of objects, each with a "key"
            // and a "value" array. Only the first value of the appntIdType entry is used. If no
            // such entry exists, idType stays empty, so the default idcard path and the default
            // field names apply.
            val jsonRisk = JSONArray(DataPoolUtils.getRiskParam())
            var idType = ""
            val jsonSize = jsonRisk.length()
            for (i in 0 until jsonSize) {
                // A non-object element fails this cast. The Throwable catch below routes that to
                // the failure callback.
                val jo = jsonRisk.get(i) as JSONObject
                if (jo.getString("key") == "appntIdType") {
                    val ja = jo.getJSONArray("value")
                    idType = ja.get(0) as String
                    break
                }
            }
            // Unmatched ID types keep the idcard path. For example, "护照" selects the passport
            // path, but its name is still read from the default "姓名" field below.
            var idCardPath = "idcard"
            if (idType.isNotEmpty()) {
                when (idType) {
                    "户口簿" -> {
                        idCardPath = "household_register"
                    }
                    "护照" -> {
                        idCardPath = "passport"
                    }
                    "港澳居民来往内地通行证（回乡证)" -> {
                        idCardPath = "HK_Macau_exitentrypermit"
                    }
                    "台湾居民来往大陆通行证(台胞证)" -> {
                        idCardPath = "taiwan_exitentrypermit"
                    }
                    "居民身份证" -> {
                        idCardPath = "idcard"
                    }
                    else -> {}
                }
            }
            // A new client is built for each check. It is used only for the token request, while
            // the OCR post goes through HttpUtil.
            val idClient = OkHttpClient.Builder().build()
            // The token is cached in DataStore with its expiry and fetched again when the stored
            // value is empty or expired. The call blocks the current thread.
            val accessToken = if (DataStore.getString("access_token").isEmpty() || DataStore.getLong("access_token_expires") < System.currentTimeMillis()) {
                val tokenRequest: Request = Request.Builder()
                    .url("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_API_KEY&&client_secret=YOUR_SECRET_KEY")
                    .build()
                val idResponse = idClient.newCall(tokenRequest).execute()
                val tokenResult = JSONObject(idResponse.body?.string())
                val token = tokenResult.getString("access_token")
                DataStore.putString("access_token", token)
                DataStore.putLong("access_token_expires", System.currentTimeMillis() + tokenResult.getLong("expires_in") * 1000)
                token
            } else {
                DataStore.getString("access_token")
            }
            // The Base64 image is URL-encoded because it travels as a form field, where characters
            // such as "+" and "/" would otherwise be altered. id_card_side=front is sent for every
            // document type.
            val strImg = Base64Util.encode(FileUtil.getimage(picPath))
            //身份证识别
            val httpUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/${idCardPath}"
            val params = "id_card_side=front&image=" + URLEncoder.encode(strImg, "UTF-8")
            val resultStr = HttpUtil.post(httpUrl, accessToken, params)
            // If the response has no words_result object (for example, an error reply), this
            // throws and the check ends in idCheckFailure.
            val resultJson = JSONObject(resultStr).getJSONObject("words_result")
            // The name field depends on the document type. Household register uses "Name", the two
            // travel permits use "NameChn", and every other type, including passport and an empty
            // idType, uses "姓名".
            val idName = when (idType) {
                "户口簿" -> {
                    resultJson.getJSONObject("Name").getString("words")
                }
                "港澳居民来往内地通行证（回乡证)" -> {
                    resultJson.getJSONObject("NameChn").getString("words")
                }
                "台湾居民来往大陆通行证(台胞证)" -> {
                    resultJson.getJSONObject("NameChn").getString("words")
                }
                else -> {
                    resultJson.getJSONObject("姓名").getString("words")
                }
            }
            // The number field also depends on the type. Both travel permits use "CardNum",
            // household register uses "CardNo", and passport uses "护照号码". The resident ID card and
            // any other value use "公民身份号码".
            val idNum = when (idType) {
                "港澳居民来往内地通行证（回乡证)" -> {
                    resultJson.getJSONObject("CardNum").getString("words")
                }
                "户口簿" -> {
                    resultJson.getJSONObject("CardNo").getString("words")
                }
                "护照" -> {
                    resultJson.getJSONObject("护照号码").getString("words")
                }
                "台湾居民来往大陆通行证(台胞证)" -> {
                    resultJson.getJSONObject("CardNum").getString("words")
                }
                "居民身份证" -> {
                    resultJson.getJSONObject("公民身份号码").getString("words")
                }
                else -> {
                    resultJson.getJSONObject("公民身份号码").getString("words")
                }
            }
            // check runs on the IO dispatcher, so the result is handed back on the main
            // dispatcher.
            viewModel.viewModelScope.launch(Dispatchers.Main, block = { viewModel.idCheckSuccess(idName, idNum) })
        } catch (e: Throwable) {
            e.printStackTrace()
            viewModel.viewModelScope.launch(Dispatchers.Main, block = { viewModel.idCheckFailure() })
            print("身份认证异常 = $e")
        }
    }
}
