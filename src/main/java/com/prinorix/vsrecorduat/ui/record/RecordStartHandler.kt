/*
 * Handler passed to AutoCheck in RecordViewModel.start. For messages whose what is 100, it logs
 * AutoCheck's collected self-check text while holding the AutoCheck's lock.
 */
package com.prinorix.vsrecorduat.ui.record

import android.os.Handler
import android.os.Message
import android.util.Log
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck

internal class RecordStartHandler : Handler() {
    override fun handleMessage(msg: Message) {
        if (msg.what == 100) {
            val autoCheck = msg.obj as AutoCheck
            synchronized(autoCheck) {
                val message = autoCheck.obtainAllMessage()
                Log.e("AutoCheckMessage", message)
            }
        }
    }
}
