package com.dallefen.haiker.view

import android.os.Bundle

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager

import app.core.helper.BaseActivity
import app.core.helper.BaseFragment

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MainActivityBinding
import com.dallefen.haiker.import_.FileChooser

class MainActivity : BaseActivity() {

    private lateinit var binding: MainActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.open_drawer, R.string.close_drawer
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        binding.navigationView.setNavigationItemSelectedListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            when (it.itemId) {
                R.id.nav_map -> supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                R.id.nav_import -> FileChooser.chooseFile(this) { MapFiguresImportActivity.start(this, it) }
            }
            true
        }
    }

    /** Opens a screen of the drawer over the map screen; back returns to the map. */
    fun openScreen(fragment: BaseFragment) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(fragment, R.id.content_holder, addToBackStack = true)
    }
}
