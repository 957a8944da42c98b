/*
 * Plays one whole launch in a single test: TestHost resets state and registers the VPN service,
 * the intro's start button opens the splash, and six seconds of main-looper time let the splash
 * open Main. It then waits for the stored servers and prints what Main shows. It asserts nothing;
 * the output is for a person to read.
 */
package com.talviro.app

import android.widget.TextView
import com.talviro.app.activities.SplashActivity
import com.talviro.app.activities.StartAppActivity
import com.talviro.app.base.Main
import com.talviro.app.db.LocationsDatabase
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as its launcher would, with Robolectric as the host: `mvn -B test -Dtest=StartRunner`. */
@RunWith(RobolectricTestRunner::class)
class StartRunner {
    @Test
    fun start() {
        TestHost.setUp()
        TestHost.vpnService()
        val intro = Robolectric.buildActivity(StartAppActivity::class.java).setup().get()
        intro.findViewById<TextView>(R.id.start).performClick()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val main = Robolectric.buildActivity(Main::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val dao = LocationsDatabase.getInstance(main).locationsDao()
        // Servers are stored by Main's background refresh, so the test waits for them before
        // printing; after 10 s idleUntil throws "timed out".
        TestHost.idleUntil { runBlocking { dao.getServers() }.isNotEmpty() }
        println("Main shows location: " + main.findViewById<TextView>(R.id.currentCountry).text)
        println("Main shows status: " + main.findViewById<TextView>(R.id.txtStat).text)
        println("Servers stored: " + runBlocking { dao.getServers() }.size)
    }
}
