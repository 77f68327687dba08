/*
 * Drives MainActivity under Robolectric against the purchase list in BillingStandIn, and checks
 * the promotion banner, the shop's offer and purchased holders, and the pro flag and map type kept
 * in the Koin-provided preferences. Each test sets BillingStandIn.purchases before start(), so the
 * start-of-app check sees that list. tearDown empties the list afterwards. After each click the
 * main looper is idled, so that fragment transactions and billing callbacks have run before
 * anything is asserted.
 */
package com.dallefen.haiker.view

import android.os.Looper
import android.view.View
import android.widget.TextView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.CryptoPreferences
import com.google.android.material.navigation.NavigationView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The shop on the billing stand-in. MapSelectionFragment is not driven here: its offline tab is
 * unlocked exactly when CryptoPreferences.isPro, and the map it opens with is Preferences.selectedMapType, so those are what these tests check.
 */
@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {

    /**
     * Both properties are resolved through Koin on every access, so they read the same instances
     * the running app writes to.
     */
    private val cryptoPreferences get() = GlobalContext.get().koin.get<CryptoPreferences>()
    private val preferences get() = GlobalContext.get().koin.get<Preferences>()

    /**
     * This is a purchased, unacknowledged one-time product. The paid-user test expects opening the
     * shop to set isAcknowledged on this same object.
     */
    private val paid = Purchase(
        listOf(ShopHelper.ONE_TIME_ID), "GPA.1234", Purchase.PurchaseState.PURCHASED,
        false, "token-1", BillingClient.ProductType.INAPP
    )

    @After
    fun tearDown() {
        // BillingStandIn.purchases outlives a single test, so a paid list left here would make
        // later tests start as pro users.
        BillingStandIn.purchases = emptyList()
    }

    /**
     * Runs everything queued on Robolectric's paused main looper. Views and fragments only reflect
     * a click after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume. The idle then lets the
     * start-of-app purchase check finish.
     */
    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Goes through the navigation menu's action rather than a drawer tap. It fails unless
     * content_holder then holds a ShopFragment.
     */
    private fun MainActivity.openShop(): View {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_shop, 0)
        idle()
        val shop = supportFragmentManager.findFragmentById(R.id.content_holder)
        assertTrue(shop is ShopFragment)
        return shop!!.requireView()
    }

    /**
     * isShown is true only if this view and every ancestor are visible, so a hidden parent holder
     * also reads as not shown.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).isShown

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun unpaidUserSeesTheBannerAndTheOffersAndStaysWithoutPro() {
        val activity = start()
        val banner = activity.findViewById<View>(R.id.promotion_banner)
        assertTrue(banner.isShown)

        activity.findViewById<View>(R.id.go_to_shop).performClick()
        idle()
        val shop = activity.supportFragmentManager.findFragmentById(R.id.content_holder)!!.requireView()
        assertTrue(shop.shown(R.id.oneTimeHolder) && shop.shown(R.id.subsHolder))
        assertFalse(shop.shown(R.id.oneTimePurchasedHolder) || shop.shown(R.id.subsPurchasedHolder))
        assertFalse(shop.shown(R.id.shopProgress) || shop.shown(R.id.shopErrorLayout))
        // Both prices come from the product details the billing client reports, and both are
        // "1.00" here.
        assertEquals("1.00", shop.text(R.id.oneTimePrice))
        assertEquals("1.00", shop.text(R.id.subsPrice))

        // The stand-in's purchase flow ends without a purchase.
        shop.findViewById<View>(R.id.oneTimeHolder).performClick()
        shop.findViewById<View>(R.id.subsHolder).performClick()
        idle()
        // Neither purchase flow produced a purchase, so the offers stay on screen and no pro flag
        // is written.
        assertTrue(shop.shown(R.id.oneTimeHolder))
        assertFalse(cryptoPreferences.isPro)

        // Closing the banner hides it for this activity; the assertion reuses the banner view
        // looked up at the start.
        activity.findViewById<View>(R.id.promo_close_image).performClick()
        idle()
        assertFalse(banner.isShown)
    }

    @Test
    fun paidUserIsProUntilTheShopSeesThePurchaseLost() {
        // This must be set before start(), because the start-of-app check is what marks the user
        // as pro.
        BillingStandIn.purchases = listOf(paid)
        val activity = start()
        // The start-of-app check already made the user pro: no banner.
        assertTrue(cryptoPreferences.isPro)
        assertFalse(activity.findViewById<View>(R.id.promotion_banner).isShown)
        // Offline is chosen here so that losing the purchase can later be seen to reset the map
        // type.
        preferences.selectedMapType = SelectedMapType.Offline

        val shop = activity.openShop()
        assertTrue(shop.shown(R.id.oneTimePurchasedHolder))
        assertFalse(shop.shown(R.id.oneTimeHolder) || shop.shown(R.id.subsPurchasedHolder))
        assertTrue(shop.text(R.id.oneTimePurchasedOrderId).contains("GPA.1234"))
        // Opening the shop acknowledges the purchase it finds.
        assertTrue(paid.isAcknowledged)
        // MapSelectionFragment's offline tab is open to this user, and the offline map stays.
        assertTrue(cryptoPreferences.isPro)
        assertEquals(SelectedMapType.Offline, preferences.selectedMapType)

        // Refunded: the shop opened again finds no purchase.
        BillingStandIn.purchases = emptyList()
        // Opening the shop again re-queries purchases and now finds none.
        val again = activity.openShop()
        assertTrue(again.shown(R.id.oneTimeHolder))
        assertFalse(cryptoPreferences.isPro)
        // Losing pro also moves the map type off Offline, back to Online.
        assertEquals(SelectedMapType.Online, preferences.selectedMapType)
    }

    @Test
    fun startOfAppCheckDropsALostPurchase() {
        // The first activity records pro and the Offline map. The second activity runs in the same
        // application, so its start-of-app check reads what the first one left.
        BillingStandIn.purchases = listOf(paid)
        start()
        assertTrue(cryptoPreferences.isPro)
        preferences.selectedMapType = SelectedMapType.Offline

        // With the list emptied, only the second start's check can clear pro.
        BillingStandIn.purchases = emptyList()
        val activity = start()
        assertFalse(cryptoPreferences.isPro)
        assertEquals(SelectedMapType.Online, preferences.selectedMapType)
        // A user who is not pro sees the banner again.
        assertTrue(activity.findViewById<View>(R.id.promotion_banner).isShown)
    }
}
