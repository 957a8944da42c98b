/*
 * Gates and loads AdMob banner and interstitial ads for the Main activity. It keeps the loaded
 * interstitial, a click counter and the lan value as shared state in one singleton. init must run
 * first: it reads lan from prefs and, when lan is "ru", calls continueOnCreate instead of
 * initializing MobileAds. initAds and loadInterstitialAd load nothing when the ADS12 flag in
 * PREFERENCE_NAME_VPN is true or lan is "ru". showInterstitialAd runs the caller's action, then
 * periodically shows the cached interstitial; each dismissal or show failure clears it and loads a
 * fresh one.
 */
package com.talviro.app.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.talviro.app.base.AppApplication
import com.talviro.app.base.Main
import timber.log.Timber

/**
 * Centralized AdMob manager to handle all ad-related operations
 */
object AdmobManager {


    private const val CLICKS_COUNT_TO_SHOW_AD = 10
    /**
     * Delay in milliseconds, 18 seconds, before retrying a failed interstitial load.
     */
    private const val RETRY_TIME_AFTER_AD_LOAD_FAIL: Long = 18000
    private var clicksCount = 1
    /**
     * Only one interstitial is held: a successful load overwrites it, and a dismissal or show
     * failure sets it back to null.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * While true, short-circuiting in showInterstitialAd skips both the counter increment and any
     * ad.
     */
    var isSubscribed = false
    var showAppOpenAd = true
    var showAppOpenAd1 = true
   /**
    * Holds "azaz" until init replaces it with the stored value; init, initAds, loadInterstitialAd
    * and showInterstitialAd all compare it with "ru".
    */
   var lan = "azaz"

    fun init(activity: Main) {
        // A missing key yields "azaz"; a null result would become the text "null" through toString
        // rather than throwing.
        lan = AppApplication.prefs.getString("azaz", "azaz").toString()
        Log.e("XXX00", lan)
        if (lan == "ru") {
            activity.continueOnCreate()
        } else {
            // The !! throws if AppApplication has not set appContext before init runs.
            MobileAds.initialize(AppApplication.appContext!!) { }
        }


    }

    /**
     * Loads the interstitial and adds a medium-rectangle banner to adViewLayout. adViewLayout3 is
     * hidden and adViewLayout shown only once the banner loads.
     */
    fun initAds(
        activity: Main, adViewLayout: FrameLayout, adViewLayout3: FrameLayout?
    ) {

        Log.e("XXX1111","${lan}")
        val sharedPref = activity.getSharedPreferences(
            "PREFERENCE_NAME_VPN", Context.MODE_PRIVATE
        )
        // ADS12 defaults to false, so ads load unless it has been stored as true.
        if (!sharedPref.getBoolean("ADS12", false)) {
            if (lan == "ru") {
                Log.e("XXX11112","${lan}")
            } else {
                Log.e("XXX11113","${lan}")
                // Load interstitial ad
                loadInterstitialAd(activity)


                try {
                    // Load banner ad
                    Log.e("XXX11114","${lan}")
                    // Configures the new AdView, starts its first load and attaches it to
                    // adViewLayout in one block. An exception while building it is logged and the
                    // banner is skipped.
                    AdView(activity).apply {
                        adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                        setAdSize(AdSize.MEDIUM_RECTANGLE)
                        adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                Timber.d("Banner ad loaded successfully")
                                adViewLayout3?.visibility = FrameLayout.GONE
                                adViewLayout.visibility = FrameLayout.VISIBLE
                            }

                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                                Timber.w("Banner Ad failed to load: ${adError.message}")
                                // Requests again at once with a fresh AdRequest, with no delay,
                                // unlike the interstitial's 18-second retry.
                                loadAd(
                                    AdRequest.Builder().build()
                                )
                                Log.e("232323","lan")



                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                                // Closing the banner's overlay also starts a new load.
                                loadAd(
                                    AdRequest.Builder().build()
                                )
                            }
                        }

                        loadAd(AdRequest.Builder().build())
                        adViewLayout.addView(this)
                        Log.e("XXX11115","${lan}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("XXX11116","${e.message}")
                }
            }
        }


        Log.e("XXX1","${showAppOpenAd1}")
    }


    fun loadInterstitialAd(activity: Activity) {
        val sharedPref = activity.getSharedPreferences(
            "PREFERENCE_NAME_VPN", Context.MODE_PRIVATE
        )
        // Uses the same ADS12 and lan gating as initAds, so a scheduled retry loads nothing once
        // either condition changes.
        if (!sharedPref.getBoolean("ADS12", false) && lan != "ru") {
            val adRequest: AdRequest = AdRequest.Builder().build()

            InterstitialAd.load(activity,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Timber.d("Interstitial ad loaded successfully")
                        // The qualified this is needed because the callback parameter shadows the
                        // singleton field of the same name.
                        this@AdmobManager.interstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        Timber.w("Interstitial Ad failed to load: ${adError.message}")


                        // Retry loading after a delay
                        val handler = Handler(Looper.getMainLooper())
                        // The retry runs on the main thread and checks the gating again. Each
                        // failure schedules one more attempt while the gating holds and the
                        // activity is not destroyed.
                        handler.postDelayed({
                            if (!activity.isDestroyed) loadInterstitialAd(activity)
                        }, RETRY_TIME_AFTER_AD_LOAD_FAIL)

                    }
                })
        }
    }

    fun showInterstitialAd(
        activity: Main,
        proceed: Runnable?
    ) {
        Log.e("showInterstitialAd","Interstitial ad loaded successfully")
        // proceed runs synchronously before any ad logic, so the caller's action happens before
        // the ad, not after it.
        if (proceed != null) proceed.run()
        // clicksCount starts at 1 and is pre-incremented, so the first ad comes on call 9 (count
        // 10), then calls 19, 29 and so on.
        if (!isSubscribed && ++clicksCount % CLICKS_COUNT_TO_SHOW_AD == 0) {
            // When lan is "ru" no ad is shown, though the call still advanced the counter.
            if (lan == "ru") {
                val sharedPref = activity.getSharedPreferences(
                    "PREFERENCE_NAME_VPN", Context.MODE_PRIVATE
                )
                sharedPref.getBoolean("ADS12", false)
                Log.e("XXX", "bvbvbvbv")
            } else {
                val sharedPref = activity.getSharedPreferences(
                    "PREFERENCE_NAME_VPN", Context.MODE_PRIVATE
                )
                val isSubscribe: Boolean = sharedPref.getBoolean("ADS12", false)
                Log.e("XXX", "lkll")
                // With no interstitial loaded, both safe calls do nothing and this turn passes
                // without an ad; the counter is not rolled back.
                if (!isSubscribe) {
                    // The callback is attached before show so that dismissal or show failure can
                    // clear the field and start the next load.
                    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    Log.d("XXX", "Ad was clicked.")
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    // Set the ad reference to null so you don't show the ad a second time.
                                    Log.d("XXX", "Ad dismissed fullscreen content.")
                                    interstitialAd = null
                                    loadInterstitialAd(activity)
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    // Called when ad fails to show.
                                    Log.e("XXX", "Ad failed to show fullscreen content.")
                                    interstitialAd = null
                                    loadInterstitialAd(activity)
                                }

                                override fun onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    Log.d("XXX", "Ad recorded an impression.")

                                }

                                override fun onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    Log.d("XXX", "Ad showed fullscreen content.")
                                }
                            }
                    interstitialAd?.show(activity)
                }
                // Set after each turn outside the "ru" branch, whether or not an ad was held.
                showAppOpenAd1 = true
            }
        }
    }

}
