/*
 * Robolectric tests of Main's drawer, ads and purchase flows, of the purchase screen and of the
 * apps screen, run against the TestHost fakes and a test billing store. main() builds Main, idles
 * a second so posted work and ad loading finish, and discards the activities Main started.
 * frames() and tap() let drawer animations complete before the next started activity is read.
 * Purchases a test puts in the store are cleared after it.
 */
package com.talviro.app

import android.Manifest.permission.CAMERA
import android.Manifest.permission.INTERNET
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdView
import com.talviro.app.activities.AppPurchaseActivity
import com.talviro.app.activities.ApplicationActivity
import com.talviro.app.base.AppApplication
import com.talviro.app.base.Main
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The preference file that holds ADS12 and REMOVE_CACHE_1, read from the app on every access
     * so each test sees its fresh host.
     */
    private val vpnPrefs get() = TestHost.app.getSharedPreferences("PREFERENCE_NAME_VPN", 0)

    /**
     * A monthly subscription, purchased and acknowledged, paired with the signature string c2ln;
     * the purchase screen rejects this purchase as invalid.
     */
    private val subscription = Purchase("""{"productId":"vpn_monthly","purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "c2ln")

    @Before
    fun start() {
        TestHost.setUp()
    }

    @After
    fun clearStore() {
        BillingClient.setPurchasesForTest()
    }

    /** Starts Main (optionally with [intent]) and drops the battery-settings prompt it starts. */
    private fun main(intent: Intent? = null): ActivityController<Main> {
        TestHost.vpnService()
        val controller = Robolectric.buildActivity(Main::class.java, intent).setup()
        ShadowLooper.idleMainLooper(1, SECONDS) // posted wiring, consent and ads
        // Every started activity is drained, not only the battery prompt, so a later tap reads
        // only what it started itself.
        while (shadowOf(controller.get()).nextStartedActivity != null) Unit
        return controller
    }

    /** Runs a second of frames, drawing the window as a device would, so the drawer's slide completes. */
    private fun frames(screen: Activity) = repeat(20) {
        ShadowLooper.idleMainLooper(50, MILLISECONDS)
        // Drawing into a 1×1 bitmap runs the window's draw pass at each 50 ms step without needing
        // a real surface.
        screen.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    private fun tap(screen: Activity, id: Int): Intent? {
        screen.findViewById<View>(id).performClick()
        frames(screen)
        // Null when the tap started nothing, as with the subscriber's purchase button.
        return shadowOf(screen).nextStartedActivity
    }

    private fun ViewGroup.kids() = (0 until childCount).map { getChildAt(it) }

    /**
     * A banner counts as loaded only once it has a child view.
     */
    private fun hasAd(m: Main) = m.findViewById<ViewGroup>(R.id.adViewLayout1).kids().any { it is AdView && it.childCount > 0 }

    @Test
    fun drawerDeepLinkMenuItemsBannerNativeAdAndWeeklyCacheClear() {
        // The deep link path /open/menu must make Main open the drawer at start.
        val controller = main(Intent(Intent.ACTION_VIEW, Uri.parse("https://vpnapp.example/open/menu")).setClass(TestHost.app, Main::class.java))
        val m = controller.get()
        val drawer = m.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(hasAd(m))
        assertEquals("one banner, loaded once", 1, m.findViewById<ViewGroup>(R.id.adViewLayout1).kids().count { it is AdView })
        val template = m.findViewById<TemplateView>(R.id.my_template)
        assertEquals(View.VISIBLE, template.visibility)
        // The template's first child shows the label of the test ad.
        assertEquals("Ad", (template.getChildAt(0) as TextView).text.toString())
        // A menu item tap closes the drawer and starts a share chooser whose inner intent carries
        // the share message with the package name.
        val share = tap(m, R.id.navShare)!!
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals(m.getString(R.string.share_message, m.packageName), text)
        // Each item tap closes the drawer, so the menu button reopens it before the next item.
        tap(m, R.id.openMenu)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        val mail = tap(m, R.id.navContact)!!
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        assertArrayEquals(arrayOf("support@mail.example"), mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Rate opens the store page for this package by its market URI.
        assertEquals("market://details?id=com.talviro.app", tap(m, R.id.navRate)!!.dataString)
        assertEquals(ApplicationActivity::class.java.name, tap(m, R.id.navApps)!!.component?.className)
        assertEquals(AppPurchaseActivity::class.java.name, tap(m, R.id.purchase)!!.component?.className)
        // Weekly cache clear: Calendar can't be faked, so the branch of the day the test runs is checked.
        val old = File(TestHost.app.cacheDir, "old").apply { writeText("x") }
        controller.pause().stop().destroy()
        // On a Sunday, destroying Main must clear the cache and store REMOVE_CACHE_1 as false; on
        // other days the file survives and the flag reads true.
        val sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
        assertEquals(!sunday, old.exists())
        // The default passed is the opposite of the expected value, so the assertion only holds if
        // the flag was actually written.
        assertEquals(!sunday, vpnPrefs.getBoolean("REMOVE_CACHE_1", sunday))
        // A later Main, with consent remembered from the first, shows the native ad too.
        val again = main().get().findViewById<TemplateView>(R.id.my_template)
        assertEquals(View.VISIBLE, again.visibility)
        assertEquals("Ad", (again.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun subscribedMainLoadsNoAdsAndItsPurchaseButtonShowsTheDialog() {
        vpnPrefs.edit().putBoolean("ADS12", true).commit()
        BillingClient.setPurchasesForTest(subscription) // the store holds the subscriber's purchase, so the flag is kept
        val m = main().get()
        // With ADS12 set and the store holding the subscription, Main adds no banner and hides the
        // native template.
        assertFalse(m.findViewById<ViewGroup>(R.id.adViewLayout1).kids().any { it is AdView })
        assertEquals(View.GONE, m.findViewById<View>(R.id.my_template).visibility)
        // A subscriber's purchase button starts no activity and shows a dialog with the ads_de
        // message instead.
        assertNull(tap(m, R.id.purchase))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(m.getString(R.string.ads_de), shadowOf(dialog).message)
    }

    @Test
    fun monthlyPurchaseAnswersUnpaidAndAnUnsignedPurchaseIsRefused() {
        val screen = Robolectric.buildActivity(AppPurchaseActivity::class.java).setup().get()
        tap(screen, R.id.txtStatMonthly)
        // With an empty store, the monthly button reports that the subscription item was not
        // found.
        assertEquals("SUBSCRIPTIONS Item not Found", ShadowToast.getTextOfLatestToast())
        BillingClient.setPurchasesForTest(subscription)
        // A second purchase screen, built once the store holds the subscription, checks it on
        // start; its signature fails verification.
        Robolectric.buildActivity(AppPurchaseActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        assertEquals("Invalid SUBSCRIPTIONS", ShadowToast.getTextOfLatestToast())
        // ADS12 must now read false even though the default passed is true, which proves the
        // screen wrote it.
        assertFalse(vpnPrefs.getBoolean("ADS12", true))
        // The first screen still responds; its exit button finishes it.
        tap(screen, R.id.exit)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun appsScreenListsInternetAppsAndStoresTheExcludedOnes() {
        // Two packages request INTERNET and one only CAMERA, and their labels sort in the reverse
        // of their package letters.
        for ((pkg, label, permission) in listOf(Triple("a", "Zed", INTERNET), Triple("c", "Camera", CAMERA), Triple("z", "Alpha", INTERNET)))
            shadowOf(TestHost.app.packageManager).installPackage(PackageInfo().apply {
                packageName = "com.example.$pkg"
                requestedPermissions = arrayOf(permission)
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.$pkg"; nonLocalizedLabel = label }
            })
        val screen = Robolectric.buildActivity(ApplicationActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // The adapter is set by background work; once it exists, one more idle lets the rows bind.
        TestHost.idleUntil { screen.adapter != null }
        ShadowLooper.idleMainLooper()
        val count = screen.findViewById<TextView>(R.id.count)
        val switches = list.kids().map { it.findViewById<CompoundButton>(R.id.activate) }
        // Only INTERNET apps are listed, sorted by label, so Alpha from package z comes before Zed
        // from package a.
        assertEquals(listOf("Alpha", "Zed"), switches.map { it.text.toString() })
        assertEquals("Apps using the VPN: 2", count.text.toString())
        // Switching off Zed drops the count to 1 and stores com.example.a under apps_using, which
        // therefore holds the excluded packages.
        switches[1].performClick()
        assertEquals("Apps using the VPN: 1", count.text.toString())
        assertEquals(setOf("com.example.a"), AppApplication.prefs.getStringSet("apps_using", null))
        // Reset turns every app back on: the count is 2 again, the stored set is empty, and Zed's
        // switch is checked again.
        tap(screen, R.id.reset)
        assertEquals("Apps using the VPN: 2", count.text.toString())
        assertEquals(emptySet<String>(), AppApplication.prefs.getStringSet("apps_using", null))
        assertTrue(switches[1].isChecked)
    }
}
