/*
 * Drives the shop screen from ShopVM. A fixed pager of feature cards sits above one block whose
 * parts show and hide according to the SubState LiveData in show. Loading shows only the spinner
 * and Error only the message and retry. NotPurchased and Purchased share one layout and differ in
 * which holders are visible. Buying and subscribing go to ShopVM with the activity and the chosen
 * ProductDetails, and the next state comes back through the same LiveData.
 */
package com.dallefen.haiker.view

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.core.helper.BaseFragment

import com.android.billingclient.api.ProductDetails
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentShopBinding
import com.dallefen.haiker.databinding.ShopCardItemBinding
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.vm.ShopVM
import com.google.android.material.tabs.TabLayoutMediator

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The shop: the pro features in a pager, then the one-time and subscription offers, the owned
 * purchases with their order ids, or the error with a retry, as ShopVM's state says.
 */
class ShopFragment : BaseFragment() {

    private val vm: ShopVM by viewModel()

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws if it is read
     * after the view is gone.
     */
    private var _binding: FragmentShopBinding? = null
    private val binding get() = _binding!!

    /**
     * Title and body string ids of the pager cards, in page order. CardsAdapter reads them by
     * position.
     */
    private val cards = listOf(
        R.string.pro_features to R.string.pro_features_text,
        R.string.offline to R.string.offline_maps_pro_text,
        R.string.subscription_title to R.string.subscribe_subtext
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.pager.adapter = CardsAdapter()
        // The empty configure lambda leaves each tab as a plain dot, one per page. attach needs
        // the pager's adapter, so it must come after the line above.
        TabLayoutMediator(binding.pagerDots, binding.pager) { _, _ -> }.attach()

        // Retry asks ShopVM to connect again. The resulting state arrives through vm.state.
        binding.shopErrorLayout.buttonRetry.setOnClickListener { vm.startConnection() }
        binding.manageSubscriptions.setOnClickListener { vm.openSubscriptionsManagement(requireContext()) }
        binding.notPurchasedLayout.buttonManageSubscription.setOnClickListener {
            vm.openSubscriptionDetails(requireContext())
        }

        observeUiEvents(vm)
        // Observing with viewLifecycleOwner keeps show from running once the binding has been
        // released.
        vm.state.observe(viewLifecycleOwner) { show(it) }
    }

    private fun show(state: SubState) {
        // Visibility is set from the state type before the when, so each state hides the blocks
        // that belong to the others.
        binding.shopProgress.setVisible(state is SubState.Loading)
        binding.shopErrorLayout.root.setVisible(state is SubState.Error)
        binding.notPurchasedLayout.root.setVisible(state is SubState.NotPurchased || state is SubState.Purchased)
        val shop = binding.notPurchasedLayout
        // For Error, empty parts are dropped: an empty message leaves only the shop_error text,
        // otherwise both lines are joined by a newline.
        when (state) {
            is SubState.Error -> binding.shopErrorLayout.textError.text =
                listOf(getString(R.string.shop_error), state.message).filter { it.isNotEmpty() }.joinToString("\n")
            is SubState.NotPurchased -> {
                // The purchased rows and the manage button stay hidden until a purchase exists.
                shop.oneTimePurchasedHolder.setVisible(false)
                shop.subsPurchasedHolder.setVisible(false)
                shop.buttonManageSubscription.setVisible(false)

                val oneTime = state.oneTime
                // A missing one-time product hides its row. A tap on the row buys that
                // ProductDetails.
                shop.oneTimeHolder.setVisible(oneTime != null)
                if (oneTime != null) {
                    // formattedPrice is taken from the product's one-time offer and is null if the
                    // product has none.
                    shop.oneTimePrice.text = oneTime.oneTimePurchaseOfferDetails?.formattedPrice
                    shop.oneTimeHolder.setOnClickListener { vm.buy(requireActivity(), oneTime) }
                }

                val subscription = state.subscription
                // Only the first subscription offer is sold, and its offerToken is what subscribe
                // receives.
                val offer = subscription?.subscriptionOfferDetails?.firstOrNull()
                shop.subsHolder.setVisible(offer != null)
                // offer != null already implies subscription != null, but the compiler needs both
                // checks for the non-null uses below.
                if (subscription != null && offer != null) {
                    shop.subsPrice.text = price(subscription)
                    shop.subsHolder.setOnClickListener {
                        vm.subscribe(requireActivity(), subscription, offer.offerToken)
                    }
                }
            }
            is SubState.Purchased -> {
                // The offers are hidden once something is bought. Each purchased row appears only
                // for the purchase it belongs to.
                shop.oneTimeHolder.setVisible(false)
                shop.subsHolder.setVisible(false)

                shop.oneTimePurchasedHolder.setVisible(state.oneTime != null)
                // The order id text is null when there is no purchase or no id, which clears the
                // label.
                shop.oneTimePurchasedOrderId.text = state.oneTime?.orderId?.let { getString(R.string.order_id, it) }

                shop.subsPurchasedHolder.setVisible(state.subscription != null)
                shop.buttonManageSubscription.setVisible(state.subscription != null)
                shop.subsPurchasedOrderId.text = state.subscription?.orderId?.let { getString(R.string.order_id, it) }
                // The subscription price is set only when details are present; otherwise the label
                // keeps its earlier text.
                state.subscriptionDetails?.let { shop.subsPurchasedPrice.text = price(it) }
            }
            // Loading needs nothing beyond the visibility set above.
            SubState.Loading -> {}
        }
    }

    /** The price of the recurring phase, the last one of the first offer. */
    private fun price(subscription: ProductDetails): String? =
        subscription.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; any later read of binding would throw.
        _binding = null
    }

    /**
     * Declared inner so it can read the fragment's cards list.
     */
    private inner class CardsAdapter : RecyclerView.Adapter<CardsAdapter.Holder>() {
        inner class Holder(val item: ShopCardItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ShopCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = cards.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.item.titleView.setText(cards[position].first)
            holder.item.textView.setText(cards[position].second)
        }
    }

    companion object {
        /**
         * Opens the shop from any screen: as a drawer screen in MainActivity, over the content of
         * another activity (back closes it).
         */
        fun open(context: Context) {
            // Walks down the ContextWrapper chain. For example, a wrapper around an activity is
            // unwrapped to that activity, and a context that is not a wrapper ends the loop.
            var base: Context? = context
            while (base !is FragmentActivity && base is ContextWrapper) base = base.baseContext
            // MainActivity is tested before the general FragmentActivity case. Any other result,
            // such as the application context, opens nothing.
            when (base) {
                is MainActivity -> base.openScreen(ShopFragment())
                is FragmentActivity -> base.supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, ShopFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
