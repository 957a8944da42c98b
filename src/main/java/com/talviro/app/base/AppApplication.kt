/*
 * Sets up process-wide state when the application starts: a background sweep of leftover files,
 * logging, a random-number workaround, notification channels and a first status notification. The
 * companion object keeps the application instance in appContext, and its lazy notifManager and
 * prefs both depend on that, so neither may be read before onCreate assigns it.
 * createPersistentNotification targets the "connect_disconnect" channel, which onCreate creates on
 * Android 8.0 and later before posting the notification.
 */
package com.talviro.app.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager

import com.talviro.app.R
import com.talviro.app.core.PRNGFixes

import timber.log.Timber

class AppApplication : MultiDexApplication() {
    companion object {
        var appContext: AppApplication? = null
        @JvmField
        var isStarted = false
        /**
         * Posting again with this id replaces the shown notification instead of adding a second
         * one.
         */
        const val PERSISTENT_NOTIFICATION_ID = 1

        /**
         * Resolved on first read; if appContext is still null then, casting null to a non-null
         * type throws, and lazy caches nothing, so a later read tries again.
         */
        val notifManager by lazy { appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
        /**
         * Same precondition: the !! throws if this is read before onCreate.
         */
        val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(appContext!!) }

        /**
         * Builds the persistent connection notification, or returns null if the application is not created yet.
         */
        @JvmStatic
        fun createPersistentNotification(): Notification? {
            if (appContext == null) return null
            //Intent used when user clicks on the notification
            val defIntent = Intent(appContext, Main::class.java)
            defIntent.putExtra(Main.FROM_NOTIFICATION_KEY, true)
            defIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls share one PendingIntent
            // and refresh its extras.
            val defPendingIntent = PendingIntent.getActivity(
                appContext, 0,
                defIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // This channel id must match the one created in createNotificationChannels;
            // setOngoing(false) leaves the notification dismissible.
            return NotificationCompat.Builder(appContext!!, "connect_disconnect")
                    .setOngoing(false)
                    .setContentIntent(
                        defPendingIntent
                    )
                    .setSmallIcon(R.drawable.notif)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            appContext!!.resources,
                            R.drawable.padlock
                        )
                    )
                    .setColor(
                        ContextCompat.getColor(
                            appContext!!,
                            R.color.colorAccent
                        )
                    )
                    .setContentTitle(appContext!!.getString(R.string.connection_risk_title))
                    .setContentText(appContext!!.getString(R.string.connection_risk_message) + " ---332")
                    .build()
        }
    }

    override fun onCreate() {
        //Search for leftover .vp files and delete them
        Thread {
            // listFiles returns null when the directory cannot be listed, hence the check.
            val files = filesDir.listFiles()
            if (files != null) {
                for (file in files) {
                    val filename = file.name
                    val index = filename.lastIndexOf(".")
                    if (!file.isDirectory && index >= 0) {
                        val ext = filename.substring(index + 1)
                        // The extension is whatever follows the last dot, so "a.b.vp" and ".vp"
                        // are deleted, while "vp" (no dot) and "a.vpn" are kept.
                        if (ext == "vp") file.delete()
                    }
                }
            }
        }.start()


        // The sweep thread runs alongside the rest of onCreate, and nothing here waits for it.
        super.onCreate()
        appContext = this

        Timber.plant(Timber.DebugTree())

        //Workarounds for faulty SecureRandom implementations
        PRNGFixes.apply()


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannels()
        if (!isStarted)
            // The channels are created just above, so on Android 8.0+ the notification's channel
            // exists when it is posted.
            createPersistentNotification()?.let { notifManager.notify(PERSISTENT_NOTIFICATION_ID, it) }
    }

    /**
     * Notification channels are needed by Android 8.0 and higher.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannels() {
        //Create notification channel for background service
        val bgChan = NotificationChannel(
            "vpn_bg", getString(R.string.channel_name_background), NotificationManager.IMPORTANCE_MIN
        )
        bgChan.description = getString(R.string.channel_description_background)
        bgChan.enableLights(false)
        bgChan.lightColor = Color.DKGRAY
        notifManager.createNotificationChannel(bgChan)

        //Create notification channel for connection status notifications
        val statusChan = NotificationChannel(
            "openvpn_newstat",
            getString(R.string.channel_name_status),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        statusChan.description = getString(R.string.channel_description_status)
        statusChan.enableLights(true)
        statusChan.lightColor = Color.BLUE
        notifManager.createNotificationChannel(statusChan)

        val nameString: CharSequence = getString(R.string.connect_disconnect_channel_name)
        val description: String = getString(R.string.connect_disconnect_channel_description)
        val importance = NotificationManager.IMPORTANCE_LOW
        val mChannel = NotificationChannel("connect_disconnect", nameString, importance)
        // A null sound silences this channel; once a channel exists, the app can still change its
        // name and description but not its sound.
        mChannel.setSound(null, null)
        mChannel.description = description


        notifManager.createNotificationChannel(mChannel)

    }
}
