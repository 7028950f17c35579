/*
 * Runs RecordActivity, the detail screen of one order, under Robolectric against the Backend test
 * server after signIn. setUp grants the permissions the screen uses and derives the recording's
 * base name and save directory from the order. open() launches the screen with the intent extras
 * built from the order and waits until its view model holds the server time. recorded() places a
 * video file in the directory and registers its metadata and frame with the media shadows, keyed
 * by path. Each test then taps a view or posts a LiveEventBus event, waits with idleUntil, and
 * asserts on files, DataStore, toasts, dialogs or the next started activity.
 */
package com.prinorix.vsrecorduat.ui.record

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonArray
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.ui.home.signIn
import com.prinorix.vsrecorduat.ui.home.WebAddOrEditActivity
import com.prinorix.vsrecorduat.utils.DataPoolUtils
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * no is the order number passed as "insuranceNo"; number is its MD5, which the screen uses in
     * the "record_tips_$number" DataStore key and the "${number}_tips.json" file name.
     */
    private val no = "P2024000101"
    private val number = MD5Utils.MD5(no)
    /**
     * Both fields are assigned in setUp from the order's makeTime and the save directory, so they
     * are fresh for every test.
     */
    private lateinit var fileName: String
    private lateinit var dir: String

    @Before
    fun setUp() {
        signIn()
        // These permissions are granted before any screen opens, so no test has to answer a
        // runtime permission prompt.
        shadowOf(app).grantPermissions(
            CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION
        )
        // The base name is MD5(order number + makeTime). open() passes the same value as
        // "fileName", and the merged video "$fileName.4pm" and its parts "_v.4pm" and "_a.aac" are
        // looked up under it. The !! fails setup if the Backend has no such order.
        fileName = MD5Utils.MD5(no + Backend.order(no)!!["makeTime"].asString)
        // The tests build DataSource paths as "$dir$fileName…" but create files with File(dir,
        // name). The two agree only if this directory string ends with a separator.
        dir = getSaveDirectory(no)!!
    }

    /** The order's detail, opened as the Home list opens it. */
    private fun open(): RecordActivity {
        val order = Backend.order(no)!!
        // The data pool receives the same riskParam that the intent carries as
        // "initTransactionInfo", so both sources agree when the screen reads them.
        DataPoolUtils.injectRiskParam(order["riskParam"].asString)
        val intent = Intent(app, RecordActivity::class.java).putExtra("number", number).putExtra("insuranceNo", no)
            .putExtra("initTransactionInfo", order["riskParam"].asString).putExtra("makeTime", order["makeTime"].asString)
            .putExtra("fileName", fileName).putExtra("riskName", order["riskName"].asString).putExtra("type", "1")
            .putExtra("todoState", "2").putExtra("sign", "1").putExtra("isSign", "Y").putExtra("customerNum", "1")
        // the screen has the server's time before the agent taps anything
        return Robolectric.buildActivity(RecordActivity::class.java, intent).setup().get().also { idleUntil { it.mViewModel.time.value != null } }
    }

    /** The device's media framework knows the recorded video: 65 s, 480x360, a frame in the middle. */
    private fun recorded(): File = File(dir, "$fileName.4pm").apply {
        // The media shadows answer by path, so these bytes only make the file exist with a nonzero
        // length.
        writeBytes(ByteArray(1024))
        // 65000 ms is shown as "00:01:05" in coverPlaysTheVideoUntilBack.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
        // MediaMetadataRetriever frame times are in microseconds: 32,500,000 µs is 32.5 s, the
        // middle of the 65 s video.
        ShadowMediaMetadataRetriever.addFrame(path, 32_500_000, Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888))
    }

    @Test
    fun detailMuxesTheRecordedPartsIntoTheVideo() {
        // ShadowMediaExtractor matches by DataSource. The video part gets one track of 2048 sample
        // bytes.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource("$dir${fileName}_v.4pm"), MediaFormat.createVideoFormat("video/avc", 480, 360), ByteArray(2048) { 1 }
        )
        // The audio part is a mono 44.1 kHz track of 512 sample bytes.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource("$dir${fileName}_a.aac"), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), ByteArray(512) { 2 }
        )
        // The extractor tracks describe the parts, but the files must also exist on disk, with the
        // same sizes, for the screen to find them.
        File(dir, "${fileName}_v.4pm").writeBytes(ByteArray(2048) { 1 })
        File(dir, "${fileName}_a.aac").writeBytes(ByteArray(512) { 2 })
        val activity = open()
        // The info layout appears only after the parts have been merged into the video.
        idleUntil { activity.findViewById<View>(R.id.rlVideoInfoLayout).isShown }
        // 2048 video bytes + 512 audio bytes = 2560 bytes in the merged file.
        assertEquals(2560, File(dir, "$fileName.4pm").length())
        // 2560 / 1024 = 2.50, which the screen shows in KB to two decimals.
        assertEquals("文件大小：2.50 KB", activity.findViewById<TextView>(R.id.file_size).text)
    }

    @Test
    fun failedMergeKeepsTheRecordEntry() {
        // the audio part holds nothing the device can read
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource("$dir${fileName}_v.4pm"), MediaFormat.createVideoFormat("video/avc", 480, 360), ByteArray(2048) { 1 }
        )
        File(dir, "${fileName}_v.4pm").writeBytes(ByteArray(2048) { 1 })
        // The audio file exists but no extractor track is registered for its path, so the merge
        // finds nothing to read there.
        File(dir, "${fileName}_a.aac").writeBytes(ByteArray(512))
        val activity = open()
        idleUntil { ShadowToast.getTextOfLatestToast() == "视频损坏无法处理" }
        assertTrue(activity.findViewById<View>(R.id.video_record_layout).isShown)
        assertFalse(activity.findViewById<View>(R.id.rlVideoInfoLayout).isShown)
        // After the failure no merged video is left behind, and the record entry stays visible
        // instead of the video info.
        assertFalse(File(dir, "$fileName.4pm").exists())
    }

    @Test
    fun locationOffOffersTheSettings() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val activity = open()
        // dialog() finds the dialog fragment by its message text, and the !! fails the test if
        // that dialog is not shown. R.id.next is its confirming button.
        activity.dialog("无法获取本地定位服务权限，需要开启定位服务才能进行双录，是否开启定位服务")!!.findViewById<View>(R.id.next).performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        // The settings screen is started for a result with request code 10006.
        assertEquals(10006, settings.requestCode)
    }

    @Test
    fun startFetchesTheTipsAndOpensThePreChecks() {
        val activity = open()
        activity.findViewById<View>(R.id.btuStart).performClick()
        // The tap first fetches the tips, so the pre-checks start only after that reply.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val checks = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecordTipsActivity::class.java.name, checks.intent.component!!.className)
        assertEquals(10002, checks.requestCode)
        // The pre-checks receive isGapMinutes = 2. The 0 default would show if the extra were
        // missing.
        assertEquals(2, checks.intent.getIntExtra("isGapMinutes", 0))
        // The fetched tips are kept in two places: in DataStore under the order's key and as a
        // JSON file in the save directory.
        assertTrue(DataStore.getString("record_tips_$number").contains("身份确认"))
        assertTrue(File(dir, "${number}_tips.json").readText().contains("产品说明"))
    }

    @Test
    fun noNodeToRecordAgainGivesTheMessage() {
        // Adding an empty rejectNodes array changes the shared Backend order. The finally block
        // removes it so later tests see the order unchanged.
        Backend.order(no)!!.add("rejectNodes", JsonArray())
        try {
            val activity = open()
            activity.findViewById<View>(R.id.btuStart).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == "未驳回任何话术节点，无法进行补录。请联系管理员进行处理。" }
            // The refusal starts no activity.
            assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        } finally {
            Backend.order(no)!!.remove("rejectNodes")
        }
    }

    @Test
    fun deleteRemovesTheVideoOnceServerAndUserAgree() {
        val video = recorded()
        // "[]" stands for tips stored earlier. The deletion clears this key, which then reads back
        // as "".
        DataStore.putString("record_tips_$number", "[]")
        val activity = open()
        // posted() subscribes now, before the tap, and only while the activity lives, so it
        // captures the deleteVideo event this deletion sends.
        val deleted = activity.posted<Boolean>("deleteVideo")
        activity.findViewById<View>(R.id.delete).performClick()
        // The confirmation is shown only after an asynchronous step, so the test waits for a
        // showing dialog.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("请确认是否删除视频（删除后无法恢复）？", confirm.findViewById<TextView>(R.id.tv_content).text)
        confirm.findViewById<View>(R.id.next).performClick()
        idleUntil { deleted.isNotEmpty() }
        assertFalse(video.exists())
        assertEquals("", DataStore.getString("record_tips_$number"))
        assertTrue(activity.findViewById<View>(R.id.video_record_layout).isShown)
    }

    @Test
    fun uploadOfAnIncompleteRecordingAsksThenHandsItToTheHomeList() {
        // recorded() does not write recording_complete.json, so this recording counts as
        // incomplete and the upload asks first.
        recorded()
        val activity = open()
        val uploads = activity.posted<String>("uploadVideo")
        activity.findViewById<View>(R.id.upload).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.next).performClick()
        idleUntil { uploads.isNotEmpty() }
        // The uploadVideo event carries the order number, and the Home list acts on it.
        assertEquals(listOf(no), uploads)
        assertTrue(activity.isFinishing)
        // Confirming writes the completion marker into the order's profile directory.
        assertTrue(File(getSaveProfileDirectory(no), "recording_complete.json").exists())
    }

    @Test
    fun recorderEventsShowTheInterruptionAndUploadTheFinishedVideo() {
        val activity = open()
        // A true value on "finish_result_tel" reports an interrupted recording, which the screen
        // announces in a dialog.
        LiveEventBus.get<Boolean>("finish_result_tel").post(true)
        idleUntil { activity.dialog("双录被中断，视频已保存至当前节点。") != null }
        recorded()
        // The video and the "$no:complete" marker are both in place before updateFile arrives. The
        // screen then uploads instead of asking.
        File(getSaveProfileDirectory(no), "recording_complete.json").writeText("$no:complete")
        val uploads = activity.posted<String>("uploadVideo")
        // updateFile carries the recording's base name, the same fileName used in the extras.
        LiveEventBus.get<String>("updateFile").post(fileName)
        idleUntil { uploads.isNotEmpty() }
        assertEquals(listOf(no), uploads)
        assertTrue(activity.findViewById<View>(R.id.rlVideoInfoLayout).isShown)
    }

    @Test
    fun coverPlaysTheVideoUntilBack() {
        val video = recorded()
        val activity = open()
        // 65000 ms becomes 1 minute 5 seconds, printed as HH:MM:SS.
        assertEquals("时长：00:01:05", activity.findViewById<TextView>(R.id.file_duration).text)
        activity.findViewById<View>(R.id.cover_page).performClick()
        // Tapping the cover starts the player with the video's absolute path as "video_file".
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(video.absolutePath, play.getStringExtra("video_file"))
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, play).setup().get()
        val toolbar = player.findViewById<Toolbar>(R.id.back)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // ExoPlayer's implementation logs a message starting with "Release" when the player is
        // released.
        assertTrue(ShadowLog.getLogsForTag("ExoPlayerImpl").any { it.msg.startsWith("Release") })
        assertTrue(player.isFinishing)
    }

    @Test
    fun playerIsReleasedWhenTheScreenIsRecreated() {
        val video = recorded()
        val play = Intent(app, VideoPlayerActivity::class.java).putExtra("video_file", video.absolutePath)
        // recreate() destroys the first instance before building a new one, and the release log
        // shows that the destroyed instance gave up its player.
        Robolectric.buildActivity(VideoPlayerActivity::class.java, play).setup().recreate()
        assertTrue(ShadowLog.getLogsForTag("ExoPlayerImpl").any { it.msg.startsWith("Release") })
    }

    @Test
    fun policyInformationOpensTheOrderPage() {
        val activity = open()
        activity.findViewById<View>(R.id.policy_information).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebAddOrEditActivity::class.java.name, page.component!!.className)
        assertEquals("2", page.getStringExtra("todoState"))
        assertEquals(Backend.order(no)!!["riskParam"].asString, page.getStringExtra("initTransactionInfo"))
    }
}
