package com.prinorix.vsrecorduat.ui.record

import androidx.lifecycle.ViewModel
import com.baidu.tts.client.SpeechSynthesizer

class RecordViewModel : ViewModel() {
    /**
     * Must be assigned before any RecordPlayTipsTask runs. Otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSpeechSynthesizer: SpeechSynthesizer
}
