/*
 * Checks the album screen against files written into a temporary external storage, in each
 * device's album folder, with set modification times. setUp saves three files for HF-1 today, one
 * of them a text file, and a photo for FD-2 two days back. Each test opens the screen through
 * ARouter, with or without a device uid, and reads the day rows and their photo grids after
 * forcing a layout.
 */
package com.tellaza.pet.device

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.tellaza.common.utils.FilePathManager
import com.tellaza.pet.AppHost
import com.tellaza.pet.device.ui.album.AlbumActivity
import com.tellaza.pet.pet.PetTestSupport.openStarted
import com.tellaza.pet.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Locale

/** The album (/device/Album): what the camera screens saved in the album folder. */
@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24 * 3600 * 1000L
    /**
     * Taken once per test instance, so the files' times and the expected dates use the same
     * moment.
     */
    private val now = System.currentTimeMillis()

    /** A file as a camera screen saves it: the device's folder, taken at the given time. */
    private fun saved(uid: String, name: String, at: Long) = File(FilePathManager.getAlbumDirForDevice(uid), name).apply {
        writeBytes(ByteArray(16))
        // Set after writing, since writing the bytes would update the time again.
        setLastModified(at)
    }

    @Before
    fun setUp() {
        // As on a device, the public folders lie in the external storage that FileProvider serves.
        val storage = Files.createTempDirectory("sdcard")
        ShadowEnvironment.setExternalStorageDirectory(storage)
        // Both are set to the same temporary folder, a new one for every test.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        // FileProvider keeps the paths it resolved first in static state, which on a device lasts as
        // long as the process's one App; here each test has its own storage.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        saved("HF-1", "snap-1.jpg", now)
        saved("HF-1", "clip-1.mp4", now - 60_000)
        // This text file is on the same day as the photo and the video, yet that day counts two:
        // only photos and videos are listed.
        saved("HF-1", "notes.txt", now)
        saved("FD-2", "snap-2.png", now - 2 * day)
    }

    @After
    fun tearDown() = AppHost.reset()

    private fun open(uid: String?): AlbumActivity {
        val postcard = ARouter.getInstance().build("/device/Album")
        // Without a uid the screen lists the files of every device.
        if (uid != null) postcard.withString("DEVICE_UID", uid)
        postcard.navigation()
        return openStarted(AlbumActivity::class.java)
    }

    /** Each day shown: its date and how many photos and videos it holds. */
    private fun AlbumActivity.days(): List<Pair<String, Int>> {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // The forced measure and layout make the RecyclerView create its rows; without them
        // childCount would stay 0.
        recycler.measure(0, 0); recycler.layout(0, 0, 720, 2400)
        return (0 until recycler.childCount).map { i ->
            val row = recycler.getChildAt(i)
            row.findViewById<TextView>(R.id.text_title).text.toString() to row.findViewById<RecyclerView>(R.id.recycler_photo).adapter!!.itemCount
        }
    }

    private fun AlbumActivity.cell(group: Int, index: Int): View {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.measure(0, 0); recycler.layout(0, 0, 720, 2400)
        // A view holder exists only for a row that has been laid out, so the outer list and then
        // the inner grid are laid out first.
        val grid = recycler.findViewHolderForAdapterPosition(group)!!.itemView.findViewById<RecyclerView>(R.id.recycler_photo)
        grid.measure(0, 0); grid.layout(0, 0, 720, 800)
        return grid.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * The row titles are expected in this pattern and the default locale.
     */
    private fun date(at: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(at)

    @Test
    fun theMeTabShowsEveryDevicesFilesByDayNewestFirst() {
        val screen = open(null)
        waitFor { screen.days().size == 2 }
        // Newest day first: today with HF-1's photo and video, then FD-2's photo two days back.
        assertEquals(listOf(date(now) to 2, date(now - 2 * day) to 1), screen.days())

        val one = open("HF-1")
        waitFor { one.days().isNotEmpty() }
        assertEquals(listOf(date(now) to 2), one.days())
    }

    @Test
    fun tappingAPhotoOpensItInAViewer() {
        val screen = open("HF-1")
        waitFor { screen.days().isNotEmpty() }
        // Within a day the newest file comes first: cell 0 is the photo saved now, and cell 1 the
        // video saved a minute earlier.
        screen.cell(0, 0).findViewById<View>(R.id.iv_cover).performClick()
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("image/*", view.type)
        // The viewer gets a content URI from the app's FileProvider, not a file path.
        assertEquals("com.tellaza.pet.fileProvider", view.data!!.authority)
        screen.cell(0, 1).findViewById<View>(R.id.iv_cover).performClick()
        assertEquals("video/*", shadowOf(app).nextStartedActivity.type)
    }

    @Test
    fun selectedFilesAreDeletedAndTheListReloads() {
        val screen = open(null)
        waitFor { screen.days().size == 2 }
        screen.findViewById<View>(R.id.text_edit).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_delete).visibility)
        // In edit mode a tap selects: these are today's photo and FD-2's only file, which leaves
        // today with the video alone.
        screen.cell(0, 0).findViewById<View>(R.id.iv_cover).performClick()
        screen.cell(1, 0).findViewById<View>(R.id.iv_cover).performClick()
        screen.findViewById<View>(R.id.btn_delete).performClick()
        waitFor { screen.days().size == 1 }
        assertEquals(listOf(date(now) to 1), screen.days())
        assertFalse(File(FilePathManager.getAlbumDirForDevice("HF-1"), "snap-1.jpg").exists())

        // Selecting all and then deleting empties the list.
        screen.findViewById<View>(R.id.btn_all).performClick()
        screen.findViewById<View>(R.id.btn_delete).performClick()
        waitFor { screen.days().isEmpty() }
    }
}
