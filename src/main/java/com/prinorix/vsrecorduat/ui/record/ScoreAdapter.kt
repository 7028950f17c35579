/*
 * Shows each image file in a list row by loading its file URI into iv_item. getItemViewType
 * returns the position, so every row has its own view type, and setIsRecyclable(false) also keeps
 * holders from being recycled.
 */
package com.prinorix.vsrecorduat.ui.record

import android.net.Uri
import android.widget.ImageView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseRecyclerViewAdapter
import com.prinorix.vsrecorduat.base.BaseViewHolder
import java.io.File

class ScoreAdapter(layoutId: Int, scoreItems: List<File>) :
    BaseRecyclerViewAdapter<File>(layoutId, scoreItems.toMutableList()) {
    override fun convert(holder: BaseViewHolder, position: Int, item: File) {
        holder.setIsRecyclable(false)
        val imageView: ImageView = holder.getView(R.id.iv_item)
        imageView.setImageURI(Uri.fromFile(item))
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
