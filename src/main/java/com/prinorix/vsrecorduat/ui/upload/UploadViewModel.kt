/*
 * Loads uploaded insurance records through HomeRepository, stores them in DataPoolUtils and
 * publishes the pooled list to uploadLiveData ordered by makeTime, largest first;
 * publishUploadData can also be called alone to republish whatever the pool holds.
 */
package com.prinorix.vsrecorduat.ui.upload

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.ui.home.HomeRepository
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.getLongTime
import com.prinorix.vsrecorduat.base.BaseViewModel

class UploadViewModel : BaseViewModel() {
    val uploadLiveData = MutableLiveData<List<InsuranceItemBean>>()
    private val repository by lazy { HomeRepository() }

    fun getInsuranceIfo(pageSize: Int) {
        launch({
            val info = repository.getInsuranceDataInfo(pageSize)
            // Fill the pool first, since publishUploadData reads the list back from DataPoolUtils
            // rather than from info.
            DataPoolUtils.injectUploadData(info.insuranceAppSearchesUploaded)
            publishUploadData()
        }, {
            Toast.makeText(App.getContext(), it.message,Toast.LENGTH_SHORT).show()
        }, onError = {

        })
    }

    fun publishUploadData() {
        val data = DataPoolUtils.getUploadData()
        // Lists of zero or one item are published unsorted.
        if (data.size > 1) {
            // Sorts the list returned by the pool in place.
            data.sortByDescending {
                it.makeTime.getLongTime()
            }
        }
        // Assigns value rather than posting it, so this must run on the main thread.
        uploadLiveData.value = data
    }
}
