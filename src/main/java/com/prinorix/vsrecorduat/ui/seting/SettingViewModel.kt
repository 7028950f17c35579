package com.prinorix.vsrecorduat.ui.seting

import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.net.ApiService
import com.prinorix.vsrecorduat.net.RetrofitHelper
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.versionCode
import unnamed.BaseViewModel

class SettingViewModel : BaseViewModel() {

    private val apiService: ApiService by lazy { RetrofitHelper.apiService }
    val updateInfoUrl = MutableLiveData<UpdateInfo>() //升级信息
    private lateinit var mSpeechSynthesizer: SpeechSynthesizer

    //更新
    fun getUpdateInfo() {
        launch({
            val updateInfo = apiService.getUpdateInfo().fullData()
            if (updateInfo.isNotEmpty()) {
                val updateInfoBean = updateInfo[0]
                // Only a strictly higher server version is published.
                if (updateInfoBean.checkVersion > versionCode)
                    updateInfoUrl.value = updateInfoBean
            }
        })
    }

    //试听：用所选的声音和语速播报一句示例
    fun testVoice() {
        val speed = DataStore.getParcelable("select_speed", TTsItemBean::class.java) as TTsItemBean
        val voiceType = DataStore.getParcelable("select_voice_type", TTsItemBean::class.java) as TTsItemBean
        mSpeechSynthesizer = SpeechSynthesizer.getInstance()
        mSpeechSynthesizer.setContext(App.context)
        mSpeechSynthesizer.stop()
        mSpeechSynthesizer.setSpeechSynthesizerListener(object : SpeechSynthesizerListener {
            override fun onSynthesizeStart(utteranceId: String) {}
            override fun onSynthesizeDataArrived(utteranceId: String, audioData: ByteArray, progress: Int, engineType: Int) {}
            override fun onSynthesizeFinish(utteranceId: String) {}
            override fun onSpeechStart(utteranceId: String) {}
            override fun onSpeechProgressChanged(utteranceId: String, progress: Int) {}
            override fun onSpeechFinish(utteranceId: String) {}
            override fun onError(utteranceId: String, speechError: SpeechError) {}
        })
        // The same speaker and speed mapping as the recording screen.
        val mSpeaker = when (voiceType.id) {
            0 -> "0"
            1 -> "1"
            2 -> "2"
            3 -> "3"
            else -> "0"
        }
        val mSpeed = when (speed.id) {
            0 -> "5"
            1 -> "9"
            2 -> "15"
            else -> "5"
        }
        mSpeechSynthesizer.setAppId("YOUR_BAIDU_APP_ID")
        mSpeechSynthesizer.setApiKey("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY")
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, mSpeaker)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15")
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, mSpeed)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5")
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING)
        mSpeechSynthesizer.initTts(TtsMode.ONLINE)
        mSpeechSynthesizer.speak("您好，这是测试语音，当前播报声音为${voiceType.value}，语速为${speed.value}。", "0")
    }

    //停止播放
    fun onStop() {
        if (this::mSpeechSynthesizer.isInitialized)
            mSpeechSynthesizer.stop()
    }
}
