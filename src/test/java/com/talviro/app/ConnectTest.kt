/*
 * Robolectric tests of Main's connect flow against the TestHost fakes: opening Main, picking a
 * location, granting or refusing the VPN permission, and checking the OpenVPNService profile, the
 * status text, toasts and the speed meter. Each test sets up the host, opens Main through open(),
 * which waits for the stored servers, and drives the screen with clicks and faked activity
 * results. close() tears the controller down after each test, and a test that closes Main itself
 * nulls the controller so this teardown does nothing.
 */
package com.talviro.app

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.app.job.JobScheduler
import android.view.View
import android.widget.TextView
import com.talviro.app.base.AppApplication
import com.talviro.app.base.Main
import com.talviro.app.core.OpenVPNService
import com.talviro.app.core.VPNLaunchHelper
import com.talviro.app.core.VpnStatus
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.talviro.app.db.LocationsDatabase
import com.talviro.app.models.Location
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    /**
     * Null until open() or a test builds Main, so close() can skip teardown when no screen was
     * made.
     */
    private var controller: ActivityController<Main>? = null
    private lateinit var service: OpenVPNService
    /**
     * Throws if read before Main is built.
     */
    private val main get() = controller!!.get()
    /**
     * Read fresh on every access; the tests treat this label as the connection state, Connect when
     * idle and Connected once the tunnel is up.
     */
    private val status get() = main.findViewById<TextView>(R.id.txtStat).text.toString()

    @Before
    fun host() {
        TestHost.setUp()
        // The service handle is what later assertions read the profile, connections and excluded
        // apps from.
        service = TestHost.vpnService()
    }

    @After
    fun close() {
        // The ?. chain skips teardown when no Main was built or the controller was nulled.
        controller?.pause()?.stop()?.destroy()
    }

    /** Opens Main and lets its server refresh finish. */
    private fun open() {
        controller = Robolectric.buildActivity(Main::class.java).setup()
        // Waits until the database read returns four servers, meaning Main's refresh has written
        // the host's list.
        TestHost.idleUntil { runBlocking { LocationsDatabase.getInstance(main).locationsDao().getServers() }.size == 4 }
        // The short sleep and one more idle give work started after the write time to post back
        // and run before the test clicks.
        Thread.sleep(300)
        TestHost.idleUntil { true }
    }

    /** Picks a location through the selector, answering for the picker. */
    private fun choose(location: Location) {
        // The selector starts the picker for a result; the test then hands Main the result the
        // picker would send, with the location under SELECTED_LOCATION_KEY.
        main.findViewById<View>(R.id.locationSelector).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(Main.SELECTED_LOCATION_KEY, location))
    }

    /** Taps connect and answers the system's VPN permission prompt. */
    private fun tapConnect(answer: Int) {
        main.findViewById<View>(R.id.connect).performClick()
        var prompt: Intent? = null
        TestHost.idleUntil {
            // Started requests with a negative code are skipped, and polling goes on until one
            // with a real request code appears; its intent is taken as the permission prompt.
            prompt = shadowOf(main).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 }?.intent
            prompt != null
        }
        // answer becomes the result code, so RESULT_OK grants the permission and RESULT_CANCELED
        // refuses it.
        shadowOf(main).receiveResult(prompt, answer, null)
    }

    private fun connect() {
        tapConnect(Activity.RESULT_OK)
        // On each pass, deliverStarts runs the start commands Main has queued for the service,
        // until the label reads Connected.
        TestHost.idleUntil { TestHost.deliverStarts(service); status == "Connected" }
    }

    /**
     * A fixed location whose address and port the tests look for in the built profile; only the
     * protocol varies.
     */
    private fun server(protocol: String) = Location().apply {
        id = 9; countryCode = "nl"; city = "amsterdam"; ip = "127.0.0.9"; port = 443; this.protocol = protocol
    }

    @Test
    fun autoConnectsToAStoredServerAndDisconnectStopsTheTunnel() {
        open()
        connect()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connected to"))
        val stored = runBlocking { LocationsDatabase.getInstance(main).locationsDao().getServers() }.map { it.ip }
        // The auto-picked server must be one of the stored ones, so the first connection's server
        // name is looked up among their addresses.
        assertTrue(service.mProfile.mConnections[0].mServerName in stored)
        main.findViewById<View>(R.id.disconnect).performClick()
        TestHost.idleUntil { status == "Connect" }
        // Disconnect must also clear AppApplication.isStarted.
        assertTrue(!AppApplication.isStarted)
    }

    @Test
    fun aChosenServerIsConnectedWithItsProtocolAndTheExcludedApps() {
        // apps_using is the key the apps screen writes its excluded packages to; the one package
        // stored here must reach the service as its excluded apps.
        AppApplication.prefs.edit().putStringSet("apps_using", setOf("com.example.chat")).commit()
        // Each protocol gets its own Main, connect and stop, so the second round must not pick up
        // state from the first.
        for (protocol in listOf("tcp", "udp")) {
            open()
            choose(server(protocol))
            connect()
            val remote = service.mProfile.mConnections[0]
            // The port is compared as the text 443, and mUseUdp must be true only in the udp
            // round.
            assertEquals(listOf("127.0.0.9", "443", protocol == "udp"), listOf(remote.mServerName, remote.mServerPort, remote.mUseUdp))
            assertEquals(setOf("com.example.chat"), service.mExcludedApps)
            // The toast gives the country name for the code nl and the city exactly as stored, in
            // lowercase.
            assertEquals("Connected to Netherlands - amsterdam", ShadowToast.getTextOfLatestToast())
            service.stopVPN()
            close()
        }
        // Main was already destroyed in the loop, so nulling the controller keeps the @After
        // close() from tearing it down again.
        controller = null
    }

    @Test
    fun noNetworkOnlyShowsTheToast() {
        open()
        val cm = shadowOf(TestHost.app.getSystemService(ConnectivityManager::class.java) as ConnectivityManager)
        for (type in listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE))
            // Wifi and mobile are both marked disconnected, so every network Main might check
            // reports no connection.
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED))
        main.findViewById<View>(R.id.connect).performClick()
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == "No internet connection" }
        // The tap must only show the toast; the status stays Connect.
        assertEquals("Connect", status)
    }

    @Test
    fun aRefusedPermissionStartsNothing() {
        open()
        tapConnect(Activity.RESULT_CANCELED)
        // With permission refused, delivering any queued starts must leave the service with no
        // profile and the label unchanged.
        TestHost.deliverStarts(service)
        assertNull(service.mProfile)
        assertEquals("Connect", status)
    }

    @Test
    fun trafficCountsReachTheMeterShownWhileConnected() {
        open()
        connect()
        // The meter shows the difference between two updates: download rises by 4096 bytes and
        // upload by 8192, and 4096 × 8 / 2 = 16384 bit/s, shown as 16.4 kbit/s, fits a two-second
        // interval; 8192 bytes likewise gives 32.8.
        VpnStatus.updateByteCount(1000, 2000)
        VpnStatus.updateByteCount(5096, 10192)
        TestHost.idleUntil { main.findViewById<TextView>(R.id.textDownload).text.isNotEmpty() }
        assertEquals("↓: 16.4 kbit/s", main.findViewById<TextView>(R.id.textDownload).text.toString())
        assertEquals("↑: 32.8 kbit/s", main.findViewById<TextView>(R.id.textUpload).text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.speedMeterLayout).visibility)
    }

    @Test
    fun theFreeSessionWorkerStopsTheRunningTunnel() {
        open()
        connect()
        val job = (TestHost.app.getSystemService(JobScheduler::class.java) as JobScheduler).allPendingJobs.single()
        // Connecting must leave exactly one pending job. Because toMinutes truncates, for a
        // session of M minutes the check holds for any delay from M·60−30 up to but not including
        // M·60+30 seconds, so a delay rounded either way passes.
        assertEquals(VPNLaunchHelper.FREE_SESSION_MINUTES, Duration.ofMillis(job.minLatencyMillis).plusSeconds(30).toMinutes())
        // The system's job scheduler starts the work once its delay is over.
        val work = WorkManager.getInstance(main).getWorkInfosForUniqueWork("disconnect").get().single()
        // Runs the unique disconnect work directly instead of waiting out the job's delay; the
        // tunnel must then stop and the label return to Connect.
        WorkManagerImpl.getInstance(main).startWork(work.id.toString())
        TestHost.idleUntil { TestHost.deliverStarts(service); status == "Connect" }
    }

    @Test
    fun anAutoConnectThatFindsNoServerAfterOneFetchEndsWithTheError() {
        // The backend's server list is rewritten as empty, so the first fetch and any later one
        // find no servers.
        val backend = TestHost.setUp { it.writeText(it.readText().replace(Regex("""(?s)"servers":\s*\[.*]"""), "\"servers\": []")) }
        controller = Robolectric.buildActivity(Main::class.java).setup()
        // The first list request comes from opening Main; the connect tap below must make one more
        // request and then show the error toast.
        TestHost.idleUntil { backend.requestCount("list") == 1 }
        main.findViewById<View>(R.id.connect).performClick()
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.error) }
        // Exactly two requests means connect retried the fetch once and then gave up.
        assertEquals(2, backend.requestCount("list"))
    }

    @Test
    fun aProfileThatFailsItsCheckShowsTheProblemAndCloses() {
        open()
        // An empty address makes the profile fail its check when connect is tapped.
        choose(server("udp").apply { ip = "" })
        main.findViewById<View>(R.id.connect).performClick()
        TestHost.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(main.getString(R.string.remote_no_server_selected), dialog.message.toString())
        // The dialog shows the no-server message, and pressing its positive button must finish
        // Main.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idleUntil { main.isFinishing }
    }
}
