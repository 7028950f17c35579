/*
 * Binds TTsItemBean rows and highlights the one whose value equals targetContent with a background
 * shape, red text and show(true) on the select icon.
 */
package com.prinorix.vsrecorduat.dialog

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseRecyclerViewAdapter
import com.prinorix.vsrecorduat.base.BaseViewHolder
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.utils.show

class UploadedTimeAdapter(layoutId: Int, private val targetContent:String): BaseRecyclerViewAdapter<TTsItemBean>(layoutId) {
    /**
     * Each bind sets background, colour and icon in both branches, because a recycled holder keeps
     * the styling of its previous item. With targetContent "A", item "A" gets #FF4637 and
     * show(true), while item "B" gets #333333 and show(false).
     */
    override fun convert(holder: BaseViewHolder, position: Int, item: TTsItemBean) {
        // Highlight the entry matching the current selection
        if (item.value == targetContent){
            holder.getView<RelativeLayout>(R.id.layout).setBackgroundResource(R.drawable.home_upload_time_shape)
            holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FF4637"))
        } else {
            holder.getView<RelativeLayout>(R.id.layout).background = null
            holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#333333"))
        }
        holder.getView<View>(R.id.ivSelect).show(item.value == targetContent)
        holder.getView<TextView>(R.id.content).text = item.value
    }
}
