/*
 * Builds an OpenVPN profile for one Location from a bundled template, stores it, and reports the
 * outcome as an Int code from ConnectionErrors. getProfile first checks connectivity, then parses
 * ovpn/template.ovpn with ConfigParser. It overwrites the connection, naming and credential fields
 * from the location and registers the result with the ProfileManager singleton. Exceptions are
 * mapped by type to a code, and the finally block closes the reader whenever it was opened.
 */
package com.talviro.app.remote

import android.content.Context
import android.net.ConnectivityManager
import com.talviro.app.activities.ApplicationActivity
import com.talviro.app.base.AppApplication
import com.talviro.app.core.ConfigParser
import com.talviro.app.core.Connection
import com.talviro.app.core.ProfileManager
import com.talviro.app.models.Location
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets

object Profile {

    /**
     * Holds the Int codes getProfile returns: 0 for success, 1 to 4 for the failure kinds.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ConnectionErrors {
        companion object {
            var NO_ERROR = 0
            var NO_NETWORK = 1
            var SOCKET_TIMEOUT = 2
            var INTERNAL_ERROR = 3
            var OTHERS = 4
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // True only when an active network exists and reports both available and connected.
        // activeNetworkInfo is null when nothing is active.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
    }

    fun getProfile(context: Context, location: Location): Int {

        if (!isNetworkAvailable(context)) {
            return ConnectionErrors.NO_NETWORK
        }

        // Declared outside try so finally can close it; it stays null if opening the asset throws,
        // and the safe call then skips closing.
        var bufferedReader: BufferedReader? = null
        return try {
            val assetManager = context.assets
            val inputStream = assetManager.open("ovpn/template.ovpn")
            bufferedReader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))

            val cp = ConfigParser()
            val connection = Connection()
            connection.mServerName = location.ip
            connection.mServerPort = location.port.toString()
            // mUseUdp is true only for UDP; any other protocol leaves it false.
            connection.mUseUdp = location.protocol == Location.ConnectionProtocol.UDP
            cp.parseConfig(bufferedReader)
            val p = cp.convertProfile()
            p.mName = location.profileName
            p.mCountryCode = location.countryCode
            p.mOrder = location.order
            // Replaces whatever connections the template declared with the single one built from
            // the location.
            p.mConnections = arrayOf(connection)

            p.mUsername = null
            p.mPassword = null
            p.mAllowedAppsVpnAreDisallowed = true
            // The set is read from prefs under APPS_NOT_USING_KEY, with an empty HashSet when the
            // key is absent.
            p.mAllowedAppsVpn =
                AppApplication.prefs.getStringSet(ApplicationActivity.APPS_NOT_USING_KEY, HashSet()) as HashSet<String>?

            val vpl = ProfileManager.getInstance(context)
            // The profile is added in memory, written on its own, then the list is saved, so the
            // stored list includes it.
            vpl.addProfile(p)
            vpl.saveProfile(context, p)
            vpl.saveProfileList(context)
            ConnectionErrors.NO_ERROR
        } catch (exception: SocketTimeoutException) {
            exception.printStackTrace()
            ConnectionErrors.SOCKET_TIMEOUT
        } catch (exception: IOException) {
            exception.printStackTrace()
            ConnectionErrors.INTERNAL_ERROR
        } catch (exception: Exception) {
            exception.printStackTrace()
            ConnectionErrors.OTHERS
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
