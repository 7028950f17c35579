/*
 * Fetches insurance info through the shared Retrofit API service and defines the DataStore key for
 * the selected upload time range.
 */
package com.prinorix.vsrecorduat.ui.upload

import com.prinorix.vsrecorduat.bean.CommonBean
import com.prinorix.vsrecorduat.net.RetrofitHelper

const val SELECT_UPLOADED_TIME = "select_uploaded_time"
class UploadRepository {
    private val apiService by lazy {
        RetrofitHelper.apiService
    }

    suspend fun getInsuranceDataInfo(): CommonBean {
        return apiService.getInsuranceInfo(0).fullData()
    }
}
