/*
 * Passes a signed order's video to HomeAdapter.startVideoUpload, with every argument unchanged.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import java.io.File

/**
 * Forwards unchanged to HomeAdapter.startVideoUpload; uploadAfterSignImagesWithoutLoginUrl, uploadAfterSignImagesCode2010 and uploadWithoutSignImages match.
 */
fun uploadAfterSignImagesWithLoginUrl(adapter:HomeAdapter, holder: BaseViewHolder, item: InsuranceItemBean, tvUpload: TextView, file: File)
{
    adapter.startVideoUpload(holder,item,tvUpload,file)
}
