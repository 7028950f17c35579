/*
 * Shows each string as a CheckBox label and forwards taps on that box to an optional
 * ItemOnClickInterface callback.
 */
package com.prinorix.vsrecorduat.dialog

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.R

class BottomshareAdapter(resId: Int) : BaseQuickAdapter<String, BaseViewHolder>(resId) {
    private var myItemOnClickInterface: ItemOnClickInterface? = null
    override fun convert(holder: BaseViewHolder, item: String) {
        val helper = holder.getView<CheckBox>(R.id.one)
        helper.text = item
        // The listener reads myItemOnClickInterface at click time, so a callback set after rows
        // are bound still gets clicks. With none set, a tap only toggles the box, and the box
        // passed on already holds its new checked state.
        helper.setOnClickListener { v: View? ->
            if (null != myItemOnClickInterface) {
                myItemOnClickInterface!!.onItemClick(helper)
            }
        }
    }

    fun setItemOnClickInterface(itemOnClickInterface: ItemOnClickInterface) {
        myItemOnClickInterface = itemOnClickInterface
    }

    interface ItemOnClickInterface {
        fun onItemClick(checkBox: CheckBox)
    }
}
