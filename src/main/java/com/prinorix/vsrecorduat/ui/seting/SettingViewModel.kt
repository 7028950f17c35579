/*
 * Backs the settings screens. getUpdateInfo publishes the server's update entry only when it is
 * newer than the installed version. testVoice plays a sample sentence with the stored voice and
 * speed through the Baidu synthesizer, and onStop halts that playback.
 */
package com.prinorix.vsrecorduat.ui.seting

import androidx.lifecycle.MutableLiveData
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.net.ApiService
import com.prinorix.vsrecorduat.net.RetrofitHelper
import com.prinorix.vsrecorduat.ui.record.initSpeechSynthesizer
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.versionCode
import com.prinorix.vsrecorduat.base.BaseViewModel

class SettingViewModel : BaseViewModel() {

    private val apiService: ApiService by lazy { RetrofitHelper.apiService }
    val updateInfoUrl = MutableLiveData<UpdateInfo>() //升级信息
    /**
     * Assigned on the first testVoice, so onStop checks that it is initialised before stopping it.
     */
    private lateinit var mSpeechSynthesizer: SpeechSynthesizer

    //更新
    fun getUpdateInfo() {
        launch({
            // Only the first entry of the returned list is considered.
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
        // The casts need the stored choices; MainActivity writes defaults for them when they are
        // missing.
        val speed = DataStore.getParcelable("select_speed", TTsItemBean::class.java) as TTsItemBean
        val voiceType = DataStore.getParcelable("select_voice_type", TTsItemBean::class.java) as TTsItemBean
        mSpeechSynthesizer = SpeechSynthesizer.getInstance()
        mSpeechSynthesizer.setContext(App.context)
        // Stops any sample still playing before the new one starts.
        mSpeechSynthesizer.stop()
        // Every callback is empty, so synthesis events and errors are ignored.
        mSpeechSynthesizer.setSpeechSynthesizerListener(object : SpeechSynthesizerListener {
            override fun onSynthesizeStart(utteranceId: String) {}
            override fun onSynthesizeDataArrived(utteranceId: String, audioData: ByteArray, progress: Int, engineType: Int) {}
            override fun onSynthesizeFinish(utteranceId: String) {}
            override fun onSpeechStart(utteranceId: String) {}
            override fun onSpeechProgressChanged(utteranceId: String, progress: Int) {}
            override fun onSpeechFinish(utteranceId: String) {}
            override fun onError(utteranceId: String, speechError: SpeechError) {}
        })
        initSpeechSynthesizer(mSpeechSynthesizer, voiceType, speed)
        mSpeechSynthesizer.speak("您好，这是测试语音，当前播报声音为${voiceType.value}，语速为${speed.value}。", "0")
    }

    //停止播放
    fun onStop() {
        if (this::mSpeechSynthesizer.isInitialized)
            mSpeechSynthesizer.stop()
    }
}
