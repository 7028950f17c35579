/*
 * Publishes a passed identity check with the verified name and ID card number.
 */
package com.prinorix.vsrecorduat.ui.record

/** 对象信息核查成功 */
suspend fun RecordViewModel.idCheckSuccess(name: String, idCard: String) {
    identityInfoLiveData.value = true to (name to idCard)
}
