/*
 * Runnable that, once run on the UI thread, makes the activity's next image view clickable again;
 * RecordPlayTipsTask posts it after each retry.
 */
package com.prinorix.vsrecorduat.ui.record

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.prinorix.vsrecorduat.R

internal class OnErrorEnableNext(
    private val activity: AppCompatActivity
) : Runnable {
    override fun run() {
        val next = activity.findViewById<ImageView>(R.id.next)
        next.isClickable = true
    }
}
