/*
 * Unit-tests helpers from Utils and Security under Robolectric on the application context, without
 * TestHost. The tests cover byte-count formatting, the connectivity check against network info set
 * on the shadow ConnectivityManager, making parts of a text clickable, and purchase signature
 * checks. The signature test creates a fresh RSA key pair, signs the data, then checks valid,
 * altered, empty-key and unreadable-key cases.
 */
package com.talviro.app

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.style.ClickableSpan
import android.util.Pair
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.talviro.app.utils.Security
import com.talviro.app.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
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
        // 1536 / 1024 = 1.5, shown with one decimal place.
        assertEquals("1.5 KB", Utils.humanReadableByteCount(1536, false, res))
        // 5 × 2^40 bytes would be 5 TB, but the unit stops at GB: 5 × 1024 = 5120.0 GB.
        assertEquals("5120.0 GB", Utils.humanReadableByteCount(5L shl 40, false, res))
        // For speeds, bytes become bits over powers of 1000: 1,500,000 × 8 = 12,000,000 bits,
        // which is 12.0 Mbit/s.
        assertEquals("12.0 Mbit/s", Utils.humanReadableByteCount(1_500_000, true, res))
    }

    @Test
    fun notConnectedOnlyWhenNeitherMobileNorWifiIsConnected() {
        val cm = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        val down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        // Both Wi-Fi and mobile are disconnected, so the check reports no connection.
        assertTrue(Utils.isNotConnectedToInternet(context))
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Wi-Fi alone being connected is enough for false.
        assertFalse(Utils.isNotConnectedToInternet(context))
    }

    @Test
    fun bothPartsOfTheTextBecomeClickable() {
        val clicked = mutableListOf<String>()
        fun span(name: String) = object : ClickableSpan() { override fun onClick(widget: View) { clicked += name } }
        val view = TextView(context)
        // The pair texts take the two %s places in order, and each span goes over its text.
        Utils.setPartsOfTextViewClickable(view, "Read %s and %s", Pair("terms", span("terms")), Pair("privacy", span("privacy")))
        val text = view.text as android.text.Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        spans.forEach { it.onClick(view) }
        // Each span covers exactly the text of the name it reports, and in the same order.
        assertEquals(clicked, spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        assertEquals(setOf("terms", "privacy"), clicked.toSet())
    }

    @Test
    fun purchasesVerifyOnlyWithTheMatchingSignatureAndAReadableKey() {
        val keys = java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        // The public key is passed as base64 of its X.509 encoding, without line breaks.
        val key = android.util.Base64.encodeToString(keys.public.encoded, android.util.Base64.NO_WRAP)
        val data = """{"productId":"vpn_monthly"}"""
        // Signs the data's bytes with SHA1withRSA, as verifyPurchase expects, and encodes the
        // signature in base64.
        val signature = java.security.Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private); update(data.toByteArray()); android.util.Base64.encodeToString(sign(), android.util.Base64.NO_WRAP)
        }
        assertTrue(Security.verifyPurchase(key, data, signature))
        // A signature made over other data is rejected.
        assertFalse(Security.verifyPurchase(key, data.replace("monthly", "yearly"), signature))
        assertFalse(Security.verifyPurchase("", data, signature))
        // An empty key gives false, while a base64 string that is not a key makes verifyPurchase
        // throw IOException.
        assertThrows(java.io.IOException::class.java) { Security.verifyPurchase("bm90IGEga2V5", data, signature) }
    }
}
