package com.dallefen.haiker.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.util.CryptoPreferences

/**
 * MainActivity's state: the start-of-app purchase check and the promotion banner, shown to users
 * without pro until they close it.
 */
class MainVM(
    globalSubscriptionHandler: GlobalSubscriptionHandler,
    private val cryptoPreferences: CryptoPreferences
) : ViewModel() {

    private var promotionClosed = false

    private val _showPromotion = MutableLiveData(!cryptoPreferences.isPro)
    val showPromotion: LiveData<Boolean> get() = _showPromotion

    init {
        globalSubscriptionHandler.checkSubscription { refreshPromotion() }
    }

    /** Reads the stored pro state again, e.g. after the shop screen closes. */
    fun refreshPromotion() {
        _showPromotion.value = !promotionClosed && !cryptoPreferences.isPro
    }

    fun closePromotion() {
        promotionClosed = true
        _showPromotion.value = false
    }
}
