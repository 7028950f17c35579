package com.prinorix.vsrecorduat.ui.home

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import java.io.File

/**
 * Same as uploadAfterSignImagesWithLoginUrl: every argument passes straight to UploadProcessingLogic.
 */
fun uploadAfterSignImagesWithoutLoginUrl(adapter:HomeAdapter, holder: BaseViewHolder, item: InsuranceItemBean, tvUpload: TextView, file: File)
{
    adapter.UploadProcessingLogic(holder,item,tvUpload,file)
}
