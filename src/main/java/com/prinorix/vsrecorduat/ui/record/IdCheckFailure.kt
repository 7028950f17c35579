/*
 * Marks the identity check as failed by publishing false with no name and ID pair.
 */
package com.prinorix.vsrecorduat.ui.record

/** 对象信息核查失败 */
suspend fun RecordViewModel.idCheckFailure() {
    identityInfoLiveData.value = false to null
}
