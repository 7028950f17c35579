/*
 * Backs the recording screen with several jobs. It speaks tip text with text-to-speech, colouring
 * the spoken part gold and scrolling the text to follow. It runs speech recognition through the
 * Baidu engine or the iFlytek engine, chosen by the stored recognition setting. It also starts the
 * ID check and the clock, and makes network calls whose results go into LiveData. Playback splits
 * the text into pieces whose ids are their indexes: the first piece is spoken directly, and each
 * synthesis finish starts the next. Progress callbacks turn per-piece offsets into one offset
 * across the whole text. For the iFlytek engine, init must run before recognizeWithRecorder,
 * because mIat is a lateinit property.
 */
package com.prinorix.vsrecorduat.ui.record

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.AddressResolutionBean
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.net.ApiService
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.SpeechSplit
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.sufficientlysecure.htmltextview.HtmlTextView
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher
import java.util.regex.Pattern
import com.prinorix.vsrecorduat.base.BaseViewModel

class RecordViewModel : BaseViewModel() {
    val locationLiveData = MutableLiveData<Pair<String, HashMap<String, String>>>()
    val rtcTokenLiveData = MutableLiveData<Pair<String, String>>()
    val buryingPointData = MutableLiveData<Boolean>()//埋点日志上传结果
    val checkAddressData = MutableLiveData<String>()//核保地址监测
    val locationAddress = MutableLiveData<Pair<Boolean,AddressResolutionBean>>()//地址解析
    internal val apiService: ApiService by lazy {
        recordViewModelApiService()
    }
    val identityInfoLiveData = MutableLiveData<Pair<Boolean, Pair<String, String>?>>()

    val recordTipsLiveData = MutableLiveData<Pair<Boolean, List<RecordTipsBean>?>>()

    val voiceRecognitionLiveData = MutableLiveData<String>()
    /**
     * recognizeWithRecorder sets this before registering BdListener. The listener's finish and
     * error branches read it for log uploads.
     */
    private lateinit var insurance: String
    private var asr: EventManager? = null
    /**
     * init creates this only when the stored recognition id is not 11.
     */
    private lateinit var mIat: SpeechRecognizer
    /**
     * Holds the retry task that onError schedules. It is cancelled when a new playback starts,
     * when synthesis of any piece starts, and in stopTTs and pauseTTs.
     */
    var speechErrorTask: TimerTask? = null

