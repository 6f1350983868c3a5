/*
 * Shows the backup list and its two buttons. A tapped file goes from the adapter to backupManager
 * for restore; export writes a timestamped file and reloads the list, while import only launches
 * the document picker.
 */
package com.calvotro.classtable

import androidx.recyclerview.widget.LinearLayoutManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The backup list: export a new backup, import one from a document, or restore a listed one.
 */
class BackupFragment : BaseBindingFragment<FragmentBackupBinding>() {
    /**
     * Must be set before the view is created: loadData reads it during setup, and the adapter and
     * both buttons use it, and lateinit throws if it is unset.
     */
    lateinit var backupManager: BackupManager

    private val adapter = BackupListAdapter { file -> backupManager.importFile(requireActivity(), file) }

    override fun createBinding(): FragmentBackupBinding = FragmentBackupBinding.inflate(layoutInflater)

    override fun setupViews() {
        binding.backupList.layoutManager = LinearLayoutManager(requireContext())
        binding.backupList.adapter = adapter
    }

    override fun loadData() {
        adapter.files = backupManager.backupFiles()
        adapter.notifyDataSetChanged()
    }

    override fun bindListeners() {
        binding.buttonExport.onClick {
            // The .ctabak suffix is what lets backupFiles list the file. Two exports within the
            // same second reuse the name, and the later write replaces the earlier file.
            val name = "classtable_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".ctabak"
            backupManager.exportBackup(requireActivity(), name, true)
            loadData()
        }
        binding.buttonImport.onClick { backupManager.launchOpenDocument(requireActivity()) }
    }
}
