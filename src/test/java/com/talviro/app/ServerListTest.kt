/*
 * Exercises Main's server-list refresh, the location picker and the country flag lookup under
 * Robolectric, with BackendStub answering over HTTP. Before each test, start() has TestHost reset
 * the app's state, start the backend on a fresh copy of its data file (kept in data so a test can
 * rewrite it) and register the VPN service for binding. startMain launches Main and waits for its
 * refresh. The tests then read the stored servers through the DAO, the preferences and the
 * backend's request counts. The picker tests build LocationsActivity from the intent Main started
 * and feed its result back into Main.
 */
package com.talviro.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.fensanor.CountryUtils
import com.talviro.app.activities.LocationsActivity
import com.talviro.app.base.AppApplication
import com.talviro.app.base.Main
import com.talviro.app.db.LocationsDatabase
import com.talviro.app.models.Location
import com.talviro.app.utils.Constants
import com.talviro.backend.BackendStub
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    private lateinit var backend: BackendStub
    private lateinit var data: File
    /**
     * Looked up again on every use. The settings and ad ids from get-setting are checked here,
     * while last_update is read from AppApplication.prefs.
     */
    private val prefs get() = TestHost.app.getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
    /**
     * Blocks the test thread until the DAO answers, so the assertions see what the refresh stored.
     */
    private fun servers() = runBlocking { LocationsDatabase.getInstance(TestHost.app).locationsDao().getServers() }

    @Before
    fun start() {
        // The lambda receives the temp copy of the data file. BackendStub reads that copy again on
        // every request, so rewriting it mid-test changes the next answer.
        backend = TestHost.setUp { data = it }
        // Registers the service's binder before Main is built, so Main's bind during setup reaches
        // a live service.
        TestHost.vpnService()
    }

    /** Starts Main and waits for its refresh to end (FIRST_RUN1 is set last on both paths, then its completion posts). */
    private fun startMain(): Main {
        // Cleared first, so the wait below ends only when this run's refresh sets the flag again;
        // a true left by an earlier start would end it at once.
        prefs.edit().putBoolean("FIRST_RUN1", false).commit()
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        TestHost.idleUntil { prefs.getBoolean("FIRST_RUN1", false) }
        // The flag is polled from the test thread. This pause gives the completion, which is
        // posted after the flag is set, time to reach the main looper, which the next line drains.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        return main
    }

    /** Taps the location selector and returns the picker's request (the battery settings prompt may come first). */
    private fun openPicker(main: Main): ShadowActivity.IntentForResult {
        main.findViewById<View>(R.id.locationSelector).performClick()
        // An activity started without a result has a negative request code; that one is the
        // battery prompt, so the next started activity is taken as the picker.
        return shadowOf(main).nextStartedActivityForResult.let {
            if (it.requestCode < 0) shadowOf(main).nextStartedActivityForResult else it
        }
    }

    @Test
    fun refreshStoresTheListAndRefetchesOnlyWhenLastUpdateChanges() {
        startMain()
        // All four servers in the data file are stored by the first start.
        assertEquals(4, servers().size)
        assertEquals("2024-05-01 10:00:00", AppApplication.prefs.getString("last_update", ""))
        assertEquals("stub-banner-id", prefs.getString("banner_id", null))
        assertEquals("stub-native-id", prefs.getString("native_id", null))
        assertEquals("http://127.0.0.1/speed", prefs.getString("app_url_speed", null))
        assertNull("a good answer shows no error dialog", ShadowAlertDialog.getLatestAlertDialog())

        startMain()
        // The second start fetched the settings again (one get-setting per start) but not the
        // list, because last_update had not changed.
        assertEquals(2, backend.requestCount("get-setting"))
        assertEquals(1, backend.requestCount("list"))

        // Moves the date on so last_update differs, and deletes the object containing "fr"
        // together with the comma before it, so the JSON stays valid.
        data.writeText(data.readText().replace("2024-05-01", "2024-06-01").replace(Regex(""",\s*\{[^}]*"fr"[^}]*\}"""), ""))
        startMain()
        assertEquals(2, backend.requestCount("list"))
        assertEquals("2024-06-01 10:00:00", AppApplication.prefs.getString("last_update", ""))
        // Three servers remain, in file order, rather than seven, so the refresh replaces the
        // stored list instead of adding to it.
        assertEquals(listOf("de", "us", "jp"), servers().map { it.countryCode })
    }

    @Test
    fun anErrorInTheListAnswerShowsTheThisVersionDialog() {
        // Puts an error field at the start of the top-level object; the backend copies it into the
        // list answer beside the servers.
        data.writeText(data.readText().replaceFirst("{", """{"error": "outdated","""))
        val main = startMain()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.this_version), shadowOf(dialog).message.toString())
    }

    @Test
    fun pickerReturnsTheChosenServerAndStopsARunningTunnel() {
        val main = startMain()
        val started = openPicker(main)
        assertEquals(LocationsActivity::class.java.name, started.intent.component!!.className)
        // Main must open the picker with FLAG_ACTIVITY_SINGLE_TOP set.
        assertTrue(started.intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)

        val picker = Robolectric.buildActivity(LocationsActivity::class.java, started.intent).setup()
        // OPEN is true while the picker is alive and false once it is destroyed (checked below);
        // setUp resets it to false.
        assertTrue(Constants.OPEN)
        val list = picker.get().findViewById<ListView>(R.id.locationsList)
        // The adapter is not there right after setup, so the test waits for it.
        TestHost.idleUntil { list.adapter != null }
        // Five rows for the four stored servers; row 1 shows Germany.
        assertEquals(5, list.adapter.count)
        val row = list.adapter.getView(1, null, list)
        assertEquals("Germany - Frankfurt", row.findViewById<TextView>(R.id.name).text.toString())
        // Clicks position 1, with id 1, which finishes the picker with RESULT_OK and the chosen
        // server.
        list.performItemClick(row, 1, 1)
        assertTrue(picker.get().isFinishing)
        val result = shadowOf(picker.get())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        picker.pause().stop().destroy()
        assertFalse(Constants.OPEN)

        // Marks a tunnel as running, so that receiving the pick has one to stop; the last
        // assertion sees the flag reset.
        AppApplication.isStarted = true
        shadowOf(main).receiveResult(started.intent, result.resultCode, result.resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("Germany - Frankfurt", main.findViewById<TextView>(R.id.currentCountry).text.toString())
        assertEquals(com.fensanor.R.drawable.flag_de, shadowOf(main.findViewById<ImageView>(R.id.currentFlag).drawable).createdFromResId)
        assertFalse("the running tunnel was stopped", AppApplication.isStarted)
    }

    @Test
    fun aPickMadeBeforeTheRefreshEndsIsKept() {
        val gate = CountDownLatch(1)
        val answer = backend.server.dispatcher
        backend.server.dispatcher = object : Dispatcher() {
            // Every backend request blocks on the latch on MockWebServer's thread, then gets the
            // usual answer. Main's refresh therefore cannot end before the pick below is
            // delivered.
            override fun dispatch(request: RecordedRequest) = gate.await().let { answer.dispatch(request) }
        }
        prefs.edit().putBoolean("FIRST_RUN1", false).commit()
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val picker = openPicker(main)
        val pick = Location().apply { countryCode = "de"; city = "frankfurt" }
        // Delivered while the refresh is still held; the final assertion checks that the finished
        // refresh does not replace this choice.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(Main.SELECTED_LOCATION_KEY, pick))
        gate.countDown()
        TestHost.idleUntil { prefs.getBoolean("FIRST_RUN1", false) }
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        assertEquals("Germany - Frankfurt", main.findViewById<TextView>(R.id.currentCountry).text.toString())
    }

    @Test
    fun flagsAndNamesComeFromTheCountryCode() {
        val app = TestHost.app
        assertEquals(com.fensanor.R.drawable.flag_de, CountryUtils.getFlagResIDFromCountryCode(app, "de"))
        assertEquals("Germany", CountryUtils.getLocalizedNameFromCountryCode("de"))
        // An unknown code gives resource id 0, and a Location with that code falls back to the
        // fastest drawable.
        assertEquals(0, CountryUtils.getFlagResIDFromCountryCode(app, "zz"))
        assertEquals(R.drawable.fastest, Location().apply { countryCode = "zz" }.getFlag(app))
    }
}
