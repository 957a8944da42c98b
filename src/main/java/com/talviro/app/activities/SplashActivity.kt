/*
 * Shows a splash screen with a wave spinner and a percent label driven by a five-second countdown,
 * then opens Main. Unless the stored ADS12 flag is true, it first gets the consent manager and
 * calls AdmobStartApp.init. When the countdown ends it moves on only if
 * AdmobStartApp.showAppOpenAd1 is false. Destroying the screen cancels the timer.
 */
package com.talviro.app.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import com.github.ybq.android.spinkit.style.Wave
import com.talviro.app.base.Main
import com.talviro.app.databinding.ActivitySplashBinding
import com.talviro.app.utils.AdmobStartApp
import com.talviro.app.utils.GoogleMobileAdsConsentManager
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    val binding: ActivitySplashBinding by lazy { ActivitySplashBinding.inflate(layoutInflater) }
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.loadingContent.indeterminateDrawable = Wave()


        // The flag defaults to false, so on a fresh install this block runs.
        if (!getSharedPreferences("PREFERENCE_NAME_VPN", MODE_PRIVATE).getBoolean("ADS12",false)) {

            googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(applicationContext)

            if(googleMobileAdsConsentManager.canRequestAds)
            {
                AdmobStartApp.init(this)

            }
            else{
                AdmobStartApp.init(this)
            }



        }

       // Tick counter shared with the timer callbacks below.
       var j=0

        // Counts the progress label up to 100% over the splash duration
        timer = object : CountDownTimer(5000,15) {

            override fun onTick(millisUntilFinished: Long) {
                // One step per 15 ms tick reaches 100 after about 100 ticks, near 1.5 s, and then
                // holds until the 5 s countdown ends.
                if(j<100) {
                    j += 1
                }
                try {
                    binding.txValse.text =j.toString()+"%"
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }

            override fun onFinish() {
                try {

                    binding.txValse.text =100.toString()+"%"
                    if(!AdmobStartApp.showAppOpenAd1)
                    {
                        startActivity(Intent(this@SplashActivity, Main::class.java))
                        finish()

                    }
                }catch (e:Exception){
                    // Any failure above still leads to Main, so an error cannot leave the splash
                    // open.
                    e.printStackTrace()
                    startActivity(Intent(this@SplashActivity, Main::class.java))
                    finish()

                }
            }
        }.start()


    }

    override fun onDestroy() {
        // A splash that is gone opens nothing.
        timer?.cancel()
        super.onDestroy()
    }



}
