/*
 * Connects a shop helper to the UI. On creation it registers a state callback that stores the pro
 * flag, resets the selected map type to Online when the purchase is gone, and then republishes
 * each state through a LiveData. Helper messages are forwarded to showMessage. The billing
 * connection is started only after both callbacks are set. Purchases are passed to the helper, and
 * subscription pages open through Util.openUrl.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.core.helper.BaseAVM

import com.android.billingclient.api.ProductDetails
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.Util

class ShopVM(
    private val context: Context,
    private val shopHelper: ShopHelper,
    private val cryptoPreferences: CryptoPreferences,
    private val preferences: Preferences
) : BaseAVM(context) {
    private val TAG = "ShopVM"

    private val googlePlaySubscriptionsUrl =
        "https://play.google.com/store/account/subscriptions"

    private val googlePlaySubscriptionsManagementUrl =
        "https://play.google.com/store/account/subscriptions?sku=%s&package=app.tracklia"

    private val _state = MutableLiveData<SubState>()

    val state: LiveData<SubState>
        get() = _state

    init {
        // The state is written to preferences before it is posted, so observers that react to it
        // read an already updated pro flag; postValue also lets the callback run on any thread.
        shopHelper.setStateCallback {
            when (it) {
                is SubState.Purchased -> {
                    cryptoPreferences.setPro(true)
                }
                is SubState.NotPurchased -> {
                    cryptoPreferences.setPro(false)
                    preferences.setSelectedMapType(SelectedMapType.Online)
                }
                else -> {
                    Log.d(TAG, "Do nothing")
                }
            }

            // Every state is posted, including those that only hit the logging branch.
            _state.postValue(it)
        }

        shopHelper.setMessageCallback {
            showMessage(it)
        }

        startConnection()
    }

    fun buy(
        activity: FragmentActivity,
        productDetails: ProductDetails
    ) {
        shopHelper.buy(activity, productDetails)
    }

    fun subscribe(
        activity: FragmentActivity,
        productDetails: ProductDetails,
        offerToken: String
    ) {
        // Same helper call as buy, plus the offer token that picks which subscription offer is
        // purchased.
        shopHelper.buy(activity, productDetails, offerToken)
    }

    // Opens the Play Store management page for the monthly subscription
    fun openSubscriptionDetails(context: Context) {
        // The product id filled into the template is fixed here rather than taken from the current
        // state.
        val url = googlePlaySubscriptionsManagementUrl.format("app.tracklia.pro_month")
        Util.openUrl(context, url)
    }

    fun openSubscriptionsManagement(context: Context) {
        Util.openUrl(context, googlePlaySubscriptionsUrl)
    }

    fun startConnection() {
        shopHelper.startConnection()
    }
}
