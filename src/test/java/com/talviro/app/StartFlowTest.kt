/*
 * Tests the launch path under Robolectric: the application's start-up clean-up and notification,
 * the intro pager and its first_run flag, and the privacy and terms pages. It also covers the
 * splash's progress counter and the app-open ad that lead to Main. Each test begins from
 * TestHost.setUp, so preferences are empty and the first_run default applies. Time is moved by
 * hand on the main looper: elapse steps it a frame at a time so the splash's timer advances as on
 * a device, and opened reports which activity an activity started.
 */
package com.talviro.app

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.talviro.app.activities.DialogActivity
import com.talviro.app.activities.SplashActivity
import com.talviro.app.activities.StartAppActivity
import com.talviro.app.base.AppApplication
import com.talviro.app.base.Main
import com.talviro.app.utils.AdmobStartApp
import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private fun intro() = Robolectric.buildActivity(StartAppActivity::class.java).setup().get()
    /**
     * Gives the class name of the next activity started from the given one, or null when none was
     * started; each call takes that intent off the queue.
     */
    private fun opened(from: android.app.Activity) = shadowOf(from).nextStartedActivity?.component?.className

    /** Lets time pass a frame (15 ms) at a time, as a device's display would. */
    private fun elapse(ms: Int) = repeat(ms / 15) { ShadowLooper.idleMainLooper(15, MILLISECONDS) }

    @Before
    fun start() {
        TestHost.setUp()
    }

    @Test
    fun startUpDeletesLeftoverProfilesAndPostsTheNotification() {
        val app = TestHost.app as AppApplication
        val leftover = File(app.filesDir, "old.vp").apply { writeText("x") }
        // Only the .vp file is expected to be deleted; the .txt file must survive.
        val kept = File(app.filesDir, "keep.txt").apply { writeText("x") }
        val trees = Timber.treeCount
        // Runs onCreate again on the already created application, so its effects can be observed:
        // one more Timber tree, the channels and the persistent notification.
        app.onCreate()
        // The deletion is not finished when onCreate returns, so the test waits for it.
        TestHost.idleUntil { !leftover.exists() }
        assertTrue(kept.exists())
        assertEquals(trees + 1, Timber.treeCount)
        for (id in listOf("vpn_bg", "openvpn_newstat", "connect_disconnect"))
            assertEquals(id, AppApplication.notifManager.getNotificationChannel(id)?.id)
        val note = shadowOf(AppApplication.notifManager).getNotification(AppApplication.PERSISTENT_NOTIFICATION_ID)
        assertEquals("connect_disconnect", note.channelId)
        // The notification's tap intent must open Main with from_notification set.
        val opens = shadowOf(note.contentIntent).savedIntent
        assertEquals(Main::class.java.name, opens.component?.className)
        assertTrue(opens.getBooleanExtra("from_notification", false))
    }

    @Test
    fun firstRunShowsTheIntroAndLaterLaunchesGoStraightToTheSplash() {
        val intro = intro()
        val pager = intro.findViewById<ViewPager>(R.id.viewpager)
        val close = intro.findViewById<View>(R.id.close)
        assertEquals(3, pager.adapter!!.count)
        // Close is shown only on the last of the three pages (index 2).
        pager.currentItem = 2
        assertEquals(View.VISIBLE, close.visibility)
        pager.currentItem = 1
        assertEquals(View.GONE, close.visibility)
        intro.findViewById<View>(R.id.start).performClick()
        // first_run defaults to true here, so false proves the start button wrote it.
        assertFalse(AppApplication.prefs.getBoolean("first_run", true))
        assertEquals(SplashActivity::class.java.name, opened(intro))
        assertTrue(intro.isFinishing)
        // With first_run now false, a new intro goes straight to the splash and finishes without
        // setting up the pager's adapter.
        val later = intro()
        assertEquals(SplashActivity::class.java.name, opened(later))
        assertTrue(later.isFinishing)
        assertNull(later.findViewById<ViewPager>(R.id.viewpager).adapter)
    }

    @Test
    fun privacyAndTermsOpenTheirPageInTheDialog() {
        val intro = intro()
        for ((button, page) in listOf(R.id.privacy to "privacy", R.id.terms to "terms")) {
            intro.findViewById<View>(button).performClick()
            // Each button starts DialogActivity, built here from that intent; its WebView must
            // load the page named after the button.
            val dialog = Robolectric.buildActivity(DialogActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
            assertEquals("https://vpnapp.example/$page/", shadowOf(dialog.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun splashCountsToFullAndOpensMainAfterTheAppOpenAdUnlessSubscribed() {
        val vpnPrefs = TestHost.app.getSharedPreferences("PREFERENCE_NAME_VPN", 0)
        // ADS12 true is the subscribed case: no app-open ad, so only the timer opens Main.
        vpnPrefs.edit().putBoolean("ADS12", true).commit()
        ShadowChoreographer.setPaused(true) // frames wait for the clock instead of pushing it 5 s on
        val paid = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val label = paid.findViewById<TextView>(R.id.txValse)
        elapse(1000)
        // The three elapse calls add up to 990, 2985 and 1995 ms. At about 1 s the label shows a
        // percentage from 1 to 99. At about 4 s it shows 100%, but Main is opened only by about 6
        // s.
        assertTrue(label.text.toString().removeSuffix("%").toInt() in 1..99)
        elapse(3000)
        assertEquals("100%", label.text.toString())
        assertNull(opened(paid))
        elapse(2000)
        assertEquals(Main::class.java.name, opened(paid))
        assertTrue(paid.isFinishing)
        // Unpaid: the app-open ad loads, shows and on dismissal opens Main before the timer ends.
        vpnPrefs.edit().putBoolean("ADS12", false).commit()
        val free = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        elapse(1000)
        assertEquals(Main::class.java.name, opened(free))
        assertTrue(free.isFinishing)
    }

    @Test
    fun leavingTheSplashWhileItsAdIsUpOpensNothingAndDoesNotCrash() {
        // Set before the splash starts. The loop below expects it to be cleared when the ad shows.
        AdmobStartApp.showAppOpenAd1 = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs one task at a time so the loop stops as soon as the ad shows, before later tasks
        // run; it also stops if the looper runs dry.
        while (AdmobStartApp.showAppOpenAd1 && !looper.isIdle) looper.runOneTask()
        assertFalse("the ad shows over the splash", AdmobStartApp.showAppOpenAd1)
        // Destroying the splash while the ad is up must not lead to any activity being started
        // afterwards.
        splash.destroy()
        ShadowLooper.idleMainLooper()
        assertNull(opened(splash.get()))
    }
}
