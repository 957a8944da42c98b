/*
 * Shows the stored server locations in a list and returns the tapped one to the caller as an OK
 * result under Main.SELECTED_LOCATION_KEY. The servers are read from the database on an IO
 * coroutine, and the adapter and click handler are then set on the main thread. Constants.OPEN is
 * true from creation until destruction.
 */
package com.talviro.app.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.talviro.app.R
import com.talviro.app.adapters.ServersAdapter
import com.talviro.app.base.Main
import com.talviro.app.db.LocationsDatabase
import com.talviro.app.utils.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constants.OPEN = true
        setContentView(R.layout.activity_location)
        val list = findViewById<ListView>(R.id.locationsList)

        CoroutineScope(Dispatchers.IO).launch {
            val servers = LocationsDatabase.getInstance(this@LocationsActivity).locationsDao().getServers()
            withContext(Dispatchers.Main) {
                val adapter = ServersAdapter(this@LocationsActivity, ArrayList(servers))
                list.adapter = adapter
                // Until the read finishes the list has no adapter and no items, so no tap can
                // return a result before then.
                list.setOnItemClickListener { _, _, position, _ ->
                    setResult(RESULT_OK, Intent().putExtra(Main.SELECTED_LOCATION_KEY, adapter.getItem(position)))
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        Constants.OPEN = false
        super.onDestroy()
    }
}
