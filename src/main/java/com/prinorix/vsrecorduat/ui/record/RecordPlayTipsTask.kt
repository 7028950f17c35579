/*
 * Timer task that onError schedules two seconds after a synthesis error. It speaks the failed
 * piece again, found by its numeric utterance id, if that id is within range, and always
 * re-enables the next button on the UI thread.
 */
package com.prinorix.vsrecorduat.ui.record

import androidx.appcompat.app.AppCompatActivity
import java.util.TimerTask

internal class RecordPlayTipsTask(
    private val s: String,
    private val utteranceSize: Int,
    private val viewModel: RecordViewModel,
    private val speechs: MutableList<String>,
    private val activity: AppCompatActivity
) : TimerTask() {
    override fun run() {
        if (s.toInt() < utteranceSize) {
            viewModel.mSpeechSynthesizer.speak(speechs[s.toInt()], s.toInt().toString())
        }
        activity.runOnUiThread(OnErrorEnableNext(activity))
    }
}
