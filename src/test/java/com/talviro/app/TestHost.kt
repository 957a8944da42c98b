/*
 * Gives every test the same starting state and plays the host's part. setUp must run first: it
 * starts a backend on a fresh data copy and clears preferences, flags, VPN status, stored servers
 * and WorkManager. vpnService creates OpenVPNService and registers its binder so activities can
 * bind to it. deliverStarts passes queued start intents to that service. idleUntil alternates
 * draining the main looper with polling a condition on the test thread.
 */
package com.talviro.app

import android.content.ComponentName
import android.content.Intent
import android.content.pm.Signature
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.talviro.app.base.AppApplication
import com.talviro.app.core.ConnectionStatus
import com.talviro.app.core.OpenVPNService
import com.talviro.app.core.VpnStatus
import com.talviro.app.db.LocationsDatabase
import com.talviro.app.utils.Constants
import com.talviro.backend.BackendStub
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Plays the Android host's part for the tests: what a device and its services would do. */
object TestHost {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * The backend started last; the next setUp shuts it down before starting another.
     */
    var backend: BackendStub? = null

    /** Starts the backend stand-in on a copy of its data file (edit hands the copy over) and resets the app's state. */
    fun setUp(edit: (File) -> Unit = {}): BackendStub {
        backend?.shutdown()
        val data = File.createTempFile("servers", ".json").apply { deleteOnExit() }
        // The relative path is resolved against the working directory, so tests must run from the
        // project root.
        File("stubs/backend/servers.json").copyTo(data, overwrite = true)
        // Runs before the backend starts, but the backend rereads the file on each request, so
        // later edits apply too.
        edit(data)
        val stub = BackendStub(data)
        // start() returns the base URL, with the server's random port and the /api/v1/ prefix,
        // which goes into the talviro.backend system property.
        System.setProperty("talviro.backend", stub.start())
        backend = stub
        // A signed package, as an installed app is.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102"))
        // WorkManager keeps its instance in statics that outlive a test's Application: start it anew.
        for (field in listOf("sDelegatedInstance", "sDefaultInstance"))
            WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        // The executor runs each task at once on the calling thread, so work enqueued during a
        // test runs synchronously.
        WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        // Clears everything one test could leave for the next: preferences, the running and picker
        // flags, the VPN state and the stored servers.
        AppApplication.prefs.edit().clear().commit()
        AppApplication.isStarted = false
        Constants.OPEN = false
        VpnStatus.updateStateString("NOPROCESS", "", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED)
        runBlocking { LocationsDatabase.getInstance(app).locationsDao().deleteServers() }
        return stub
    }

    /** Creates the VPN service as the system would and lets activities bind to it. */
    fun vpnService(): OpenVPNService {
        val service = Robolectric.buildService(OpenVPNService::class.java).create().get()
        val binder = service.onBind(Intent(OpenVPNService.START_SERVICE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
        return service
    }

    /** Delivers the app's start requests to the service, as the system would; bind requests (no extras) are skipped. */
    fun deliverStarts(service: OpenVPNService) {
        // Each start intent is passed with flags 0 and start id 1. The loop ends when
        // nextStartedService returns null or an intent without extras.
        while (true) service.onStartCommand(shadowOf(app).nextStartedService?.takeIf { it.extras != null } ?: return, 0, 1)
    }

    /** Runs the main looper until the condition holds; background coroutines and the backend get real time. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // The deadline uses the wall clock, because looper time does not move while the loop
        // waits.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            // check throws IllegalStateException once the deadline has passed. The 20 ms sleep
            // gives background threads and the backend time between polls.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
