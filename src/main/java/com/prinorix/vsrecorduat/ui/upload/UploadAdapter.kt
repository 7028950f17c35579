/*
 * Binds each InsuranceItemBean to one row of the upload list, for use as the adapter of
 * UploadFragment's list. BaseQuickAdapter inflates the layout passed in as resId and calls convert
 * once per visible row. convert copies four text fields from the bean and then picks a label and
 * colour from the auditState string. Six state strings are handled: "upload", "exemption", "pass",
 * "grabbed", "auditing" and "waiting".
 */
package com.prinorix.vsrecorduat.ui.upload

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.InsuranceItemBean

class UploadAdapter(resId: Int) :
    BaseQuickAdapter<InsuranceItemBean, BaseViewHolder>(resId) {

    /**
     * Runs for each bind, including rebinds of recycled holders, so every view it touches is
     * overwritten from the current item.
     */
    override fun convert(holder: BaseViewHolder, item: InsuranceItemBean) {

        // The bean's strings go into the TextViews as they are, with no formatting.
        holder.getView<TextView>(R.id.tvInsuranceName).text = item.riskName
        holder.getView<TextView>(R.id.timeValue).text = item.makeTime
        holder.getView<TextView>(R.id.personValue).text = item.appntName
        holder.getView<TextView>(R.id.insuranceCodeValue).text = item.insuranceNo
        // Show the audit state with its label and colour
        when (item.auditState) {
            "upload" -> {
                holder.getView<TextView>(R.id.upload_state).let {
                    it.setTextColor(Color.parseColor("#DD8A2D"))
                    it.setText("视频处理中")
                }
            }
            "exemption" -> {
                holder.getView<TextView>(R.id.upload_state).let {
                    it.setTextColor(Color.parseColor("#7C8AE2"))
                    it.setText("系统质检通过")
                }
            }
            "pass" -> {
                holder.getView<TextView>(R.id.upload_state).let {
                    it.setTextColor(Color.parseColor("#7C8AE2"))
                    it.setText("通过")
                }
            }
            "grabbed" -> {
                holder.getView<TextView>(R.id.upload_state).let {
                    it.setTextColor(Color.parseColor("#DD8A2D"))
                    it.setText("人工质检中")
                }
            }
            "auditing" -> {
                holder.getView<TextView>(R.id.upload_state).let {
                    it.setTextColor(Color.parseColor("#FF372E"))
                    it.setText("待人工质检")
                }
            }
            "waiting" -> {
                holder.getView<TextView>(R.id.upload_state).let {
                    it.setTextColor(Color.parseColor("#DD8A2D"))
                    it.setText("等待抽检")
                }
            }
        }
    }
}
