package com.talviro.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.style.ClickableSpan
import android.util.Pair
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.talviro.app.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun byteCountsUseBinaryUnitsForVolumesAndDecimalBitsForSpeedsClampedToGiga() {
        val res = context.resources
        assertEquals("0 B", Utils.humanReadableByteCount(0, false, res))
        assertEquals("1.5 KB", Utils.humanReadableByteCount(1536, false, res))
        assertEquals("5120.0 GB", Utils.humanReadableByteCount(5L shl 40, false, res))
        assertEquals("12.0 Mbit/s", Utils.humanReadableByteCount(1_500_000, true, res))
    }

    @Test
    fun notConnectedOnlyWhenNeitherMobileNorWifiIsConnected() {
        val cm = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        val down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        assertTrue(Utils.isNotConnectedToInternet(context))
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertFalse(Utils.isNotConnectedToInternet(context))
    }

    @Test
    fun bothPartsOfTheTextBecomeClickable() {
        val clicked = mutableListOf<String>()
        fun span(name: String) = object : ClickableSpan() { override fun onClick(widget: View) { clicked += name } }
        val view = TextView(context)
        Utils.setPartsOfTextViewClickable(view, "Read %s and %s", Pair("terms", span("terms")), Pair("privacy", span("privacy")))
        val text = view.text as android.text.Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).forEach { it.onClick(view) }
        assertEquals("Read terms and privacy", text.toString())
        assertEquals(listOf("terms", "privacy"), clicked.sorted().reversed())
        assertEquals(5, text.getSpanStart(text.getSpans(0, text.length, ClickableSpan::class.java)[0]))
    }
}
