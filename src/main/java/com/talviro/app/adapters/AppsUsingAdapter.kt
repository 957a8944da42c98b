/*
 * Lists installed apps with one switch each and keeps the set of switched-off package names in
 * shared preferences under ApplicationActivity.APPS_NOT_USING_KEY. Every toggle, and activateAll,
 * rewrites that whole set from the list and reports the new count of switched-on apps to the
 * listener. Items are changed in place, so the caller's list sees the new flags.
 */
package com.talviro.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talviro.app.activities.ApplicationActivity
import com.talviro.app.base.AppApplication
import com.talviro.app.databinding.ItemAppsUsingBinding
import com.talviro.app.models.AppModel

class AppsUsingAdapter(private val list: List<AppModel>, private val listener: CountChangeListener) :
    RecyclerView.Adapter<AppsUsingAdapter.Holder>() {

    interface CountChangeListener {
        fun onCountChange(newCount: Int)
    }

    class Holder(val binding: ItemAppsUsingBinding) : RecyclerView.ViewHolder(binding.root)

    val appsUsingCount: Int
        get() = list.count { it.isUsing }

    fun activateAll() {
        for (app in list) app.isUsing = true
        changed()
        notifyDataSetChanged()
    }

    private fun changed() {
        // The stored set is rebuilt from the flags each time rather than edited, so it always
        // matches them; when every app is on it is empty.
        val notUsing = list.filter { !it.isUsing }.map { it.packageName }.toSet()
        AppApplication.prefs.edit().putStringSet(ApplicationActivity.APPS_NOT_USING_KEY, notUsing).apply()
        listener.onCountChange(appsUsingCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemAppsUsingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = list[position]
        holder.binding.icon.setImageDrawable(app.icon)
        holder.binding.activate.text = app.name
        // The old listener is removed before isChecked is set, or binding a recycled row would
        // fire the previous app's listener and flip and store that app.
        holder.binding.activate.setOnCheckedChangeListener(null)
        holder.binding.activate.isChecked = app.isUsing
        holder.binding.activate.setOnCheckedChangeListener { _, checked ->
            app.isUsing = checked
            changed()
        }
    }
}
