/*
 * Shows an AdMob app-open ad over the splash screen and then moves on to Main. init keeps the
 * splash, starts the Mobile Ads SDK, registers lifecycle observers and starts a load. A loaded ad
 * is shown at once over the splash. Dismissing it, failing to show it or failing to load it all
 * lead to startMainActivity. Each process ON_START also tries to show any ad still held, but
 * through callbacks that only reset state. The loaded ad, the splash reference and both flags are
 * shared by every callback, and init must run first because initAppOpenAd dereferences
 * currentActivity with !!.
 */
package com.talviro.app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.talviro.app.activities.SplashActivity
import com.talviro.app.base.Main

object AdmobStartApp : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private var appOpenAd: AppOpenAd? = null
    /**
     * Set true on load failure and when the splash is destroyed, and set false when an ad is shown
     * or dismissed.
     */
    var showAppOpenAd1 = false
    /**
     * True from onAdShowedFullScreenContent until dismissal.
     */
    private var isShowingAd = false
    /**
     * Every show is guarded by a null check on this, so an ad loaded after the splash is gone
     * stays held rather than shown.
     */
    private var currentActivity: SplashActivity? = null

    @JvmStatic
    fun init(activity: SplashActivity) {
        // Must be assigned before initAppOpenAd, whose !! would otherwise throw.
        currentActivity = activity
        // The request configuration is applied in this asynchronous callback, and initAppOpenAd
        // does not wait for it, so the first load can start before it is set.
        MobileAds.initialize(activity) { initializationStatus ->
            val testDeviceIds: MutableList<String> = ArrayList()
            val configuration =
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
            MobileAds.setRequestConfiguration(configuration)
        }
        initAppOpenAd()
    }

    fun initAppOpenAd() {
        // Activity-level lifecycle callbacks exist only from API 29, and they report only this
        // activity. On older versions onActivityDestroyed is never called, so only
        // startMainActivity clears currentActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            currentActivity!!.registerActivityLifecycleCallbacks(this)
        }
        // The process ON_START event arrives at onResume below whenever the app comes to the
        // foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        fetchAd(currentActivity!!)
    }

    fun fetchAd(activity: Activity) {
        Log.e("XXX", "fetchAd")
        activity.getSharedPreferences(
            "PREFERENCE_NAME_VPN",
            Context.MODE_PRIVATE
        )
        // The load is asynchronous, and the outcome arrives in onAdLoaded or onAdFailedToLoad.
        AppOpenAd.load(
            activity,
            "ca-app-pub-0000000000000000/0000000000",
            AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    appOpenAd = ad
                    Log.e("XXX", "onAdLoaded")
                    if (appOpenAd != null) {
                        // These callbacks tie dismissal and show failure to leaving the splash for
                        // Main.
                        appOpenAd!!.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null
                                isShowingAd = false
                                showAppOpenAd1 = false
                                startMainActivity()
                            }

                            override fun onAdShowedFullScreenContent() {
                                isShowingAd = true
                                showAppOpenAd1 = false
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                startMainActivity()
                            }
                        })
                    }
                    // If the splash was destroyed first, the ad stays in appOpenAd for
                    // showAdIfAvailable to show at a later foreground.
                    if (currentActivity != null) {
                        appOpenAd?.show(currentActivity!!)
                    }
                }

                // With no ad, the user goes straight to Main.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    showAppOpenAd1 = true
                    Log.e("XXX", "onAdFailedToLoad")
                    startMainActivity()
                    super.onAdFailedToLoad(loadAdError)
                }
            })
    }

    /**
     * This replaces the content callback, so an ad shown from here only resets state on dismissal
     * and never navigates. With no ad held, nothing happens.
     */
    private fun showAdIfAvailable() {
        Log.e("XXX", "showAdIfAvailable")
        if (appOpenAd != null) {
            appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null
                    isShowingAd = false
                    showAppOpenAd1 = false
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {}
                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                    showAppOpenAd1 = false
                }

            })
        }

        if (currentActivity != null) {
            appOpenAd?.show(currentActivity!!)
        }
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    /**
     * Reached only on API 29 and later, where the splash registered this object.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
        showAppOpenAd1 = true
    }

    /**
     * Despite its name, this runs on the whole process's ON_START, including the first launch and
     * each return from background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onResume() {
        showAdIfAvailable()
    }

    /**
     * True from a successful load until the ad is dismissed.
     */
    fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    /**
     * A splash that is already gone opens nothing. Finishing the splash keeps Back from returning to
     * it, and the singleton lets go of it.
     */
    private fun startMainActivity() {
        currentActivity?.startActivity(Intent(currentActivity, Main::class.java))
        currentActivity?.finish()
        currentActivity = null
    }

}
