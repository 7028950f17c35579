package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import java.io.File

/**
 * Identical forwarding to startVideoUpload; adds no logic of its own.
 */
fun uploadWithoutSignImages(adapter:HomeAdapter, holder: BaseViewHolder, item: InsuranceItemBean, tvUpload: TextView, file: File)
{
    adapter.startVideoUpload(holder,item,tvUpload,file)
}
