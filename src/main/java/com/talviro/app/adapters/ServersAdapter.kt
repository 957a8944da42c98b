/*
 * Supplies the rows of a server list from a Location list, with an automatic entry inserted at
 * position 0. getItem and getCount read the locations list directly rather than the ArrayAdapter's
 * own storage. getView reuses recycled rows through a ViewHolder kept in the row's tag, and fills
 * each row with a flag drawable and a display name.
 */
package com.talviro.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.talviro.app.R
import com.talviro.app.models.Location

import java.util.ArrayList
import java.util.Locale

class ServersAdapter(context: Context, val locations: ArrayList<Location>) :
        ArrayAdapter<Location?>(context, R.layout.item_country_layout) {

    private class ViewHolder {
        var name: TextView? = null
        var flag: ImageView? = null
    }

    init {
        // This inserts into the caller's own list, so the caller sees the extra entry and every
        // index shifts by one; building two adapters on one list adds two.
        locations.add(0, Location.auto())
    }

    override fun getItem(position: Int): Location {
        return locations[position]
    }

    /**
     * Linear scan that returns the first location whose countryCode equals the argument exactly,
     * or null when none match.
     */
    fun findItem(country: String): Location? {
        var i = 0
        while (i < locations.size) {
            if (locations[i].countryCode == country) return locations[i]
            i++
        }
        return null
    }

    override fun getCount(): Int {
        return locations.size
    }

    override fun getView(position: Int, convertViewOld: View?, parent: ViewGroup): View {
        val location = getItem(position)
        val convertView: View
        val viewHolder: ViewHolder?
        if (convertViewOld == null) {
            viewHolder = ViewHolder()
            val inflater = LayoutInflater.from(context)
            // Get the layout from xml file
            convertView = inflater.inflate(R.layout.item_country_layout, parent, false)
            // Linking the LayoutItems with layout elements
            viewHolder.name = convertView.findViewById(R.id.name)
            viewHolder.flag = convertView.findViewById(R.id.flag)
            convertView.tag = viewHolder
        } else {
            convertView = convertViewOld
            // Rows are tagged in the inflate branch, so the cast finds the holder made there.
            viewHolder = convertView.tag as ViewHolder
        }
        // Update data every time the method getView is called
        val flag = viewHolder.flag
        // Update the image resource everytime the getView() is called
        flag!!.setImageDrawable(ResourcesCompat.getDrawable(context.resources, location.getFlag(context), null))
        val name = viewHolder.name
        var city = location.city
        var country = location.getCountryName(context)
        if (city != "") {
            // Only the first character is title-cased, so "paris" becomes "Paris"; the empty check
            // keeps city[0] from throwing.
            city = city[0].titlecase(Locale.US) + city.substring(1)
            country = context.getString(R.string.server_name, country, city)
        }
        name!!.text = country
        return convertView
    }

}
