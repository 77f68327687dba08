/*
 * Hosts one content area: the map screen is added on first creation, and drawer entries replace it
 * with another screen on the back stack, clear the back stack to return to the map, or run an
 * action such as language choice, email, review or import. A promotion banner over the content
 * follows MainVM's showPromotion and is rechecked on every back-stack change. Other screens reach
 * the drawer through openDrawerItem and openScreen.
 */
package com.dallefen.haiker.view

import android.os.Bundle

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager

import app.core.helper.BaseActivity
import app.core.helper.BaseFragment

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MainActivityBinding
import com.dallefen.haiker.extension.getSupportedLanguages
import com.dallefen.haiker.util.AskForReview
import com.dallefen.haiker.util.ContactUs
import com.dallefen.haiker.util.SelectionDialog
import com.dallefen.haiker.util.SelectionValue
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.vm.MainVM

import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dallefen.haiker.import_.FileChooser

class MainActivity : BaseActivity() {

    private lateinit var binding: MainActivityBinding

    private val vm: MainVM by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Links the toolbar's drawer icon to the drawer; syncState sets the icon to match the
        // drawer's current state.
        val toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.open_drawer, R.string.close_drawer
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        binding.navigationView.setNavigationItemSelectedListener {
            // The drawer closes before every entry runs, including those that start another
            // activity or dialog.
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            when (it.itemId) {
                // Popping from null inclusively removes every back-stack entry, which leaves the
                // map added in onCreate.
                R.id.nav_map -> supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                R.id.nav_settings -> openScreen(SettingsFragment())
                R.id.nav_language -> chooseLanguage()
                R.id.nav_contact_us -> ContactUs.sendEmail(this)
                R.id.nav_rate_app -> AskForReview.ask(this)
                R.id.nav_my_maps -> openScreen(MyMapsFragment())
                R.id.nav_backup -> openScreen(BackupFragment())
                R.id.nav_shop -> openScreen(ShopFragment())
                // The file picked in the chooser is passed to MapFiguresImportActivity.
                R.id.nav_import -> FileChooser.chooseFile(this) { MapFiguresImportActivity.start(this, it) }
            }
            // Returning true marks the entry as handled and shows it as selected.
            true
        }

        // MainVM runs the start-of-app purchase check; the banner follows the stored pro state,
        // read again whenever a screen (such as the shop) closes.
        vm.showPromotion.observe(this) { binding.promotionBanner.root.setVisible(it) }
        binding.promotionBanner.goToShop.setOnClickListener { openScreen(ShopFragment()) }
        // Both close controls of the banner do the same.
        binding.promotionBanner.promoCloseButton.setOnClickListener { vm.closePromotion() }
        binding.promotionBanner.promoCloseImage.setOnClickListener { vm.closePromotion() }
        supportFragmentManager.addOnBackStackChangedListener { vm.refreshPromotion() }

        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment manager restores the map
            // itself, and adding it again would put a second one in the holder.
            addFragment(MapFragment(), R.id.content_holder)
        }
    }

    /** The languages of locale_config, each named in itself; the choice applies to the whole app. */
    private fun chooseLanguage() {
        SelectionDialog.show(
            this,
            getString(R.string.language),
            null,
            getSupportedLanguages().map { SelectionValue(it.key, it.value) }
        ) {
            // The selected value's key is read as language tags; AppCompat applies them to the
            // whole app and recreates running activities.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(it))
        }
    }

    /** Runs a drawer entry as if it was chosen, e.g. the shop for the map selection's unlock. */
    fun openDrawerItem(itemId: Int) {
        // Goes through the menu's own action handling, so the navigation listener in onCreate runs
        // as for a tap, including closing the drawer.
        binding.navigationView.menu.performIdentifierAction(itemId, 0)
    }

    /** Opens a screen of the drawer over the map screen; back returns to the map. */
    fun openScreen(fragment: BaseFragment) {
        // Clearing first keeps at most one screen above the map, so back from any drawer screen
        // always lands on the map rather than on an earlier screen.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(fragment, R.id.content_holder, addToBackStack = true)
    }
}
