/*
 * Robolectric checks on shared helpers: reading a UTF-8 file across a read boundary, getPlayTime
 * letting go of its file, and drawing a ProgressIndicator built in code.
 */
package com.prinorix.vsrecorduat.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import com.prinorix.vsrecorduat.widget.ProgressIndicator
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Helpers that several jobs share, where no job's run reaches the case. */
@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** A Chinese script longer than one 10240-byte read: a character straddles the boundary. */
    @Test
    fun readFileAsStringKeepsCharactersThatCrossAReadBoundary() {
        // Each of these 5 characters is 3 UTF-8 bytes, 15000 bytes in all; 10240 = 682 × 15 + 10,
        // so the first read ends one byte into a character.
        val text = "投保人确认".repeat(1000)
        assertEquals(text, FileUtil.readFileAsString(folder.newFile("tips.json").apply { writeText(text) }.path))
    }

    @Test
    fun getPlayTimeLeavesTheFileClosed() {
        val video = folder.newFile("video.4pm")
        getPlayTime(video.path)
        // Each entry of /proc/self/fd links to a file the process holds open; entries that cannot
        // be resolved are skipped.
        val open = File("/proc/self/fd").listFiles()!!.mapNotNull { runCatching { it.canonicalPath }.getOrNull() }
        assertFalse(video.canonicalPath in open)
    }

    @Test
    fun progressIndicatorMadeInCodeDraws() {
        ProgressIndicator(RuntimeEnvironment.getApplication()).draw(Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)))
    }
}
