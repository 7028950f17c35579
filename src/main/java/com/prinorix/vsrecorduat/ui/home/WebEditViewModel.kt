/*
 * Sends save, order-lookup and update requests through the shared Retrofit service inside
 * BaseViewModel's launch; a save posts true to saveResultLiveData and a lookup posts the fetched
 * bean, while the update result is discarded.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.GetBusinessOrderInformationBean
import com.prinorix.vsrecorduat.net.ApiService
import com.prinorix.vsrecorduat.net.RetrofitHelper
import com.prinorix.vsrecorduat.utils.getRequestBodyForJson
import org.json.JSONObject
import com.prinorix.vsrecorduat.base.BaseViewModel

class WebEditViewModel : BaseViewModel() {

    private val apiService: ApiService by lazy { RetrofitHelper.apiService }
    val saveResultLiveData = MutableLiveData<Boolean>()
    val businessOrderInformationData = MutableLiveData<GetBusinessOrderInformationBean>()

    //保存数据
    fun saveTransaction(saveInfo: String) {
        // The second lambda and onError both show the same failure toast with the exception
        // message, so either failure route looks identical to the user.
        launch({
            // saveInfo must be valid JSON text, since JSONObject throws on malformed input.
            val result = apiService.saveTransaction(
                JSONObject(saveInfo).getRequestBodyForJson()
            )
            result.fullData()
            // Set only after fullData() returns; false is never posted.
            saveResultLiveData.value = true
        }, {
            Toast.makeText(App.context, "提交失败:${it.message}", Toast.LENGTH_SHORT).show()
        }, onError = {
            Toast.makeText(App.context, "提交失败:${it.message}", Toast.LENGTH_SHORT).show()
        })

    }

    //获取业务订单信息
    fun getBusinessOrderInformation(transactionNo: String) {
        launch({
            // Unlike saveTransaction, this passes no failure handler, so no toast appears here.
            val result = apiService.getBusinessOrderInformation(transactionNo).fullData()
            businessOrderInformationData.value = result
        })
    }

    //获取更新信息
    fun getUpdateInfo() {
        launch({
            apiService.getUpdateInfo().fullData()
        })
    }
}
