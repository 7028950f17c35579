package com.prinorix.vsrecorduat.ui.home

import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.utils.DataStore

fun fetchTodoIfNotUploaded(adapter:HomeAdapter, item: InsuranceItemBean) {
    if (!DataStore.getBool("ifUploaded")) {
        adapter.getSelTransactionTodo(item)
    }
}