    //百度语音识别返回结果
    var BdListener: EventListener = EventListener { name, params, data, offset, length ->
        Log.e("BdListener", "语音识别中,params:" + params + ",data:" + data + ",offset:" + offset + ",length:" + length)
        // Only three events are handled. asr.partial may set the recognised text, asr.finish
        // clears it on a non-zero error, and asr.error only uploads a log.
        when (name) {
            "asr.partial" -> {
                // An empty partial clears the recognised text first, then still goes on to the
                // final_result check below.
                if (params == null || params.isEmpty()) {
                    voiceRecognitionLiveData.value = ""
                }
                // Only partials marked final_result are parsed. The regex takes the shortest run
                // from the first "[" to the next comma. The result is the text from two characters
                // after "[" up to three characters before that comma.
                if (params!!.contains("\"final_result\"")) {
                    val pattern = Pattern.compile("""\[(.*?),""")
                    val matcher: Matcher = pattern.matcher(params)
                    if (matcher.find()) {
                        val str = matcher.group(0)//返回的是[aaa,
                        val index1 = str.indexOf("[")
                        var index2 = matcher.group(0).indexOf(",")
                        if (matcher.group(0) != null && matcher.group(0).length > 0) {
                            index2 -= 3//去掉后面","和""
                            val result = matcher.group(0).substring(index1 + 2, index2)
                            voiceRecognitionLiveData.value = result
                        }
                    }
                }
            }

            "asr.finish" -> {
                // 识别结束
                try {
                    // A non-zero error clears the recognised text and sends the whole finish JSON
                    // to the log upload. Parse failures are only printed.
                    val json = JSONObject(params)
                    val error = json.getInt("error")
                    if (error != 0) {
                        voiceRecognitionLiveData.value = ""
                        getUploadLog(insurance, "百度语音识别FINISH信息：${json}")
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            "asr.error" -> {
                // 识别过程中出现错误
                try {
                    // Errors are only logged here. The recognised text is left unchanged.
                    val json = JSONObject(params)
                    getUploadLog(insurance, "百度语音识别ERROR信息:${json}")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     *  语音合成参数设置
     */
    private var speechSpeed = "5"//语速
    fun setParamSpeed(speed: String) {
        this.speechSpeed = speed
    }

    //播放语音提示
    fun playTips(
        playStr: String, viewStr: String,
        playStart: (() -> Unit)? = null,  //语音开始
        playEnd: () -> Unit,  //语音结束
        activity: AppCompatActivity? = null
    ) {

        // An empty string returns before anything is stopped, so any current playback and pending
        // retry task keep running.
        if (TextUtils.isEmpty(playStr)) {
            return
        }
        var utteranceSize = 0
        //获取语音和语速类型
        val speed = DataStore.getParcelable(
            "select_speed", TTsItemBean::class.java
        )!!
        // Both the speed and the voice selection must already be stored in DataStore; otherwise
        // the !! throws.
        val voiceType = DataStore.getParcelable(
            "select_voice_type", TTsItemBean::class.java
        )!!
        //获取词句
        val textTips = activity!!.findViewById<HtmlTextView>(R.id.tipsContent).text
        // A copy of the displayed tips text. Highlight spans are set on this copy, which is then
        // assigned back as the view's text.
        val builders = SpannableStringBuilder(textTips)
        // The displayed text length can differ from playStr's length. Highlighting below is
        // bounded by the smaller of the two, because a span past the end of the text would throw.
        val textLength = activity.findViewById<HtmlTextView>(R.id.tipsContent).text.length
        val speakTextLength = playStr.length
        //滚动指针
        var scrollTopCurrent = 0
        //清除错误提示任务
        speechErrorTask?.cancel()
        var layout: Layout? = null
        // layout stays null until the next layout pass after this call. Until then the scroll step
        // in onSpeechProgressChanged is skipped.
        activity.findViewById<HtmlTextView>(R.id.tipsContent).viewTreeObserver
            .addOnGlobalLayoutListener {
                layout = activity.findViewById<HtmlTextView>(R.id.tipsContent).layout
            }
        //当前语句内的播报进度
        var scrollTop = 0
        //总长度播放标记
        var totalPlaySize = 0
        //已播完语句的累计长度
        var startCount = 0
        // Starts as "0" so that the first piece's progress takes the same-utterance branch.
        var currentUtteranceId = "0"//口播标签指针
        // stop() ends any earlier playback before the listener below is replaced.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance()
        //传context
        mSpeechSynthesizer.setContext(activity)
        //停止播放
        mSpeechSynthesizer.stop()
        // Utterance ids are the piece indexes as strings, and every callback parses them back with
        // toInt. utteranceSize is the number of pieces.
        val speechs = SpeechSplit.split(playStr)
        utteranceSize = speechs.size
        //设置监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(object : SpeechSynthesizerListener {
            override fun onSynthesizeStart(utteranceId: String) {
                //清除错误提示任务
                speechErrorTask?.cancel()
            }

            override fun onSynthesizeDataArrived(
                utteranceId: String, bytes: ByteArray,
                i: Int, i1: Int
            ) {
            }

            override fun onSynthesizeFinish(utteranceId: String) {
                //合成完成后继续合成下一句
                if ((utteranceId.toInt() + 1) < utteranceSize) {
                    mSpeechSynthesizer.speak(
                        speechs[utteranceId.toInt() + 1],
                        "${utteranceId.toInt() + 1}"
                    )
                }
            }

            override fun onSpeechStart(utteranceId: String) {
                activity.runOnUiThread {
                    //显示遮蔽罩
                    playStart?.invoke()
                    // totalPlaySize is still 0 only before the first progress callback of this
                    // playback. So the scroll reset and the clearing of old highlights happen
                    // once, at the start.
                    if (totalPlaySize == 0) {
                        val scrollView =
                            (activity).findViewById<TipsScrollView>(R.id.tipsScroll)
                        scrollView.smoothScrollTo(0, -70)
                        var foregroundSpans = builders.getSpans(
                            0,
                            speakTextLength,
                            ForegroundColorSpan::class.java
                        )
                        if (foregroundSpans != null) {
                            for (span in foregroundSpans) {
                                builders.removeSpan(span)
                            }
                        }
                        activity.findViewById<HtmlTextView>(R.id.tipsContent).post {
                            activity.findViewById<HtmlTextView>(R.id.tipsContent)
                                .text = builders
                        }
                    }
                }
            }

            // Progress counts characters within the current utterance only. When a new utterance
            // id shows up, the last progress of the previous one is added to startCount. For
            // example, if sentence "0" ended at progress 12, the first callback for "1" sets
            // startCount to 12 and totalPlaySize to 13. currentUtteranceId starts as "0", so the
            // first utterance always takes the equal branch.
            override fun onSpeechProgressChanged(
                utteranceId: String,
                progress: Int
            ) {
                //播放进度回调接口,分别是播放标号、播放进度
                if (currentUtteranceId == utteranceId) {
                    totalPlaySize = startCount + progress
                    scrollTop = progress
                } else {
                    currentUtteranceId = utteranceId
                    startCount += scrollTop
                    totalPlaySize = startCount + 1
                }

                // Old foreground spans are removed first, so each update replaces the gold range
                // instead of stacking spans.
                if (totalPlaySize > 0) {
                    activity.runOnUiThread {
                        var foregroundSpans = builders.getSpans(
                            0,
                            speakTextLength,
                            ForegroundColorSpan::class.java
                        )
                        if (foregroundSpans != null) {
                            for (span in foregroundSpans) {
                                builders.removeSpan(span)
                            }
                        }
                        try {
                            // Once the offset passes the displayed length, no span is set, though
                            // the text is still reassigned.
                            if (totalPlaySize <= textLength) {
                                Log.e(
                                    "onSpeechProgressChanged",
                                    "话术指针：$totalPlaySize,$textLength"
                                )
                                val span = ForegroundColorSpan(Color.parseColor("#FFD974"))
                                /*将已播报内容标记为金色*/
                                builders.setSpan(
                                    span,
                                    0,
                                    totalPlaySize,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                            activity.findViewById<HtmlTextView>(R.id.tipsContent).text = builders
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Top pixel of the line holding the current character, or null while layout is
                // unknown.
                val scrollTopCount = layout?.let { getTextViewCharTop(it, totalPlaySize) }
                //滚动文字比对
                if (scrollTopCount != null && scrollTopCount != 0 && scrollTopCurrent != scrollTopCount) {
                    activity.findViewById<TipsScrollView>(
                        R.id.tipsScroll
                    ).post {
                        activity.findViewById<TipsScrollView>(R.id.tipsScroll)
                            .smoothScrollTo(0, scrollTopCount - 70)
                    }
                }
                // The last line top is kept and passed to SpeechFinishScrollTask when the final
                // piece ends.
                if (scrollTopCount != null && scrollTopCount != 0) {
                    scrollTopCurrent = scrollTopCount
                }


            }

            override fun onSpeechFinish(utteranceId: String) {
                //播放结束回调接口
                if (utteranceId.toInt() + 1 == utteranceSize) {
                    // Gold covers the shorter of the two lengths. For example, with 80 displayed
                    // and 100 spoken characters, characters 0 to 80 are coloured.
                    if (textLength < speakTextLength) {
                        activity.runOnUiThread {
                            val span = ForegroundColorSpan(Color.parseColor("#FFD974"))
                            /*将内容标记为金色*/builders.setSpan(
                                span,
                                0,
                                textLength,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            );
                            activity.findViewById<HtmlTextView>(R.id.tipsContent).text = builders
                        }
                    } else {
                        activity.runOnUiThread {
                            val span = ForegroundColorSpan(Color.parseColor("#FFD974"))
                            /*将内容标记为金色*/builders.setSpan(
                                span,
                                0,
                                speakTextLength,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                            );
                            activity.findViewById<HtmlTextView>(R.id.tipsContent).text = builders
                        }
                    }
                    // playEnd is queued on the UI thread after the final highlight.
                    activity.runOnUiThread {
                        playEnd()
                    }
                    // 300 ms later the finish-scroll task posts the last scroll to the view.
                    var timer = Timer()
                    timer.schedule(
                        SpeechFinishScrollTask(
                            activity,
                            scrollTopCurrent,
                            totalPlaySize
                        ), 300
                    )
                }

            }

            // On any synthesis error, a toast is shown and the same piece is retried after 2000
            // ms. The task is stored so that the next synthesis start, stopTTs or pauseTTs can
            // cancel it.
            override fun onError(
                utteranceId: String,
                speechError: com.baidu.tts.client.SpeechError
            ) {
                activity.runOnUiThread {
                    Toast.makeText(
                        App.context,
                        "语音合成失败，请确认网络是否可用！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                var timer = Timer()
                val task = RecordPlayTipsTask(
                    utteranceId,
                    utteranceSize,
                    this@RecordViewModel,
                    speechs,
                    activity
                )
                timer.schedule(task, 2000)
                speechErrorTask = task

            }
        })
        // The engine is configured after the listener is attached and before the first speak.
        initSpeechSynthesizer(mSpeechSynthesizer, voiceType, speed)
        // 合成第一句，后续语句在合成完成回调中依次合成
        var code = mSpeechSynthesizer.speak(speechs[0], "0")
        // A non-zero return from speaking the first piece is shown as a toast. The return values
        // of later pieces, queued in onSynthesizeFinish, are not checked.
        if (code != 0)
            Toast.makeText(
                App.context, when (code) {
                    16 -> "Open api characters limit reached\" 字数超"
                    13 -> "Open api qps request limit reached QPS超限"

                    else -> {
                        when (code) {
                            500 -> "不支持输入"
                            501 -> "输入参数不正确"
                            502 -> "token验证失败"
                            503 -> "合成后端错误"
                            else -> "未知错误"
                        }
                    }
                }, Toast.LENGTH_SHORT
            )
                .show()

    }

    //停止播放
    fun stopTTs() {
        // mSpeechSynthesizer is assigned only in playTips, so all three controls check
        // isInitialized first.
        if (this::mSpeechSynthesizer.isInitialized)
            mSpeechSynthesizer.stop()
        speechErrorTask?.cancel()
    }

    //暂停播放
    fun pauseTTs() {
        if (this::mSpeechSynthesizer.isInitialized)
            mSpeechSynthesizer.pause()
        speechErrorTask?.cancel()
    }

    //恢复播放
    fun resumeTTs() {
        // Unlike stop and pause, resume leaves speechErrorTask untouched.
        if (this::mSpeechSynthesizer.isInitialized)
            mSpeechSynthesizer.resume()

    }

    /**
     * Creates the iFlytek recognizer at most once, and only when the stored recognition id is not
     * 11. The init callback clears the recognised text if the code is not SUCCESS.
     */
    fun init(context: Context) {
        val recognition = DataStore.getParcelable(
            "select_voice_recognition", TTsItemBean::class.java
        )

        //id 11 为百度，其他为讯飞
        if (recognition!!.id != 11 && !this::mIat.isInitialized) {
            mIat = SpeechRecognizer.createRecognizer(
                context
            ) { code ->
                if (code != ErrorCode.SUCCESS) {
                    ("科大讯飞：初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案").print()
                    voiceRecognitionLiveData.value = ""
                }
            }
        }
    }

    fun recognizeWithRecorder(insurance: String, activity: VideoRecordActivity) {
        this.insurance = insurance
        try {
            when (DataStore.getParcelable(
                "select_voice_recognition",
                TTsItemBean::class.java
            )!!.id) {
                // The Baidu manager is reused while asr is non-null. stopRecognizeWithRecorder
                // unregisters it and sets it to null, so the next call creates a fresh one.
                11 -> {
                    if (asr == null)
                        asr = EventManagerFactory.create(activity, "asr");
                    Log.e("BdListener", "开始语音识别")
                    asr!!.registerListener(BdListener)
                    start(activity)
                }
                else -> {
                    //1.参数设置
                    mIat.setParameter("cloud_grammar", null);
                    // The iFlytek path needs mIat from init. If init was skipped, the access
                    // throws an uninitialized-property exception, which the Exception catch below
                    // only prints.
                    mIat.setParameter("subject", null);
                    //设置返回结果格式
                    mIat.setParameter("result_type", "plain");
                    mIat.setParameter("engine_type", "cloud");
                    //设置语音输入语言，zh_cn为简体中文
                    mIat.setParameter("language", "zh_cn");
                    mIat.setParameter("accent", "mandarin");
                    // 设置语音前端点:静音超时时间
                    mIat.setParameter("vad_bos", "3000");
                    // 设置语音后端点:1S 停顿 切分
                    mIat.setParameter("vad_eos", "1000");
                    mIat.setParameter("asr_ptt", "0");

                    //2. 开始识别
                    mIat.startListening(object : RecognizerListener {
                        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
                        }

                        override fun onBeginOfSpeech() {
                        }

                        override fun onEndOfSpeech() {
                        }

                        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
                        }

                        /**
                         * 识别回调错误.
                         */
                        override fun onError(error: SpeechError?) {
                            voiceRecognitionLiveData.value = ""
                            ("onError " + error!!.getPlainDescription(true)).print()
                        }

                        // The first result cancels the session, so each call yields at most one
                        // recognised phrase, as plain text.
                        override fun onResult(results: RecognizerResult?, isLast: Boolean) {
                            ("语音识别结果：${results?.resultString}").print()
                            voiceRecognitionLiveData.value = results?.resultString ?: ""
                            mIat.cancel()
                        }

                    })
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            println("exception msg" + e.message)
        }
    }

    //停止录音
    fun stopRecognizeWithRecorder() {
        // The engine is chosen again from the stored setting, so the branch depends on the setting
        // at the time of the stop call.
        val recognition = DataStore.getParcelable(
            "select_voice_recognition",
            TTsItemBean::class.java
        )!!
        Log.e("BdListener", "停止语音")
        when (recognition.id) {
            11 -> {
                if (asr != null) {
                    Log.e("BdListener", "停止语音识别")
                    // The session is stopped and cancelled, the listener is removed, and the field
                    // is cleared so the next start builds a new manager.
                    asr!!.send("asr.stop", null, null, 0, 0)
                    asr!!.send("asr.cancel", null, null, 0, 0)
                    asr!!.unregisterListener(BdListener);
                    asr = null
                }
            }
            else -> {
                // The iFlytek recognizer is cancelled and destroyed, but the field still holds it.
                mIat?.let { that ->
                    that.cancel()
                    that.destroy()
                }
            }
        }
    }

    /**
     * Requires asr to be non-null, as set in recognizeWithRecorder. The map is checked by
     * AutoCheck, whose report RecordStartHandler logs, then serialised as the start parameters.
     */
    private fun start(activity: VideoRecordActivity) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["vad.endpoint-timeout"] = 1000

        params["appid"] = "YOUR_BAIDU_APP_ID"
        params["key"] = "YOUR_BAIDU_API_KEY"
        params["secret"] = "YOUR_BAIDU_SECRET_KEY"
        AutoCheck(activity, RecordStartHandler(), false).checkAsr(params) //初始化自检
        //将参数载入json字符串
        val json = JSONObject(params).toString()
        asr!!.send("asr.start", json, null, 0, 0)
    }


    fun getRecordTips() {
        launch(block = {
            recordTipsLiveData.value = true to DataPoolUtils.getRecordTipsData()
        }, error = { e ->
            recordTipsLiveData.value = false to null
        }, finally = {
            recordTipsLiveData.value = false to null
        })
    }


    /**
     * Assigned from SpeechSynthesizer.getInstance in playTips. RecordPlayTipsTask also reads it to
     * retry a piece.
     */
    lateinit var mSpeechSynthesizer: SpeechSynthesizer

    companion object {
        //播放ktv开关
        const val TTS_KTV_SWITCH: Boolean = true
    }

    /**
     * Stops and releases the synthesizer if playTips ever ran. The recognizers are not touched
     * here.
     */
    override fun onCleared() {
        super.onCleared()
        if (this::mSpeechSynthesizer.isInitialized) {
            mSpeechSynthesizer.stop()
            mSpeechSynthesizer.release()
        }
    }

    /**
     * Runs on IO because RecordIdCheck.check makes blocking network calls. Results come back
     * through idCheckSuccess or idCheckFailure.
     */
    fun idCheck(picPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            RecordIdCheck(picPath, this@RecordViewModel).check()
        }
    }


    /**
     * Each call starts another loop. A loop ends when viewModelScope is cancelled, because it
     * checks isActive on the scope it was launched in.
     */
    fun startTimer() {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        viewModelScope.launch(Dispatchers.IO) {
            RecordStartTimer(sdf).start(this)
        }

    }


    //获取定位
    fun getMiniLocation(
        headers: HashMap<String, String>,
        userId: String,
        roomId: String
    ) {
        // Pairs userId with the location response, so observers know which user the data belongs
        // to.
        launch(block = {
            locationLiveData.value = userId to apiService.getMiniLocation(
                headers,
                userId, roomId
            ).fullData()
        })
    }


    fun getRtcToken(
        insurance: String,
        code: String,
        userId: String
    ) {
        launch(block = {
            rtcToken(
                insurance,
                code,
                userId
            )
        })
    }


    /**
     * @param layout：使用HtmlTextView的layout
     * @param index：string的下标位置
     * @return 该字符串所在的行距顶部的距离，layout为空时返回0
     */
    private fun getTextViewCharTop(layout: Layout?, index: Int): Int {
        // Uses the layout to find the line containing the character offset and returns that line's
        // top pixel.
        val r = Rect()
        if (layout != null) {
            layout.getLineBounds(layout.getLineForOffset(index), r)
            return r.top
        }
        return 0
    }

    /**
     * 埋点日志上传
     * @param insurance
     * @param type
     */
    fun getUploadLog(insurance: String, type: String) {
        // On failure, buryingPointData is set to false and the error message is shown as a toast.
        launch(block = {
            uploadLog(insurance, type)
        }, error = { e ->
            buryingPointData.value = false
            Toast.makeText(App.context, e.message, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     *
     * 核保地址监测
     * @param insuranceNo
     * @param cityList 市
     * @param provinceList 省
     *
     */
    fun getCheckAddress(
        insuranceNo: String,
        cityList: JSONArray,
        provinceList: JSONArray
    ) {
        launch(block = {
            checkAddress(provinceList, cityList, insuranceNo)
        })
    }

    /**
     * 确认单签字信息（本地录制回到前台时）：单号前 24 位与序号。服务端没有对应接口，只记入埋点日志。
     */
    fun getConfirmSheetSignInfo(insuranceNo: String, serialNo: String, index: Int) {
        getUploadLog(insuranceNo, "确认单签字信息:$serialNo,序号:$index")
    }

    /**
     * 地址省市解析
     */
    fun getAddressResolution(lat: Double, lng: Double, isRemote: Boolean) {
        launch(block = {
            addressResolution(lat, lng, isRemote)
        })
    }
}

/** Sets the engine up with the chosen voice and speed: the recording screen and the settings' test voice speak alike. */
fun initSpeechSynthesizer(mSpeechSynthesizer: SpeechSynthesizer, voiceType: TTsItemBean, speed: TTsItemBean) {
    // Voice ids 0 to 3 pass through as speaker strings. Any other id falls back to "0".
    val mSpeaker = when (voiceType.id) {
        0 -> "0"
        1 -> "1"
        2 -> "2"
        3 -> "3"
        else -> "0"
    }
    // Speed ids 0, 1 and 2 map to "5", "9" and "15". For example, id 1 sets speed "9", and any
    // other id falls back to "5".
    val mSpeed = when (speed.id) {
        0 -> "5"
        1 -> "9"
        2 -> "15"
        else -> "5"
    }
    mSpeechSynthesizer.setAppId("YOUR_BAIDU_APP_ID");
    //设置apikey和secret key
    mSpeechSynthesizer.setApiKey(
        "YOUR_BAIDU_API_KEY",
        "YOUR_BAIDU_SECRET_KEY"
    );
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, mSpeaker);
    //音量
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15")
    //设置语速
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, mSpeed);
    //设置语调
    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
    // Playback goes to the ring stream, so its volume follows the ring volume.
    mSpeechSynthesizer.setAudioStreamType(
        AudioManager.STREAM_RING
    )
    // 初始化tts
    mSpeechSynthesizer.initTts(TtsMode.ONLINE)
}
