/*
 * Binds each InsuranceItemBean to a row showing its risk name, make time, applicant name and
 * insurance number. The re-record button, the reject button and the whole row are registered as
 * child click targets, so the host's child click listener fires for all three. The reject button's
 * label is chosen from the item's auditState.
 */
package com.prinorix.vsrecorduat.ui.reject

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.InsuranceItemBean

class RejectAdapter(resId: Int) :
    BaseQuickAdapter<InsuranceItemBean, BaseViewHolder>(resId, null) {

    init {
        // Registering these ids here is what makes setOnItemChildClickListener in the fragment
        // receive taps on these views.
        addChildClickViewIds(R.id.reject_re_recorder)
        addChildClickViewIds(R.id.reject_reject)
        addChildClickViewIds(R.id.item_view_layout)
    }

    override fun convert(holder: BaseViewHolder, item: InsuranceItemBean) {

        holder.getView<TextView>(R.id.tvInsuranceName).text = item.riskName
        holder.getView<TextView>(R.id.timeValue).text = item.makeTime
        holder.getView<TextView>(R.id.personValue).text = item.appntName
        holder.getView<TextView>(R.id.insuranceCodeValue).text = item.insuranceNo
        val rejectBtn = holder.getView<TextView>(R.id.reject_reject)
        // Only these two auditState values set the label; any other state leaves the button's text
        // unchanged.
        if (item.auditState == "rejectMakeup") {
            rejectBtn.text = "驳回重录"
        } else if (item.auditState == "rejectReRecord") {
            rejectBtn.text = "驳回补录"
        }

    }
}
