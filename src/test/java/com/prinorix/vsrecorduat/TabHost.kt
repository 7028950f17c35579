package com.prinorix.vsrecorduat

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** For the tab fragments' tests: the main screen's layout (its tab bar included) holding one fragment. */
class TabHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    companion object {
        fun with(fragment: Fragment): ActivityController<TabHost> = Robolectric.buildActivity(TabHost::class.java).setup().also {
            it.get().supportFragmentManager.beginTransaction().add(R.id.fragment, fragment).commitNow()
        }
    }
}

/** Runs the main looper until done() holds (the app's network calls answer on their own threads). */
fun idleUntil(done: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    assertTrue(done())
}
