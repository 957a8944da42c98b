/*
 * Maps a country code to the drawable named flag_ plus the lowercased code, where getIdentifier
 * gives 0 if none exists, and to the country's name in the default display locale.
 */
package com.fensanor

import android.content.Context
import java.util.Locale

object CountryUtils {
    @JvmStatic
    fun getFlagResIDFromCountryCode(context: Context, code: String): Int =
        context.resources.getIdentifier("flag_" + code.lowercase(Locale.US), "drawable", context.packageName)

    @JvmStatic
    fun getLocalizedNameFromCountryCode(code: String): String = Locale("", code).displayCountry
}
