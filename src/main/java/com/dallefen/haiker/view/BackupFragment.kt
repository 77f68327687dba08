/*
 * Hands every picked URI to BackupVM with the application context and only renders what BackupVM
 * reports back. Progress visibility follows vm.progress, and each event from vm.event either
 * updates the last-backup line, shows a message, or both. The view binding exists only between
 * onCreateView and onDestroyView, while the two picker launchers belong to the fragment itself.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts

import app.core.helper.BaseFragment

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentBackupBinding
import com.dallefen.haiker.extension.setVisible
import com.dallefen.haiker.vm.BackupEvent
import com.dallefen.haiker.vm.BackupVM

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Backup screen: writes a .bak into a folder the system picker returns and restores one the
 * document picker returns. A cancelled picker does nothing.
 */
class BackupFragment : BaseFragment() {

    private val vm: BackupVM by viewModel()

    private var _binding: FragmentBackupBinding? = null
    private val binding get() = _binding!!

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires before the
     * fragment is created. The application context passed on outlives this fragment.
     */
    private val pickFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) {
        if (it != null) vm.create(requireContext().applicationContext, it)
    }

    private val pickBackup = registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        if (it != null) vm.restore(requireContext().applicationContext, it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBackupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backup.setOnClickListener { pickFolder.launch(null) }
        // The backup's type is not one the system knows, so every file is offered; BackupVM
        // refuses names not ending in .bak.
        binding.restore.setOnClickListener { pickBackup.launch(arrayOf("*/*")) }

        vm.progress.observe(viewLifecycleOwner) { binding.progress.setVisible(it) }
        // An event whose content was already taken comes back as null and is ignored, so each
        // event is acted on once.
        vm.event.observe(viewLifecycleOwner) { event ->
            when (val it = event.getContentIfNotHandled()) {
                is BackupEvent.LastBackupTime -> showLastBackup(it.time)
                is BackupEvent.BackupCreated -> {
                    // A new backup refreshes the last-backup line before its message is shown.
                    showLastBackup(it.time)
                    showMessage(it.message)
                }
                is BackupEvent.BackupRestored -> showMessage(it.message)
                is BackupEvent.ErrorMessage -> showMessage(it.message)
                null -> {}
            }
        }
    }

    private fun showLastBackup(time: String) {
        // An empty time shows the last_backup_never text; any other value is put into last_backup.
        binding.lastBackup.text =
            if (time.isEmpty()) getString(R.string.last_backup_never) else getString(R.string.last_backup, time)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held; binding throws if it is read after this and
        // before the next onCreateView.
        _binding = null
    }
}
