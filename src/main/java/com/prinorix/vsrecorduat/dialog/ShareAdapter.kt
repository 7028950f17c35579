/*
 * Binds a list of name strings, each with a clear button, and hides that button on the row
 * matching the signed-in user.
 */
package com.prinorix.vsrecorduat.dialog

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show

open class ShareAdapter(resId: Int) : BaseQuickAdapter<String, BaseViewHolder>(resId) {
    init {
        // Registering clear makes BaseQuickAdapter report its taps to the child-click listener.
        addChildClickViewIds(R.id.clear)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val userInfoBean = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
        // The current user's own entry cannot be removed
        if (userInfoBean.username!! + "(代理人)" == item) {
            holder.getView<View>(R.id.clear).remove()
        } else {
            holder.getView<View>(R.id.clear).show()
        }
        holder.getView<TextView>(com.prinorix.vsrecordevo.R.id.tv_name).text = item
    }
}
