/*
 * Builds the login request body and returns the user info from the response.
 */
package com.prinorix.vsrecorduat.ui.login

import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.net.ApiService
import com.prinorix.vsrecorduat.net.RetrofitHelper
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import org.json.JSONObject

class LoginRepository {
    private val apiService: ApiService by lazy { RetrofitHelper.getApiService() }
    suspend fun login(
        account: String,
        password: String,
    ): UserInfoBean {
        val salt = "1234"
        // The password is hashed twice, as MD5 of the salt followed by MD5 of the plain password.
        // The salt is sent with it.
        val md5Password = MD5Utils.MD5(salt + MD5Utils.MD5(password))
        val param = JSONObject()
        param.put("account", account)
        param.put("password", md5Password)
        param.put("clientType", "Android")
        param.put("salt", salt)
        // Exceptions from the network call propagate to the calling coroutine.
        val result = apiService.login(param.getRequestBodyForJson())
        return result.fullData()
    }
}
