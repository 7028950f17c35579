/*
 * Collects upload state for one policy into a JSON object, taking values both from the arguments
 * and from DataStore. The object's text is then sent through the adapter's getBuryingPoint.
 */
package com.prinorix.vsrecorduat.ui.home

import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import org.json.JSONObject

/**
 * @desc 上传日志
 */

suspend fun uploadLog(
    mAdapter: HomeAdapter,
    item: InsuranceItemBean,
    isRebuttal: Boolean,
    signImageFiles: List<String>?,
    uploadCodeFile: String
) {
    val jsonObject = JSONObject()
    jsonObject.put("投保单号", item.insuranceNo)
    jsonObject.put("视频是否为自动上传", DataStore.getBool("performClick", false))
    jsonObject.put("单类型", item.todoState)
    jsonObject.put("是否是驳回单", isRebuttal)
    // Reads a count saved under the insurance number followed by the suffix number, giving 0 when
    // nothing is saved.
    jsonObject.put("驳回单签字", DataStore.getInt(item.insuranceNo + "number", 0))
    // signImageFiles must be non-null. For ["a.png","b.png"] this gives "2,文件名：[a.png, b.png]".
    jsonObject.put("签字图片文件个数",signImageFiles!!.size.toString() + ",文件名：" + signImageFiles)
    jsonObject.put("新建单签字", DataStore.getString("Sign"))
    jsonObject.put("是否上传过的图片文件", FileUtil.fileIsExists(uploadCodeFile))
    jsonObject.put("是否签字", DataStore.getString("isSign"))
    mAdapter.getBuryingPoint(jsonObject.toString())
}
