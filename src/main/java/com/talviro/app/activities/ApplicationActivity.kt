/*
 * Lists installed apps that request internet access so each can be switched on or off, with a
 * running count of switched-on apps. A coroutine on the default dispatcher scans packages and
 * builds the list, then hands it to the main thread. There it creates the adapter, swaps the
 * progress view for the list and shows the count. The adapter then reports count changes back
 * through onCountChange, and the scan job is cancelled when the screen is destroyed.
 */
package com.talviro.app.activities

import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import com.talviro.app.R
import com.talviro.app.adapters.AppsUsingAdapter
import com.talviro.app.base.AppApplication
import com.talviro.app.databinding.ActivityAppsBinding
import com.talviro.app.models.AppModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApplicationActivity : AppCompatActivity(), AppsUsingAdapter.CountChangeListener {

    private val binding: ActivityAppsBinding by lazy { ActivityAppsBinding.inflate(layoutInflater) }

    /**
     * Stays null until the scan finishes on the main thread.
     */
    var adapter: AppsUsingAdapter? = null
    private var scan: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.list.setHasFixedSize(true)
        binding.list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        binding.back.setOnClickListener { onBackPressed() }

        binding.reset.setOnClickListener { adapter!!.activateAll() }


        // Collect installed apps that request internet access, off the main thread
        scan = CoroutineScope(Dispatchers.Default).launch {
            val list = ArrayList<AppModel>()

            // Packages in this stored set start switched off; a missing set means every listed app
            // starts switched on.
            val appsNotUsing = AppApplication.prefs.getStringSet(APPS_NOT_USING_KEY, null) ?: setOf()

            for (app: PackageInfo in packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
                // Skips this app itself and packages that request no permissions at all.
                if (app.packageName != "com.talviro.app" && app.requestedPermissions != null) {
                    for (permission: String in app.requestedPermissions!!) {
                        if (TextUtils.equals(permission, "android.permission.INTERNET")) {
                            var name: String = packageManager.getApplicationLabel(app.applicationInfo).toString()
                            val icon = packageManager.getApplicationIcon(app.applicationInfo)
                            list.add(AppModel(name, app.packageName, icon, !appsNotUsing.contains(app.packageName)))
                            // Stops at the first match so an app is added once even if it lists
                            // the permission twice.
                            break
                        }
                    }
                }
            }
            // Plain String order by label, so uppercase sorts before lowercase: "Zoo" comes before
            // "apple".
            list.sortWith { app1: AppModel, app2: AppModel -> app1.name.compareTo(app2.name) }

            // Views may only be touched on the main thread.
            withContext(Dispatchers.Main) {
                adapter = AppsUsingAdapter(list, this@ApplicationActivity)
                binding.list.adapter = adapter
                binding.progress.visibility = View.GONE
                binding.list.visibility = View.VISIBLE
                binding.reset.visibility = View.VISIBLE

                binding.count.text = getString(R.string.apps_using_vpn_count, adapter!!.appsUsingCount)
            }
        }
    }

    override fun onDestroy() {
        // A scan that ends after the screen is gone touches no view.
        scan?.cancel()
        super.onDestroy()
    }

    override fun onCountChange(newCount: Int) {
        binding.count.text = getString(R.string.apps_using_vpn_count, newCount)
    }

    companion object {
        const val APPS_NOT_USING_KEY = "apps_using"
    }
}
