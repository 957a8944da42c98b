/*
 * Runs the first-launch introduction and hands off to SplashActivity. On every launch it stores
 * "en" under the azaz key and, on Android 13 and later, asks for notification permission if it is
 * denied. Returning users then go straight to the splash. First-time users page through an intro
 * with dot indicators, can open the privacy or terms page in DialogActivity, and finish by tapping
 * close or start, which clears FIRST_RUN.
 */
package com.talviro.app.activities

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.talviro.app.R
import com.talviro.app.adapters.IntroPagerAdapter
import com.talviro.app.base.AppApplication
import com.talviro.app.databinding.ActivityIntroBinding

class StartAppActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        const val FIRST_RUN = "first_run"
        /**
         * Read by DialogActivity when it opens, so it must be set before that activity starts.
         */
        var webUrl: String = ""
    }

    private val binding: ActivityIntroBinding by lazy { ActivityIntroBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setTheme(R.style.BaseTheme_AppTheme)

        setContentView(binding.root)

        AppApplication.prefs.edit().putString("azaz", "en").apply()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                // The request is made without waiting for an answer, so the code below runs either
                // way.
                ActivityCompat.requestPermissions(this, arrayOf(POST_NOTIFICATIONS), 1)
            }
        }


        // If this isn't the first run, go straight to the splash screen:
        if (!AppApplication.prefs.getBoolean(FIRST_RUN, true)) {
            startSplashActivity(); return
        }
        val adapter = IntroPagerAdapter()
        binding.viewpager.adapter = adapter
        binding.dotsIndicator.setViewPager(binding.viewpager)
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Close appears only on the last page: with four pages it shows at position 3.
                binding.close.visibility = if (position == adapter.count - 1) View.VISIBLE else View.GONE
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.privacy.setOnClickListener {
            webUrl = "https://vpnapp.example/privacy/"
            startActivity(Intent(this, DialogActivity::class.java))
        }
        binding.terms.setOnClickListener {
            webUrl = "https://vpnapp.example/terms/"
            startActivity(Intent(this, DialogActivity::class.java))
        }

        binding.close.setOnClickListener(this)
        binding.start.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Both close and start land here; after this flag is false, later launches skip the intro.
        AppApplication.prefs.edit().putBoolean(FIRST_RUN, false).apply()
        startSplashActivity()

    }
    private fun startSplashActivity() {
        // finish removes this screen so back from the splash does not return to it.
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }
}
