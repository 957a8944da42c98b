/*
 * Shows the upgrade screen in portrait, wiring one button to start a purchase through a Purchase
 * bound to this activity and an exit image to close the screen.
 */
package com.talviro.app.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.talviro.app.R
import com.talviro.app.utils.Purchase

class AppPurchaseActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_upgrade)


        // Created once per screen, so every tap reuses the same Purchase.
        val purchase = Purchase(this)

        try {
            findViewById<Button>(R.id.txtStatMonthly).setOnClickListener { runOnUiThread { purchase.productPurchase() } }
            findViewById<ImageView>(R.id.exit) .setOnClickListener { finish() }
        }catch (e:Exception){
        }

    }
}
