/*
 * Main screen of a VPN client: it lets the user pick a server location, refreshes the server list
 * from a remote API into a local locations database, and starts or stops an OpenVPN connection
 * through a bound service. onCreate restores the subscription flag from SharedPreferences, starts
 * a background server refresh, and wires the drawer, the location picker and the connect buttons;
 * it loads ads only when the user is not subscribed. A connect click goes through
 * connectBtnClicked, which chooses a concrete location and builds its profile. startVPN and
 * launchVPN then ask for VPN permission, and the answer comes back through onActivityResult under
 * START_VPN_PROFILE. VpnStatus callbacks drive the UI between onResume and onStop, while the
 * service binding lasts from onResume to onPause.
 */
package com.talviro.app.base

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.StrictMode
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talviro.app.CleanManager
import com.talviro.app.R
import com.talviro.app.activities.AppPurchaseActivity
import com.talviro.app.activities.ApplicationActivity
import com.talviro.app.activities.LocationsActivity
import com.talviro.app.core.ConnectionStatus
import com.talviro.app.core.OpenVPNService
import com.talviro.app.core.ProfileManager
import com.talviro.app.core.VPNLaunchHelper
import com.talviro.app.core.VpnProfile
import com.talviro.app.core.VpnStatus
import com.talviro.app.databinding.ActivityMainBinding
import com.talviro.app.db.LocationsDatabase
import com.talviro.app.models.Location
import com.talviro.app.remote.Network
import com.talviro.app.remote.Profile
import com.talviro.app.utils.AdmobManager
import com.talviro.app.utils.Constants
import com.talviro.app.utils.GoogleMobileAdsConsentManager
import com.talviro.app.utils.Purchase
import com.talviro.app.utils.Utils
import java.io.IOException
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class Main : AppCompatActivity(), VpnStatus.ByteCountListener, VpnStatus.StateListener {

    /**
     * Request codes tell results apart in onActivityResult: SELECT_LOCATION_CODE for the location
     * picker, START_VPN_PROFILE for the system VPN permission screen and APP_UPDATE_CODE for the
     * in-app update flow. hashKey is filled from the signing certificate digest in onCreate and
     * sent with every getServers call; app_url_speed is copied from the last-updated response.
     */
    companion object {
        const val CLEAR_LOG = "clear_log_connect"
        const val SELECTED_LOCATION_KEY = "selected_location"
        const val FROM_NOTIFICATION_KEY = "from_notification"
        private const val APP_UPDATE_CODE = 58
        private const val START_VPN_PROFILE = 70
        private const val SELECT_LOCATION_CODE = 89
        var hashKey = ""
        var app_url_speed = ""
    }

    /**
     * Mirrors the "ADS12" preference and is copied into AdmobManager.isSubscribed. When true, the
     * ad layouts and the native template are hidden, and the connect and location clicks skip the
     * interstitial.
     */
    var adsCheck: Boolean = false
    /**
     * Keeps ads from loading twice, since both the consent callback and the immediate check after
     * it can reach the loading calls.
     */
    private var adsRequested = false
    lateinit var sharedPreference: SharedPreferences
    internal var open = false
    internal var show = false
    /**
     * Set by mConnection while bound and null otherwise, so service?.stopVPN() in
     * stopVPNConnection does nothing when the activity is not bound.
     */
    private var service: OpenVPNService? = null
    /**
     * executeSUcmd sets this after any su command exits with 0, including the insmod step. For
     * example, with loadTunModule on and insmod returning 0, the chown step is skipped even when
     * useCM9Fix is on.
     */
    private var mCMFixed = false
    private var isServiceBound = false
    /**
     * The location shown in the header. It may be the placeholder from Location.auto(), which
     * connectBtnClicked resolves to a random stored server.
     */
    private var selectedLocation: Location? = null
    /**
     * The concrete server chosen at connect time. updateUI reads it for the "connected to" toast,
     * and stopVPNConnection clears it.
     */
    private var locationToConnect: Location? = null
    /**
     * Profile waiting for the VPN permission answer; onActivityResult returns early under
     * START_VPN_PROFILE when it is null.
     */
    private var mSelectedProfile: VpnProfile? = null
    private var subscribed = false
    protected fun isSubscribed() = subscribed
    //For Update Information
    internal val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }
    /**
     * Inflated on first access; setContentView(binding.root) in onCreate triggers it, so every
     * later binding access sees the same views.
     */
    protected val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Prints exceptions thrown in the IO coroutines of updateServers and connectBtnClicked instead
     * of letting them crash the process. The failed job still hands the exception to
     * invokeOnCompletion, where connectBtnClicked reacts to it.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is created already locked to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(binding.root)

        // Allows network and disk work on the main thread with no StrictMode penalty for this
        // thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        // This store holds ADS12, FIRST_RUN1, the ad unit IDs and REMOVE_CACHE_1. last_update,
        // CLEAR_LOG and the language key live in AppApplication.prefs instead.
        sharedPreference = getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
        // Constructed only for its side effects; the instance is not kept.
        Purchase(this@Main)
        try {
            // Hashes each signing certificate and Base64-encodes the digest. With several
            // signatures the loop overwrites hashKey, so the last one is used. Either caught
            // exception leaves hashKey at its previous value.
            val info = packageManager.getPackageInfo("com.talviro.app", PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                Log.e("XXX", hashKey)
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }

        // Runs before the refresh so the header shows a location and the connect buttons work
        // right away; updateServers runs it again when its coroutine completes.
        onProfilesLoadSuccess()
        updateServers()

        adsCheck = sharedPreference.getBoolean("ADS12", false)
        AdmobManager.isSubscribed = adsCheck
        sharedPreference.getBoolean("FIRST_RUN1", false)
        // For unsubscribed users, continueOnCreate runs later, from updateServers or getServers on
        // the UI thread, rather than here.
        if (!adsCheck) {
            binding.purchase.visibility = View.VISIBLE
        } else {
            if (binding.myTemplate != null) {
                binding.myTemplate.visibility = View.GONE
            }
            binding.purchase.visibility = View.GONE

            continueOnCreate()
        }
        // Consent is gathered only for unsubscribed users whose stored language is not "ru".
        // AdmobManager.lan is whatever an earlier onResume or onPause stored, because this
        // activity's own onResume has not run yet.
        if (!adsCheck && AdmobManager.lan != "ru") {
            googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(applicationContext)
            googleMobileAdsConsentManager.gatherConsent(this) { consentError ->
                if (consentError != null) {
                    // Consent not obtained in current session.
                    Log.w("XXX", "%s: %s".format(consentError.errorCode, consentError.message))

                }
                // The callback may arrive after the check below has already loaded ads;
                // adsRequested then stops a second load.
                if (googleMobileAdsConsentManager.canRequestAds && !adsRequested) {
                    adsRequested = true
                    AdmobManager.init(this@Main)
                    AdmobManager.loadInterstitialAd(this)
                    AdmobManager.initAds(this, binding.adViewLayout1, binding.adViewLayout3)
                    loadNativeAds()
                }

            }
        }
        // The consent manager only exists when consent was requested above. Consent from an earlier
        // session loads the ads now, and adsRequested keeps the callback from loading them again.
        if (::googleMobileAdsConsentManager.isInitialized && googleMobileAdsConsentManager.canRequestAds) {
            adsRequested = true
            AdmobManager.init(this@Main)
            AdmobManager.loadInterstitialAd(this)
            AdmobManager.initAds(this, binding.adViewLayout1, binding.adViewLayout3)
            loadNativeAds()
        } else if (!adsCheck && AdmobManager.lan == "ru") {
            // No consent is asked for "ru": init only finishes the layout, and AdmobManager's own
            // checks load nothing.
            AdmobManager.init(this@Main)
            AdmobManager.loadInterstitialAd(this)
            AdmobManager.initAds(this, binding.adViewLayout1, binding.adViewLayout3)
        }

        // Posted to the main looper, so the listener wiring and intent handling run after onCreate
        // returns, with the layout already set.
        try {
            Handler(Looper.getMainLooper()).post {
                binding.navHome.setOnClickListener(menuItemClickListener)
                binding.openMenu.setOnClickListener {
                    binding.drawerLayout.openDrawer(GravityCompat.START)
                }
                val schemeIntent = intent.data
                // With "launch_main_activity" set, the launch intent itself is replayed as a
                // location-picker result. Its SELECTED_LOCATION_KEY extra is then applied, and a
                // running VPN is stopped, as if the user had picked that location.
                val launchActivity = intent.getBooleanExtra("launch_main_activity", false)
                if (launchActivity) {
                    onActivityResult(SELECT_LOCATION_CODE, RESULT_OK, intent)
                } else if (schemeIntent != null) {
                    // A deep link whose last path segment is "menu" opens the drawer by clicking
                    // the menu button programmatically.
                    val host = schemeIntent.lastPathSegment
                    if (host == "menu") {
                        binding.openMenu.callOnClick()
                    }
                }

                binding.navRate.setOnClickListener(menuItemClickListener)
                binding.navShare.setOnClickListener(menuItemClickListener)
                binding.navClose.setOnClickListener(menuItemClickListener)
                binding.navContact.setOnClickListener(menuItemClickListener)
                binding.navApps.setOnClickListener(menuItemClickListener)
                // Selecting a navigation item only checks it; the actual actions come from the
                // click listeners set on the individual nav views.
                binding.navView.setNavigationItemSelectedListener { menuItem ->
                    menuItem.isChecked = true
                    true
                }
                // Unsubscribed users see the interstitial first, and the picker opens in its
                // completion callback. The picker stays closed while Constants.OPEN is true, and
                // it receives the current selection as an extra.
                binding.locationSelector.setOnClickListener {
                    if (!adsCheck) {
                        AdmobManager.showInterstitialAd(
                            this
                        ) {
                            if (!Constants.OPEN) {
                                val i = Intent(this@Main, LocationsActivity::class.java)
                                i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                                i.putExtra(SELECTED_LOCATION_KEY, selectedLocation as Serializable?)
                                startActivityForResult(i, SELECT_LOCATION_CODE)

                            }

                        }
                    } else {
                        if (!Constants.OPEN) {
                            val i = Intent(this@Main, LocationsActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            i.putExtra(SELECTED_LOCATION_KEY, selectedLocation as Serializable?)
                            startActivityForResult(i, SELECT_LOCATION_CODE)

                        }

                    }
                }

                //Google Information & Show  Update
                try {
                    // An IMMEDIATE update starts only when the state is UPDATE_AVAILABLE. Failures
                    // in either the task or the flow start are printed and ignored.
                    val appUpdateInfoTask = appUpdateManager.appUpdateInfo
                    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    AppUpdateType.IMMEDIATE,
                                    this,
                                    APP_UPDATE_CODE
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }.addOnFailureListener { e -> e.printStackTrace() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val fromNotification = intent.getBooleanExtra(FROM_NOTIFICATION_KEY, false)
                Timber.d("Show interstitial ad? isSubscribed=${isSubscribed()} fromNotification=$fromNotification")
                if (!isSubscribed()) {
                    Timber.d("Loading interstitial ad")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Asks to exempt the app from battery optimization on API 23 and later. The request goes
        // through baseContext, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed. It
        // also bypasses this class's startActivity override, so innerStartActivity stays
        // unchanged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val packageName = baseContext.packageName
                val pm = baseContext.getSystemService(POWER_SERVICE) as PowerManager
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.parse("package:$packageName")
                    baseContext.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Unsubscribed users go straight to the purchase screen; subscribed users first see a
        // dialog whose positive button opens the same screen.
        findViewById<AppCompatImageButton>(R.id.purchase).setOnClickListener {
            if (!adsCheck) {
                val intent = Intent(this@Main, AppPurchaseActivity::class.java)
                startActivity(intent)
            } else {
                runOnUiThread {
                    MaterialStyledDialog.Builder(this)
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setTitle(getString(R.string.ads_sub))
                        .setDescription(getString(R.string.ads_de))
                        .setCancelable(true)
                        .withDialogAnimation(true)
                        .setPositiveText(getString(R.string.ads_sub_cancel))
                        .onPositive {
                            startActivity(Intent(this@Main, AppPurchaseActivity::class.java))
                        }
                        .setNegativeText(getString(R.string.close))
                        .onNegative { }
                        .show()
                }
            }
        }
    }

    /**
     * Re-reads ADS12 instead of trusting adsCheck, then shows or hides the banner containers. It
     * touches views, so callers on IO threads post it with runOnUiThread.
     */
    fun continueOnCreate() {
        Timber.d("continueOnCreate")
        adsCheck = sharedPreference.getBoolean("ADS12", false)
        if (!adsCheck) {
            binding.adViewLayout.visibility = View.VISIBLE
        } else {
            binding.adViewLayout.visibility = View.GONE
            binding.adViewLayout1.visibility = View.GONE
        }

    }

    /**
     * Handles two flows. The VPN permission answer is handled first and always returns, whether it
     * comes from the system screen or is called directly by launchVPN with null data. A location
     * choice comes from LocationsActivity or from the replayed launch intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == START_VPN_PROFILE) {
            val profile = mSelectedProfile ?: return
            when (resultCode) {
                RESULT_OK -> {
                    // On approval, the profile is recorded as most recently used and OpenVPN is
                    // started with the current subscription flag.
                    ProfileManager.updateLRU(this, profile)
                    VPNLaunchHelper.startOpenVpn(mSelectedProfile!!, baseContext, AdmobManager.isSubscribed)
                }
                RESULT_CANCELED -> {
                    // Publishes a state that updateState maps to "disconnected", so the buttons
                    // and ripple reset after the user declines.
                    VpnStatus.updateStateString(
                        "USER_VPN_PERMISSION_CANCELLED",
                        "",
                        R.string.state_user_vpn_permission_cancelled,
                        ConnectionStatus.LEVEL_NOTCONNECTED
                    )
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) VpnStatus.logError(R.string.nought_alwayson_warning)
                }
            }
            return
        }
        // A running connection is stopped before the new selection is stored, so the next connect
        // uses the new server. A missing extra falls back to the auto location.
        if (data != null && resultCode == RESULT_OK && requestCode == SELECT_LOCATION_CODE) {
            if (!adsCheck) {
                Log.e("showInterstitialAd2", "Interstitial ad loaded successfully")

            }
            if (AppApplication.isStarted) {
                FirebaseCrashlytics.getInstance().setCustomKey("event", "Server changed")
                stopVPNConnection()
            }

            selectedLocation = data.getSerializableExtra(SELECTED_LOCATION_KEY) as Location?

            if (selectedLocation == null) {
                selectedLocation = Location.auto()
            }
            setSelectedLocation()
        }
    }

    /**
     * Shows the country name alone when the city is blank; otherwise it uses the server_name
     * format with the city's first character title-cased in Locale.US, for example "paris" becomes
     * "Paris". Exceptions, such as a missing flag resource, are printed rather than thrown.
     */
    private fun setSelectedLocation() {
        try {
            selectedLocation?.let {
                binding.currentCountry.apply {
                    text = when {
                        it.city.isBlank() -> it.getCountryName(this@Main)
                        else -> {
                            getString(
                                R.string.server_name,
                                it.getCountryName(this@Main),
                                it.city.replaceFirstChar { city -> city.titlecase(Locale.US) }
                            )
                        }
                    }
                }

                binding.currentFlag.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        it.getFlag(this),
                        theme
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateServers() {
        // Runs on an IO thread. It stores the ad unit IDs from the response, then fetches servers
        // only when the response succeeded and its data differs from the stored last_update.
        // invokeOnCompletion reruns onProfilesLoadSuccess on the UI thread whether the job
        // succeeded or failed.
        CoroutineScope(Dispatchers.IO).launch(handler) {

            val lastUpdateResponse = Network.instance.getLastUpdated()
            val lastUpdate = lastUpdateResponse.body()?.data
            val appId = lastUpdateResponse?.body()?.app_id
            val bannerId = lastUpdateResponse?.body()?.banner_id
            val interstitialId = lastUpdateResponse?.body()?.interstitial_id
            val openAdId = lastUpdateResponse?.body()?.open_ads_id
            val nativeId = lastUpdateResponse?.body()?.native_id
            // A null body makes toString() produce the text "null", and that text is stored below.
            // The nullable IDs passed to putString remove their keys when null.
            app_url_speed = lastUpdateResponse?.body()?.app_url_speed.toString()

            Log.e("XXXX", "lastUpdateResponse.body : " + lastUpdateResponse.body())

            val editor = sharedPreference.edit()
            editor.putString("app_id", appId)
            editor.putString("banner_id", bannerId)
            editor.putString("interstitial_id", interstitialId)
            editor.putString("open_ads_id", openAdId)
            editor.putString("native_id", nativeId)
            editor.putString("app_url_speed", app_url_speed)
            editor.apply()
            // Read after apply(), which updates the in-memory preferences at once, so the new
            // values are already visible here.
            val FIRST_RUN = sharedPreference.getBoolean("FIRST_RUN1", false)
            val oldLastUpdate = AppApplication.prefs.getString("last_update", "")

            // For example, if last_update is "A" and the server answers "A", the data is up to
            // date and only the first-run flag is set. An answer of "B" triggers getServers. An
            // unsuccessful response also takes the up-to-date branch.
            if (lastUpdateResponse.isSuccessful && lastUpdate != oldLastUpdate) {
                Timber.d("updateServers: Updating")
                getServers()
            } else {
                Timber.d("updateServers: Up to date")
                if (!FIRST_RUN) {
                    editor.putBoolean("FIRST_RUN1", true)
                    editor.apply()
                    runOnUiThread {
                        continueOnCreate()

                    }
                }
            }
        }.invokeOnCompletion {

            runOnUiThread { onProfilesLoadSuccess() }
        }
    }

    /**
     * Called from IO coroutines; it blocks on the servers call and replaces the locations table. A
     * null body throws at response!! before the success check, and a non-success code throws
     * below. Either way the exception ends the calling coroutine.
     */
    private suspend fun getServers() {
        val service = Network.instance
        val call = service.getServers(hashKey)
        val response = call.body()
        Log.e("Response code", "" + call.code())
        // An error field in the body shows a non-cancelable dialog pointing to the store listing,
        // but execution continues and the server list is still stored.
        if (response!!.error != null) {
            Log.e("Response ", "" + response.error)
            runOnUiThread {
                MaterialStyledDialog.Builder(this@Main)
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setTitle(getString(R.string.warning))
                    .setDescription(getString(R.string.this_version))
                    .setCancelable(false)
                    .withDialogAnimation(true)
                    .setPositiveText(getString(R.string.app_on_store))
                    .setHeaderColor(R.color.gnt_red)
                    .onPositive {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                        )
                    }
                    .show()
            }
        }

        if (!call.isSuccessful || response == null) {
            throw (Exception("Response error " + call.code()))
        }
        // last_update is saved before the table is replaced. If the database step throws, the next
        // updateServers sees the same timestamp and does not refetch.
        AppApplication.prefs.edit().putString("last_update", response.lastUpdate)
            .apply()

        val db = LocationsDatabase.getInstance(this)
        val locationsDao = db!!.locationsDao()
        // Deleting before inserting makes the stored list exactly the response's servers.
        locationsDao.deleteServers()
        locationsDao.insertServers(response.servers)
        Log.e("AZAZAZ", "DONE")

        // Marks the first run done and shows the ad layout state on the UI thread, matching the
        // up-to-date branch of updateServers.
        val editor = sharedPreference.edit()
        editor.putBoolean("FIRST_RUN1", true)
        editor.apply()
        runOnUiThread {
            continueOnCreate()
        }
    }

    private fun connectBtnClicked(retry: Boolean) {
        Timber.d("connectBtnClicked: $retry")
        // A first click while the ripple runs or the VPN is started means stop. It stops the
        // connection and asks the Play review flow to show, then returns without connecting.
        if (!retry && (binding.connectRipple.isRippleAnimationRunning || AppApplication.isStarted)) {
            Timber.d("connectBtnClicked: stopping vpn")
            FirebaseCrashlytics.getInstance().setCustomKey("event", "User stopped server")
            stopVPNConnection()
            val reviewManager = ReviewManagerFactory.create(this)
            reviewManager.requestReviewFlow().addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    reviewManager.launchReviewFlow(this, request.result)
                }
            }
            return
        }
        CoroutineScope(Dispatchers.IO).launch(handler) {
            // The offline check runs on IO. Offline, the method stops any connection and toasts;
            // online, it starts the ripple and resolves the location.
            if (Utils.isNotConnectedToInternet(this@Main)) {
                stopVPNConnection()
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@Main, R.string.no_internet, Toast.LENGTH_SHORT).show()
                }
                return@launch
            } else {
                withContext(Dispatchers.Main) {
                    binding.connectRipple.startRippleAnimation()
                }
                // selectedLocation is non-null here because onProfilesLoadSuccess sets the auto
                // placeholder in onCreate. Auto mode draws a random server from the database.
                val locationToConnect = if (!selectedLocation!!.isAuto) {
                    selectedLocation
                } else {
                    val db: LocationsDatabase = LocationsDatabase.getInstance(this@Main)!!
                    db.locationsDao().getRandomServer()
                }

                this@Main.locationToConnect = locationToConnect
                // With no location (auto mode and an empty table), servers are fetched inline and
                // the click is replayed once as a retry. A retry that still finds none fails.
                if (this@Main.locationToConnect == null) {
                    if (retry) throw Exception("No server to connect to")
                    // getServers throws on failure, so a failed fetch skips the retry and reaches
                    // invokeOnCompletion. The retry launches its own coroutine, and this one
                    // returns.
                    getServers()
                    connectBtnClicked(true)
                    return@launch
                }
                CleanManager.cleanCache(this@Main)// always clean cache before startvpn action

                this@Main.locationToConnect?.let { location ->
                    val result = Profile.getProfile(this@Main, location)
                    if (result == Profile.ConnectionErrors.NO_ERROR) {
                        Timber.d("connectBtnClicked: starting vpn")
                        startVPN(location.profileName)
                    } else {
                        withContext(Dispatchers.Main) {
                            binding.connectRipple.stopRippleAnimation()
                            Toast.makeText(this@Main, R.string.error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }.invokeOnCompletion {
            // Any exception from this coroutine gets the same handling: stop, Crashlytics key and
            // error toast. That includes the "No server" retry failure and getServers errors. The
            // callback may run off the main thread, so the toast is posted.
            it?.let {
                FirebaseCrashlytics.getInstance().setCustomKey("event", "Problem fetching server")
                stopVPNConnection()
                runOnUiThread { Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Shares a plain-text message built from the share_message string with the package name,
     * through a chooser.
     */
    private fun shareContent() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + resources.getString(R.string.app_name))
        intent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.share_message, packageName)
        )
        startActivity(Intent.createChooser(intent, getString(R.string.share_using)))

    }

    /**
     * Both branches close the drawer and route the same view IDs the same way. navClose has this
     * listener but no case, so tapping it only closes the drawer.
     */
    private val menuItemClickListener = View.OnClickListener { view ->

        if (!adsCheck) {
            binding.drawerLayout.closeDrawers()
            when (view.id) {
                R.id.navApps -> {
                    startActivity(Intent(this, ApplicationActivity::class.java))
                }
                R.id.navRate -> {
                    // Tries the market: scheme first, then the web store page, and shows an error
                    // toast only when neither can be opened.
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                )
                            )
                        } catch (e1: ActivityNotFoundException) {
                            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                        }

                    }
                }
                R.id.navShare -> {
                    shareContent()
                }
                R.id.navContact -> {
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "plain/text"
                    val toEmails = arrayOf("support@mail.example")
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, toEmails)
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject))
                    startActivity(
                        Intent.createChooser(
                            emailIntent,
                            getString(R.string.select_email_app)
                        )
                    )
                }
            }
        } else {
            binding.drawerLayout.closeDrawers()

            when (view.id) {
                R.id.navApps -> {
                    startActivity(Intent(this, ApplicationActivity::class.java))
                }
                R.id.navRate -> {
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                )
                            )
                        } catch (e1: ActivityNotFoundException) {
                            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                        }

                    }
                }
                R.id.navShare -> {
                    shareContent()
                }
                R.id.navContact -> {
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "plain/text"
                    val toEmails = arrayOf("support@mail.example")
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, toEmails)
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject))
                    startActivity(
                        Intent.createChooser(
                            emailIntent,
                            getString(R.string.select_email_app)
                        )
                    )
                }
            }
        }
    }

    /**
     * Every options item opens the drawer and reports the event handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        binding.drawerLayout.openDrawer(GravityCompat.START)
        return true
    }

    override fun onResume() {
        super.onResume()
        // The language code comes from the "azaz" key, with "azaz" as default. The "ru" checks in
        // onCreate and loadNativeAds compare against it.
        AdmobManager.lan = AppApplication.prefs.getString("azaz", "azaz").toString()

        if (Utils.isNotConnectedToInternet(this)) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()
        }
        //Latest Update Information
        appUpdateManager.appUpdateInfo.addOnSuccessListener(onUpdateInfo@{ appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        APP_UPDATE_CODE
                    )

                } catch (ignored: Exception) {
                }
            }
        })

        // Listeners are added here and removed in onStop, so state and byte-count updates reach
        // this activity only while it is visible.
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        val intent = Intent(this, OpenVPNService::class.java)
        intent.action = "de.blinkt.openvpn.START_SERVICE"
        // Bound on every resume and unbound in onPause; isServiceBound makes sure unbindService
        // runs at most once per bind.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        isServiceBound = true
    }

    override fun onPause() {
        super.onPause()
        AdmobManager.lan = AppApplication.prefs.getString("azaz", "azaz").toString()

        // A pause not caused by this activity's own startActivity flags the app-open ad for the
        // return. The flag is reset either way.
        if (!innerStartActivity) {
            AdmobManager.showAppOpenAd = true
        }
        innerStartActivity = false
        if (isServiceBound) {
            unbindService(mConnection)
            isServiceBound = false
        }
    }

    override fun onStop() {
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
        super.onStop()
    }

    /**
     * Flags the app-open ad only for unsubscribed users, then resolves the profile by name and
     * reloads it by UUID. Any exception, for example from a failed lookup, only sets isStarted to
     * false.
     */
    private fun startVPN(profileName: String) {
        AdmobManager.showAppOpenAd = !adsCheck
        try {
            val manager = ProfileManager.getInstance(this)
            val profile = manager.getProfileByName(profileName)
            val id = profile.uuid.toString()


            // CLEAR_LOG defaults to true, so the VPN log is cleared before each start unless the
            // preference was turned off.
            val clearLog =
                AppApplication.prefs.getBoolean(CLEAR_LOG, true)
            if (clearLog) {
                VpnStatus.clearLog()
            }

            mSelectedProfile = ProfileManager.get(this, id)

            if (mSelectedProfile == null) {
                VpnStatus.logError(R.string.shortcut_profile_notfound)
                stopVPNConnection()
            } else {

                launchVPN()
            }
        } catch (ex: Exception) {
            AppApplication.isStarted = false
        }
    }

    private fun launchVPN() {
        // checkProfile returns a string resource ID. Anything other than no_error_found opens the
        // config error dialog, including null when no profile is selected.
        val vpnok = mSelectedProfile?.checkProfile(this)
        if (vpnok != R.string.no_error_found)
            return runOnUiThread { showConfigErrorDialog(vpnok) }
        try {
            // VpnService.prepare returns an Intent when the user must still grant VPN permission
            // and null when it is already granted. With null, onActivityResult is called directly
            // with RESULT_OK.
            val intent = VpnService.prepare(this)

            val prefs = AppApplication.prefs
            val useCM9Fix = prefs.getBoolean("useCM9Fix", false)
            // The optional root steps run before the permission request, and each blocks in
            // executeSUcmd until its process exits.
            if (prefs.getBoolean("loadTunModule", false))
                executeSUcmd("insmod /system/lib/modules/tun.ko")
            if (useCM9Fix && !mCMFixed) {
                executeSUcmd("chown system /dev/tun")
            }

            if (intent != null) {

                //This will call onActivityResult
                VpnStatus.updateStateString(
                    "USER_VPN_PERMISSION",
                    "",
                    R.string.state_user_vpn_permission,
                    ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT
                )
                startActivityForResult(intent, START_VPN_PROFILE)
            } else onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null)
        } catch (e: Exception) {
            // Any exception from the prepare or su steps is logged as missing VPN support, and no
            // connection is started.
            VpnStatus.logError(R.string.no_vpn_support_image)
        }
    }

    @Suppress("DEPRECATION")
    private fun showConfigErrorDialog(vpnok: Int?) {
        val d = AlertDialog.Builder(this)
        d.setTitle(R.string.config_error_found)
        d.setMessage(vpnok ?: R.string.error)
        d.setPositiveButton(android.R.string.ok) { _, _ -> finish() }
        d.setOnCancelListener { finish() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) setOnDismissListener(d)
        d.show()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun setOnDismissListener(d: AlertDialog.Builder) {
        d.setOnDismissListener { finish() }
    }

    /**
     * Runs the command through "su -c" and waits for it to exit. Exit code 0 sets mCMFixed.
     * Interrupt and I/O failures are logged, not thrown.
     */
    private fun executeSUcmd(command: String) {
        val suProcess: Process
        try {
            suProcess = ProcessBuilder("su", "-c", command).start()
            val ret = suProcess.waitFor()
            if (ret == 0) mCMFixed = true
        } catch (e: InterruptedException) {
            VpnStatus.logException("SU command", e)
        } catch (e: IOException) {
            VpnStatus.logException("SU command", e)
        }
    }

    /**
     * Stores the service from its local binder so stopVPNConnection can reach it, and clears it
     * when the connection drops.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            service = (binder as OpenVPNService.LocalBinder).service
        }

        override fun onServiceDisconnected(className: ComponentName) {
            service = null
        }
    }

    /**
     * Set by the startActivity(Intent) override and cleared in onPause. The startActivityForResult
     * calls in this class do not go through that override, so they leave it false.
     */
    internal var innerStartActivity = false
    /**
     * Clearing locationToConnect first means a later "connected" state shows no toast. The service
     * stop only happens while bound.
     */
    internal fun stopVPNConnection() {
        locationToConnect = null
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        service?.stopVPN()
    }

    /**
     * Called from VpnStatus, possibly off the main thread, so the text update is posted. Each diff
     * is halved before formatting; for example diffIns 2048 is shown as
     * humanReadableByteCount(1024).
     */
    override fun updateByteCount(ins: Long, outs: Long, diffIns: Long, diffOuts: Long) {
        runOnUiThread {
            binding.textDownload.text = String.format("↓: %s", Utils.humanReadableByteCount(diffIns / 2, true, resources))
            binding.textUpload.text = String.format("↑: %s", Utils.humanReadableByteCount(diffOuts / 2, true, resources))
        }
    }

    override fun setConnectedVPN(uuid: String?) {}

    /**
     * CONNECTED maps to connected. DISCONNECTED, USER_VPN_PERMISSION_CANCELLED and NOPROCESS map
     * to disconnected. Every other state, including null and USER_VPN_PERMISSION, maps to
     * connecting, which updateUI leaves unchanged.
     */
    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?
    ) {
        Timber.d("VPN_STATE $state")
        when (state) {
            "CONNECTED" -> updateUI("connected")
            "DISCONNECTED" -> updateUI("disconnected")
            "USER_VPN_PERMISSION_CANCELLED" -> updateUI("disconnected")
            "NOPROCESS" -> updateUI("disconnected")
            else -> updateUI("connecting")
        }
    }

    private fun updateUI(state: String) {
        Timber.d("updateUI: $state")
        // Skips updates while the activity is finishing, so no views or toasts are touched then.
        if (isFinishing) return
        runOnUiThread {
            when (state) {
                "connected" -> {
                    // AppApplication.isStarted is written only from these VPN states and from the
                    // startVPN failure path; connectBtnClicked reads it to decide between
                    // connecting and stopping.
                    AppApplication.isStarted = true
                    binding.connect.visibility = View.INVISIBLE
                    binding.disconnect.visibility = View.VISIBLE
                    binding.speedMeterLayout.visibility = View.VISIBLE
                    binding.txtStat.setText(R.string.connected)
                    binding.txtStat.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.baseline_circle_15,
                        0,
                        0,
                        0
                    )
                    binding.connectRipple.stopRippleAnimation()

                    // The toast shows only when this screen chose the server; after
                    // stopVPNConnection the field is null.
                    locationToConnect?.let {
                        val text = when {
                            it.city.isBlank() -> getString(
                                R.string.connected_to_1,
                                it.getCountryName(this)
                            )
                            else -> getString(
                                R.string.connected_to_2,
                                it.getCountryName(this),
                                it.city
                            )
                        }
                        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
                    }
                }
                "disconnected" -> {
                    AppApplication.isStarted = false
                    binding.connect.visibility = View.VISIBLE
                    binding.disconnect.visibility = View.INVISIBLE
                    binding.speedMeterLayout.visibility = View.INVISIBLE
                    binding.txtStat.setText(R.string.connect)
                    binding.txtStat.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.baseline_circle_24,
                        0,
                        0,
                        0
                    )
                    binding.connectRipple.stopRippleAnimation()
                }
                else -> {}
            }
        }
    }

    /**
     * Runs at startup and again after each server refresh. It reinstalls the same listener on both
     * buttons and sets the status text from isStarted.
     */
    private fun onProfilesLoadSuccess() {
        // A location picked before the server refresh ends is kept.
        if (selectedLocation == null) selectedLocation = Location.auto()

        setSelectedLocation()

        val listener = View.OnClickListener {
            // Unsubscribed users see the interstitial first, and the connect or stop action runs
            // in its completion callback.
            if (!adsCheck) {
                Log.e("showInterstitialAd3", "Interstitial ad loaded successfully")
                AdmobManager.showInterstitialAd(
                    this
                ) {
                    connectBtnClicked(false)
                }
            } else {
                connectBtnClicked(false)
            }
        }

        binding.txtStat.setText(
            if (AppApplication.isStarted)
                R.string.disconnect else R.string.connect
        )
        binding.connect.setOnClickListener(listener)
        binding.disconnect.setOnClickListener(listener)
    }

    /**
     * Marks the next pause as caused by this activity's own navigation so onPause does not flag
     * the app-open ad.
     */
    override fun startActivity(intent: Intent) {
        innerStartActivity = true
        super.startActivity(intent)
    }

    fun loadNativeAds() {
        // For "ru", no native ad is requested; the banner container is shown in place of the
        // template.
        if (AdmobManager.lan == "ru") {
            binding.myTemplate.visibility = View.GONE
            binding.adViewLayout1.visibility = View.VISIBLE
        } else {

            var adLoader: AdLoader? = null

            // adLoader is declared before it is built so the failure listener can reach it; each
            // failed load hides the template and requests again.
            adLoader =
                AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                    .forNativeAd { ad ->
                        val styles = NativeTemplateStyle.Builder().build()
                        // A loaded native ad replaces the banner container: the template is shown,
                        // and the banner container is hidden.
                        binding.myTemplate.visibility = View.VISIBLE
                        binding.adViewLayout1.visibility = View.GONE
                        binding.myTemplate.setNativeAd(ad)
                        binding.myTemplate.setStyles(styles)
                    }
                    .withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            binding.myTemplate.visibility = View.GONE
                            adLoader?.loadAd(AdRequest.Builder().build())
                        }
                    }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

            adLoader?.loadAd(AdRequest.Builder().build())
        }
    }
    /**
     * Initialized only when consent is gathered in onCreate; the isInitialized check there keeps
     * the other paths from reading it.
     */
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    override fun onDestroy() {

        // Clear the cache once on Sundays
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            if (sharedPreference.getBoolean("REMOVE_CACHE_1", true)) {
                val dir = application.cacheDir
                dir.deleteRecursively()
                val editor = sharedPreference.edit()
                editor.putBoolean("REMOVE_CACHE_1", false)
                editor.apply()
            }
        } else {
            val editor = sharedPreference.edit()
            editor.putBoolean("REMOVE_CACHE_1", true)
            editor.apply()
        }

        super.onDestroy()
    }
}
