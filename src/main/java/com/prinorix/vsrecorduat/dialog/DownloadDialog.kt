/*
 * Shows an update prompt filled from an UpdateInfo, with its version, formatted update time and
 * details, and runs the supplied positive callback when the next button is tapped.
 */
package com.prinorix.vsrecorduat.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseDialog
import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.utils.formatDateTime

class DownloadDialog(private val positive: () -> Unit, private val updateInfo: UpdateInfo,private val cancelable:Boolean=false) : BaseDialog() {

    override fun initView(view: View) {
        isCancelable=cancelable
        requireView().findViewById<TextView>(R.id.next).setOnClickListener {
            positive()
            // Only a cancelable dialog closes itself here, so for a non-cancelable one the
            // positive callback decides what happens next.
            if(cancelable)dismiss()
        }
        requireView().findViewById<TextView>(R.id.sub_content).text="版本："+updateInfo.version+"\n更新时间："+updateInfo.updateTime.formatDateTime()
        requireView().findViewById<TextView>(R.id.tv_content).text = "更新内容："+"\n"+ updateInfo.updateDetails
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the window's decor padding before the base class inflates the layout; the !!
        // calls throw if the dialog or its window is null at this point.
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initLayout(): Int = R.layout.layout_dialog_download
}
