/*
 * getInsuranceIfo fetches insurance data through HomeRepository inside launch and stores the
 * rejected entries in DataPoolUtils. It then calls getRejectData, which reads the pool, sorts it
 * and posts it to rejectLiveData. Failures show the error message as a toast and leave the
 * previous list in place.
 */
package com.prinorix.vsrecorduat.ui.reject

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.ui.home.HomeRepository
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.getLongTime
import com.prinorix.vsrecorduat.base.BaseViewModel

class RejectViewModel : BaseViewModel() {

    /**
     * Observed by RejectFragment; each post replaces the whole list.
     */
    val rejectLiveData: MutableLiveData<List<InsuranceItemBean>> = MutableLiveData()

    private val repository: HomeRepository by lazy { HomeRepository() }

    fun getInsuranceIfo() {
        launch(
            block = {
                val info = repository.getInsuranceDataInfo(0)
                DataPoolUtils.injectRejectData(info.insuranceAppSearchesRejected)
                getRejectData()
            },
            error = {
                Toast.makeText(App.context, it.message, Toast.LENGTH_SHORT).show()
            },
            complete = {}
        )
    }

    fun getRejectData() {
        // The pool is read and sorted in place, so this also works offline after an earlier fetch.
        val rejectData = DataPoolUtils.getRejectData()
        // Newest first
        if (rejectData.size > 1) {
            // With make times converted by getLongTime to 100, 300 and 200, the order becomes 300,
            // 200, 100. The size check skips sorting empty or single-item lists.
            rejectData.sortByDescending {
                getLongTime(it.makeTime)
            }
        }
        rejectLiveData.value = rejectData
    }
}
