/*
 * Drives the home list's upload of a finished recording from end to end and checks what reaches
 * Backend: the blocks, the merged bytes, the commit metadata and the order's state. setUp signs in
 * through signIn. recorded() lays out the files a local recording leaves, and open() hosts
 * HomeFragment in a TabHost and returns the order's row. Each test then taps the row's upload
 * button or posts to LiveEventBus, and waits with idleUntil. The app keeps a recording's uploadId
 * in DataStore under the same MD5 name as its video, which is how tests seed expired, interrupted
 * or mismatched uploads. tearDown destroys the host if one was made, empties DataStore and resets
 * Backend, so tests share no state.
 */
package com.prinorix.vsrecorduat.ui.home

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.TabHost
import com.prinorix.vsrecorduat.bean.FrameFileInfo
import com.prinorix.vsrecorduat.idleUntil
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import com.prinorix.vsrecorduat.utils.getSaveUploadDirectory
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import standin.Backend
import standin.Upload
import java.io.File
import kotlinx.coroutines.runBlocking
import java.time.Duration
import kotlin.random.Random

/**
 * A 1000dp-tall screen: row() only searches the RecyclerView's attached children, and the tall
 * screen gives the list room to lay out the order rows the tests look for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class HomeUploadTest {
    /**
     * One MiB, 1,048,576 bytes; recordings and expected block sizes are written in these units,
     * e.g. 3.5 MiB is 1 + 1 + 1 + 0.5 MiB.
     */
    private val mib = 1024 * 1024
    /**
     * Set by open() or directly by a test; it is lateinit, so tearDown checks isInitialized before
     * using it.
     */
    private lateinit var host: ActivityController<TabHost>
    /**
     * Looked up on each read, because host is replaced in every test that opens one.
     */
    private val list get() = host.get().findViewById<RecyclerView>(R.id.homeList)

    @Before
    fun setUp() = signIn()

    @After
    fun tearDown() {
        // Tests that never open a host, such as the getLastMatchingIndex and repository tests,
        // leave host uninitialized, and reading it would throw.
        if (::host.isInitialized) host.pause().stop().destroy()
        // Cleared only after the host is destroyed, so the next test sees neither this test's
        // store nor its uploads.
        DataStore.clearAll()
        Backend.reset()
    }

    /**
     * The order's makeTime as Backend holds it; the !! makes an unknown order number fail the test
     * right here.
     */
    private fun makeTime(no: String) = Backend.order(no)!!["makeTime"].asString

    /**
     * MD5 of the number plus its makeTime: it is both the video's base name and the DataStore key
     * under which the app keeps the uploadId.
     */
    private fun fileName(no: String) = MD5Utils.MD5(no + makeTime(no))

    /** what a finished local recording leaves: the video, its script, results and places, the done marker */
    private fun recorded(no: String, size: Int): File {
        // Script, result and location files are named from the MD5 of the number alone, unlike the
        // video; each holds an empty JSON array.
        val origin = MD5Utils.MD5(no)
        listOf("_tips.json", "_result_tips.json", "_location_list.json").forEach { File(getSaveDirectory(no), origin + it).writeText("[]") }
        DataStore.putString("record_type_$origin", "local")
        File(getSaveProfileDirectory(no), "recording_complete.json").writeText("录制完成")
        // The Random is seeded with the size, so a given size always yields the same content; this
        // .4pm file is what gets uploaded.
        val video = File(getSaveDirectory(no), fileName(no) + ".4pm").apply { writeBytes(Random(size).nextBytes(size)) }
        // Robolectric's retriever only knows metadata registered for a path; this one gives the
        // video a duration of 90000 ms.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "90000")
        return video
    }

    private fun open(no: String): View {
        host = TabHost.with(HomeFragment())
        // The list fills only after it loads, so the row is polled through idleUntil instead of
        // being read once.
        idleUntil { list.row(no) != null }
        return list.row(no)!!
    }

    @Test
    fun recordedOrderUploadsInBlocksMergesAndCommits() {
        // A 3.5 MiB recording goes the manual way: the test taps upload, reads the confirm popup,
        // then follows the progress until the success toast appears and the row leaves the list.
        val video = recorded("P2024000102", 3 * mib + mib / 2)
        val bytes = video.readBytes()
        open("P2024000102").findViewById<View>(R.id.home_tv_upload).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm popup is a started activity whose button text rides in the "type" extra;
        // building DialogActivity from that intent gives the test the views the progress is
        // written to.
        val popup = shadowOf(host.get()).nextStartedActivity
        assertEquals("确定", popup.getStringExtra("type"))
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, popup).setup().get()
        val shown = ArrayList<String>()
        // Each progressBar post captures the dialog's size text at that moment, so the sequence of
        // texts can be checked afterwards.
        val progress = { _: String -> shown += dialog.findViewById<TextView>(R.id.tv_file_size).text.toString() }
        LiveEventBus.get<String>("progressBar").observeForever(progress)

        idleUntil { ShadowToast.getTextOfLatestToast() == "上传成功！" && list.row("P2024000102") == null }
        LiveEventBus.get<String>("progressBar").removeObserver(progress)
        // the worker that ran the upload is done, not parked after the toast
        idleUntil { Thread.getAllStackTraces().values.none { trace -> trace.any { it.methodName == "mergeFileNext" } } }
        val upload = Backend.upload(fileName("P2024000102"))!!
        // 3.5 MiB is 3,670,016 bytes, which is cut into 1 MiB blocks: three full ones and a
        // 524,288-byte tail.
        assertEquals(listOf(mib, mib, mib, mib / 2), upload.blocks.values.map { it.size })
        assertArrayEquals(bytes, upload.merged)
        // The commit carries the insurance number as object metadata.
        assertEquals("P2024000102", upload.commit!!["x-cms-object-meta-insurance-no"].asString)
        assertEquals("uploaded", Backend.order("P2024000102")!!["list"].asString)
        assertEquals("-剩余.00MB", shown.last())
        assertEquals("-上传完成", dialog.findViewById<TextView>(R.id.tv_file_size).text)
        // After success, the video is moved from the save folder into the upload folder, and its
        // uploadId entry reads empty.
        assertFalse(video.exists())
        assertTrue(File(getSaveUploadDirectory("P2024000102"), video.name).exists())
        assertEquals("", DataStore.getString(fileName("P2024000102")))
        // The upload log starts with a JSON object holding the order number and a false
        // auto-upload flag, since a tap started this upload.
        assertTrue(Backend.logs.any { it["logText"].asString.startsWith("{\"投保单号\":\"P2024000102\",\"视频是否为自动上传\":false") })
    }

    @Test
    fun uploadIdTheServerNoLongerKnowsStartsANewUpload() {
        val bytes = recorded("P2024000102", 2 * mib).readBytes()
        // The stored uploadId "expired" matches no upload in Backend, yet all 2 MiB must still
        // arrive, through an upload the app starts anew.
        DataStore.putString(fileName("P2024000102"), "expired")
        open("P2024000102").findViewById<View>(R.id.home_tv_upload).performClick()
        idleUntil { Backend.order("P2024000102")!!["list"].asString == "uploaded" }
        assertArrayEquals(bytes, Backend.upload(fileName("P2024000102"))!!.merged)
    }

    @Test
    fun newUploadIdIsKeptForTheNextTry() {
        recorded("P2024000102", 2 * mib)
        // the merge cannot be sent this time, so the upload stops after its blocks
        File(getSaveDirectory("P2024000102"), MD5Utils.MD5("P2024000102") + "_tips.json").delete()
        // As in the test above, the unknown uploadId makes the app start a new upload before it
        // stops.
        DataStore.putString(fileName("P2024000102"), "expired")
        val row = open("P2024000102")
        row.findViewById<View>(R.id.home_tv_upload).performClick()
        idleUntil { row.findViewById<TextView>(R.id.percentage).text == "暂停上传" }
        // The id now kept is the upload the app just created rather than "expired", so a later try
        // continues that upload.
        assertEquals(Backend.uploads.keys.last(), DataStore.getString(fileName("P2024000102")))
    }

    @Test
    fun uploadProfileFieldsReadFromTheirKeys() {
        // A 1 MiB upload whose one block is present; the repository asks for its frame info with
        // the token taken from Backend's config.
        Backend.uploads["u1"] = Upload("zhongyidrtest-video", "f1", mib.toLong(), 1).apply { blocks[0] = ByteArray(mib) }
        val headers = hashMapOf("x-ycore-cms-token" to Backend.state["config"].asJsonObject["cmsToken"].asString)
        assertEquals(FrameFileInfo("1", "1", "yes", "no"), runBlocking { HomeRepository().getUploadFrameInfo(headers, "f1", "u1") })
    }

    @Test
    fun lastMatchingIndexLooksAgainAfterAPartialMatch() {
        // The pattern occurs in "abbb" only from index 0, where the text's first three characters
        // match it.
        assertEquals(0, getLastMatchingIndex("abbb", "abb"))
    }

    @Test
    fun interruptedUploadResumesAtTheFirstBlockTheServerLacks() {
        // 4 MiB + 1000 bytes needs five blocks: four of 1 MiB and a 1000-byte tail.
        val bytes = recorded("P2024000102", 4 * mib + 1000).readBytes()
        // an upload that stopped after four blocks, the third refused: the server keeps the others, the app the uploadId
        val earlier = Upload("vcs-video", fileName("P2024000102"), bytes.size.toLong(), 5)
        earlier.blocks[0] = bytes.copyOfRange(0, mib)
        earlier.blocks[1] = bytes.copyOfRange(mib, 2 * mib)
        earlier.blocks[3] = bytes.copyOfRange(3 * mib, 4 * mib)
        // kept holds the very arrays stored for blocks 0, 1 and 3, so assertSame below shows which
        // blocks were not sent again.
        val kept = earlier.blocks.values.toList()
        Backend.uploads["interrupted"] = earlier
        DataStore.putString(fileName("P2024000102"), "interrupted")
        open("P2024000102")

        // Posting the order number on uploadVideo starts the upload without a tap on the row.
        LiveEventBus.get<String>("uploadVideo").post("P2024000102")
        idleUntil { Backend.order("P2024000102")!!["list"].asString == "uploaded" }
        // Blocks 0 and 1 still hold their original arrays, so nothing was resent for them; block 4
        // is new and holds the 1000-byte tail.
        assertSame(kept[0], earlier.blocks[0])
        assertSame(kept[1], earlier.blocks[1])
        assertEquals(1000, earlier.blocks[4]!!.size)
        assertArrayEquals(bytes, earlier.merged)
    }

    @Test
    fun blockTheServerRefusesLeavesTheUploadPausedWithRetry() {
        recorded("P2024000102", 3 * mib)
        // the kept uploadId belongs to an earlier, shorter recording of this order: two blocks of 2.5 MiB
        val earlier = Upload("vcs-video", fileName("P2024000102"), 5L * mib / 2, 2)
        Backend.uploads["earlier"] = earlier
        DataStore.putString(fileName("P2024000102"), "earlier")
        val row = open("P2024000102")
        row.findViewById<View>(R.id.home_tv_upload).performClick()

        idleUntil { row.findViewById<TextView>(R.id.percentage).text == "暂停上传" }
        // Only blocks 0 and 1 are stored and no merge happened. The row shows the paused state
        // with a clickable resume button, the order stays "waiting", and the network error dialog
        // follows.
        assertEquals(setOf(0, 1), earlier.blocks.keys)
        assertNull(earlier.merged)
        assertEquals("继续上传", row.findViewById<TextView>(R.id.home_tv_upload).text)
        assertTrue(row.findViewById<View>(R.id.home_tv_upload).isClickable)
        assertEquals("waiting", Backend.order("P2024000102")!!["list"].asString)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text?.toString() == "上传失败，可能是因为网络异常，请检查！" }
    }

    @Test
    fun signatureOrderSendsItsSignImagesFirstAndOffersTheESignShare() {
        val no = "P2024000101"
        // An order that takes signatures; half a MiB of video is enough here.
        recorded(no, mib / 2)
        val sign = Random(3).nextBytes(600)
        // The sign image sits in the image folder for this order and makeTime; Backend files it
        // under its name without ".png".
        File(getSaveImageDirectory("sign_image", no, makeTime(no)), "sign_Owner.png").writeBytes(sign)
        WechatHelper.regToWx(RuntimeEnvironment.getApplication())
        open(no).findViewById<View>(R.id.home_tv_upload).performClick()

        idleUntil { Backend.order(no)!!["list"].asString == "uploaded" }
        assertArrayEquals(sign, Backend.signImages[no]!!["sign_Owner"])
        val popup = shadowOf(host.get()).nextStartedActivity
        // Once the upload is done, the popup's "type" extra is the sign page URL for this proposal
        // number.
        assertEquals("https://vcs.example/vcs/client/index.html#/sign?proposalNo=$no", popup.getStringExtra("type"))
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, popup).setup().get()
        val share = dialog.findViewById<TextView>(R.id.next)
        assertEquals("分享至微信", share.text)
        // Ten seconds of main-looper time pass before the share button is checked, so any delayed
        // posts the dialog scheduled have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(share.isClickable)
        share.performClick()
        // Tapping share leaves the dialog activity open.
        assertFalse(dialog.isFinishing)
    }

    /** The "建单中..." dialog that a signature order shows while its sign images go up: its grey button doesn't close it. */
    @Test
    fun processingDialogStaysWhenItsGreyButtonIsTapped() {
        host = TabHost.with(HomeFragment())
        // Built directly, without an upload, with the title the upload uses while sign images go
        // up.
        val dialog = com.prinorix.vsrecorduat.dialog.HomeOneButtonDialog(host.get()).setPositiveText("分享至微信")
            .setTitle("建单中...", false, "3").setOnClickListener(UploadNoOpListenerA())
        dialog.show()
        val share = dialog.findViewById<View>(R.id.next)
        // A down and an up event at (1, 1) go through the view's touch dispatch, which
        // performClick would bypass.
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)
            .forEach { share.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        // Idling runs whatever the tap posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
    }
}
