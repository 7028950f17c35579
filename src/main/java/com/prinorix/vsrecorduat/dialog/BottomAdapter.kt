/*
 * Binds each TTsItemBean row to a text view showing its value, colored with a highlight color when
 * the value exactly equals the targetContent given at construction and with a default color
 * otherwise.
 */
package com.prinorix.vsrecorduat.dialog

import android.graphics.Color
import android.widget.TextView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseRecyclerViewAdapter
import com.prinorix.vsrecorduat.base.BaseViewHolder
import com.prinorix.vsrecorduat.bean.TTsItemBean

class BottomAdapter(layoutId: Int, private val targetContent: String) : BaseRecyclerViewAdapter<TTsItemBean>(layoutId) {
    override fun convert(holder: BaseViewHolder, position: Int, item: TTsItemBean) {
        item.apply {
            // Both branches set a color because rows are recycled, and a reused view would
            // otherwise keep the previous row's highlight.
            if (item.value == targetContent) {
                holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FF4637"))
            } else {
                holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#333333"))
            }
            holder.getView<TextView>(R.id.content).text = value
        }

    }
}
