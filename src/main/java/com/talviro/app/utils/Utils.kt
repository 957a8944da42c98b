package com.talviro.app.utils

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Pair
import android.widget.TextView
import com.talviro.app.R
import kotlin.math.ln
import kotlin.math.pow

/**
 * Some little helper methods for repeating common tasks
 */
object Utils {
    /**
     * Formats a byte count as a human readable volume, or as a bit rate when [speed] is set.
     */
    @JvmStatic
    fun humanReadableByteCount(bytes: Long, speed: Boolean, res: Resources): String {
        // Speeds use decimal units on bits, while volumes use binary units on bytes.
        val unit = if (speed) 1000 else 1024
        val newBytes = if (speed) bytes * 8 else bytes
        // Example for a volume of 1,500,000 bytes: ln(1500000)/ln(1024) ≈ 2.05 gives 2, which
        // shows about 1.43 MB. As a speed the same count becomes 12,000,000 bits, which gives
        // exponent 2 and 12.0 Mbit/s.
        var exp = (ln(newBytes.toDouble()) / ln(unit.toDouble())).toInt()
        // Clamps to 0..3. Zero bytes gives ln 0 = -∞, which becomes Int.MIN_VALUE and then 0.
        // Anything larger stays in giga units, so 5 TiB reads as 5120 GB.
        exp = 0.coerceAtLeast(exp.coerceAtMost(3))
        val bytesUnit = newBytes / unit.toDouble().pow(exp.toDouble())
        return if (speed) {
            when (exp) {
                0 -> res.getString(R.string.bits_per_second, bytesUnit.toFloat())
                1 -> res.getString(R.string.kbits_per_second, bytesUnit.toFloat())
                2 -> res.getString(R.string.mbits_per_second, bytesUnit.toFloat())
                else -> res.getString(R.string.gbits_per_second, bytesUnit.toFloat())
            }
        } else {
            when (exp) {
                0 -> res.getString(R.string.volume_byte, bytesUnit.toFloat())
                1 -> res.getString(R.string.volume_kbyte, bytesUnit.toFloat())
                2 -> res.getString(R.string.volume_mbyte, bytesUnit.toFloat())
                else -> res.getString(R.string.volume_gbyte, bytesUnit.toFloat())
            }
        }
    }

    /**
     * Checks whether the phone is connected to the internet or not using the Android ConnectivityManager.
     *
     * @param context The context
     * @return Whether the phone is not connected to the internet
     */
    fun isNotConnectedToInternet(context: Context): Boolean {
        // Returns true only when neither mobile nor wifi reports CONNECTED.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        var isNotConnectedToInternet: Boolean
        // If a network type is unsupported, getNetworkInfo returns null, which counts as not
        // connected.
        try {
            val mobileNwInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val wifiNwInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

            // Checks if the phone is connected to either a mobile data connection or a wifi
            // connection
            if (mobileNwInfo?.state != NetworkInfo.State.CONNECTED && wifiNwInfo?.state != NetworkInfo.State.CONNECTED) {
                isNotConnectedToInternet = true
            } else {
                isNotConnectedToInternet = false
            }
        } catch (e: Exception) {
            // Any other failure is treated as connected
            isNotConnectedToInternet = false
        }

        return isNotConnectedToInternet
    }

    /**
     * Formats [formattedString] with the two texts and makes each of them clickable with its span.
     */
    fun setPartsOfTextViewClickable(
        target: TextView, formattedString: String,
        termsPart: Pair<String, ClickableSpan>, privacyPart: Pair<String, ClickableSpan>
    ) {
        @Suppress("RedundantFormatArgumentsNumber")
        val fullString = String.format(
            formattedString,
            termsPart.first,
            privacyPart.first
        )

        val ss = SpannableStringBuilder(fullString)

        // indexOf takes the first occurrence, so the span lands there even if the template repeats
        // that text. Both texts must appear in the formatted string, because an index of -1 makes
        // setSpan throw IndexOutOfBoundsException.
        val termsAndConditionsPosition = fullString.indexOf(termsPart.first)
        ss.setSpan(
            termsPart.second,
            termsAndConditionsPosition,
            termsAndConditionsPosition + termsPart.first.length,
            0
        )

        val privacyPolicyPosition = fullString.indexOf(privacyPart.first)
        ss.setSpan(
            privacyPart.second,
            privacyPolicyPosition,
            privacyPolicyPosition + privacyPart.first.length,
            0
        )

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        target.movementMethod = LinkMovementMethod.getInstance()
        target.setText(ss, TextView.BufferType.SPANNABLE)
    }
}
