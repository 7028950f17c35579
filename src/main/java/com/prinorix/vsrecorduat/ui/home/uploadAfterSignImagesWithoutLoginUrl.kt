/*
 * Hands every argument straight to HomeAdapter.startVideoUpload, with no extra steps.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import java.io.File

/**
 * Same as uploadAfterSignImagesWithLoginUrl: every argument passes straight to startVideoUpload.
 */
fun uploadAfterSignImagesWithoutLoginUrl(adapter:HomeAdapter, holder: BaseViewHolder, item: InsuranceItemBean, tvUpload: TextView, file: File)
{
    adapter.startVideoUpload(holder,item,tvUpload,file)
}
