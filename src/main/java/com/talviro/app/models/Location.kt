/*
 * Describes one server, stored as a Room row in servers and parsed by Gson. The country code
 * "auto" marks a placeholder entry that gets a generic icon and label instead of a country's.
 */
package com.talviro.app.models

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fensanor.CountryUtils
import com.google.gson.annotations.SerializedName
import com.talviro.app.R
import java.io.Serializable

@Entity(tableName = "servers")
class Location : Serializable {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ConnectionProtocol {
        companion object {
            var UDP = "udp"
            var TCP = "tcp"
        }
    }

    @PrimaryKey
    var id = 0

    var order = 0

    @ConnectionProtocol
    var protocol: String? = null

    @SerializedName("country_code")
    var countryCode = ""

    var ip = ""
    var port = 0
    var city = ""

    val isAuto: Boolean
        get() = "auto" == countryCode

    /**
     * Uses the fastest drawable both for auto and when the lookup returns 0 because no flag
     * matches the code.
     */
    fun getFlag(context: Context): Int {
        if (isAuto) return R.drawable.fastest

        val flag = CountryUtils.getFlagResIDFromCountryCode(context, countryCode)
        return if (flag != 0) flag else R.drawable.fastest
    }

    fun getCountryName(context: Context): String {
        return if (isAuto) context.getString(R.string.auto) else
            CountryUtils.getLocalizedNameFromCountryCode(countryCode)
    }

    /**
     * Joins country code, city hash and order, so "de" with order 2 gives "de-<hash>-2"; cities
     * sharing a hash collide.
     */
    val profileName: String
        get() = countryCode + "-" + city.hashCode() + "-" + order

    companion object {
        fun auto(): Location {
            val location = Location()
            location.countryCode = "auto"
            return location
        }
    }
}
