/*
 * Lists the user's maps from MyMapsVM's LiveData and turns each row action from MyMapsAdapter into
 * a dialog, a view model call, a MyMapActions call or a fragment transaction. Every list update
 * goes through showMaps, which sorts with ListController.sortMaps by the current sortType. The
 * options menu only changes sortType and replays the list already held. The chosen map is handed
 * on through Preferences.lastOpenedMapId, which showMaps also reads to mark the open row. The
 * binding exists only from onCreateView to onDestroyView.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import app.core.helper.BaseFragment

import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MyMapsAdapter
import com.dallefen.haiker.databinding.MyMapsFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.MapNameDialog
import com.dallefen.haiker.dialog.YesNoDialog
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.InputDialog
import com.dallefen.haiker.util.ListController
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.vm.MyMapsVM

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The user's maps: create, rename, delete, delete duplicates, export, list the figures of one and
 * open one on the map screen.
 */
class MyMapsFragment : BaseFragment() {

    private val vm: MyMapsVM by viewModel()
    private val preferences: Preferences by inject()

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException if it is read outside that span, for example from a late callback.
     */
    private var _binding: MyMapsFragmentBinding? = null
    private val binding get() = _binding!!

    private var adapter: MyMapsAdapter? = null
    /**
     * The open map id the current adapter was built with. It starts at 0, but the first showMaps
     * builds an adapter anyway because adapter is still null.
     */
    private var adapterMapId = 0
    /**
     * Kept only in memory, so each new instance of this fragment starts with newest first.
     */
    private var sortType = ListSortType.SORT_NEW_FIRST

    private val mapActions = MyMapActions(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the sort menu never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MyMapsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog's callback receives the entered name. The list is redrawn only from
        // vm.myMaps, not from this listener.
        binding.addNew.setOnClickListener {
            MapNameDialog.newInstance().apply {
                callback = { name -> vm.createNewMap(name) }
            }.show(childFragmentManager, "map_name")
        }

        // viewLifecycleOwner stops delivery once the view is destroyed, so showMaps never runs
        // against a null binding.
        vm.myMaps.observe(viewLifecycleOwner) { showMaps(it) }
        // mapActions reports a Boolean that drives the visibility of the progress bar.
        mapActions.observe { binding.progress.setVisible(it) }
    }

    override fun onResume() {
        super.onResume()
        // The activity title stays switched while this screen is resumed, and onPause puts the app
        // name back.
        requireActivity().setTitle(R.string.my_maps)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().setTitle(R.string.app_name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter makes the next showMaps build a new one for the new RecyclerView.
        // Clearing the binding releases the destroyed views.
        adapter = null
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.list_sort, menu)
        // Checks the item that matches the kept sortType. The ?. skips this if the inflated menu
        // has no item with that id.
        menu.findItem(sortMenuId(sortType))?.isChecked = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items that are not sort entries make sortTypeOf return null, and they go to the default
        // handling.
        val type = sortTypeOf(item.itemId) ?: return super.onOptionsItemSelected(item)
        item.isChecked = true
        sortType = type
        // Sorts the list the LiveData already holds again. Nothing is drawn if no list has arrived
        // yet.
        vm.myMaps.value?.let { showMaps(it) }
        return true
    }

    /**
     * The adapter marks the open map by the id it is built with, so it is built again when the
     * open map changed (a deleted open map switches it).
     */
    private fun showMaps(maps: List<MyMap>) {
        val openMapId = preferences.lastOpenedMapId
        // Example: with an adapter built for map 4 and lastOpenedMapId now 7, a new adapter
        // marking 7 is built. If both are 4, only the items are replaced.
        if (adapter == null || adapterMapId != openMapId) {
            adapter = MyMapsAdapter(openMapId, ::onAction)
            adapterMapId = openMapId
            binding.list.adapter = adapter
        }
        // Sorting happens here on every call, so sortType applies both to new data and to menu
        // changes.
        adapter!!.items = ListController.sortMaps(maps, sortType)
    }

    private fun onAction(action: MyMapsAdapter.Action) {
        when (action) {
            is MyMapsAdapter.Action.OpenMap -> {
                // Stored before popping, so any screen that reads lastOpenedMapId after the pop
                // already sees this map.
                preferences.lastOpenedMapId = action.map.id
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the parent
                // manager's back stack, not only this screen.
                parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            is MyMapsAdapter.Action.ChangeName ->
                InputDialog.show(
                    requireContext(),
                    getString(R.string.rename),
                    action.map.name,
                    getString(R.string.map_name)
                ) { name -> vm.updateMap(action.map.copy(name = name)) }
            is MyMapsAdapter.Action.DeleteMap ->
                YesNoDialog.show(
                    requireContext(),
                    getString(R.string.delete),
                    getString(R.string.delete_my_map_question, action.map.name)
                ) { yes -> if (yes) vm.deleteMap(action.map) }
            is MyMapsAdapter.Action.DeleteDuplicates -> mapActions.findDuplicates(action.map)
            is MyMapsAdapter.Action.Export -> mapActions.export(action.map)
            is MyMapsAdapter.Action.Expand ->
                parentFragmentManager.beginTransaction()
                    .replace(R.id.content_holder, MapFiguresFragment.newInstance(action.map))
                    .addToBackStack(null)
                    .commit()
        }
    }

    companion object {

        /** The system picker's "create document" request for a file of this type. */
        fun createDocumentIntent(name: String, type: FileType): Intent =
            Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(type.mimeType)
                .putExtra(Intent.EXTRA_TITLE, name + type.extension)

        /**
         * Inverse of sortTypeOf. The when is exhaustive over ListSortType, so a new sort type will
         * not compile until it gets a menu id here.
         */
        fun sortMenuId(type: ListSortType) = when (type) {
            ListSortType.SORT_NEW_FIRST -> R.id.sort_new_first
            ListSortType.SORT_OLD_FIRST -> R.id.sort_old_first
            ListSortType.SORT_AZ -> R.id.sort_az
            ListSortType.SORT_ZA -> R.id.sort_za
        }

        /**
         * Returns null for any id outside the four sort items.
         */
        fun sortTypeOf(menuId: Int) = when (menuId) {
            R.id.sort_new_first -> ListSortType.SORT_NEW_FIRST
            R.id.sort_old_first -> ListSortType.SORT_OLD_FIRST
            R.id.sort_az -> ListSortType.SORT_AZ
            R.id.sort_za -> ListSortType.SORT_ZA
            else -> null
        }
    }
}
