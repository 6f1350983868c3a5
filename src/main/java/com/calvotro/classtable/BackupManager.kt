package com.calvotro.classtable

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calvotro.classtable.data.entity.BackUp
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.findAll
import com.google.gson.GsonBuilder
import java.io.File

/**
 * The app's backups: `.ctabak` files (UTF-8 JSON of the exams and class tables) in the app's
 * files folder `backup`, exported, copied out through a created document, and imported from a
 * file, a picked document or an intent's data. One process-wide instance holding the
 * application context.
 */
class BackupManager {
    @JvmField
    var context: Context? = null

    /** The last exported file, copied out by [launchCreateDocument]'s result. */
    @JvmField
    var backupFile: File? = null

    @JvmField
    var backupUri: Uri? = null

    /**
     * Runs mkdirs on every call and ignores its result, which is also false when the folder
     * already exists.
     */
    fun backupDir(): File = File(context!!.filesDir, "backup").apply { mkdirs() }

    /** The backup files, newest first. */
    fun backupFiles(): List<File> =
        backupDir().listFiles { f -> f.name.endsWith(".ctabak") }?.sortedByDescending { it.lastModified() } ?: emptyList()

    /** Writes the stored exams and class tables to [name]; interactive exports offer to save a copy. */
    fun exportBackup(activity: Activity, name: String, interactive: Boolean) {
        // Only fields marked @Expose are written. A field on BackUp, Exam or ClassTable without it
        // is left out of backups.
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            .toJson(BackUp(Exam().findAll(), ClassTable().findAll()))
        val file = File(backupDir(), name)
        // An existing file with the same name is overwritten.
        file.writeText(json, Charsets.UTF_8)
        backupFile = file
        backupUri = Uri.fromFile(file)
        // Non-interactive exports only write the file and show no dialog.
        if (interactive) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.backup_export_success, file.name))
                .setPositiveButton(R.string.backup_save_copy, ExportClickListener(this, activity, name, 1))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /** Lets the user create a document that [onActivityResult] fills with [file]. */
    fun launchCreateDocument(activity: Activity, file: File?, uri: Uri?, name: String) {
        // Kept on this shared instance because the created document arrives later, in
        // onActivityResult, which reads backupFile.
        backupFile = file
        backupUri = uri
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("application/octet-stream")
            .putExtra(Intent.EXTRA_TITLE, name)
        // The result only arrives if the activity forwards its onActivityResult here with the same
        // request code.
        activity.startActivityForResult(intent, REQUEST_CREATE_DOCUMENT)
    }

    /** Lets the user pick a backup document to import. */
    fun launchOpenDocument(activity: Activity) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
        activity.startActivityForResult(intent, REQUEST_OPEN_DOCUMENT)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        // A cancelled picker, or a result without a Uri, does nothing.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            return
        }
        when (requestCode) {
            REQUEST_CREATE_DOCUMENT -> {
                // Without a remembered file, the created document stays empty.
                val file = backupFile ?: return
                // The whole backup is read into memory. If the resolver gives no stream, nothing
                // is written.
                activity.contentResolver.openOutputStream(uri)?.use { it.write(file.readBytes()) }
            }
            REQUEST_OPEN_DOCUMENT -> importFromUri(activity, uri)
        }
    }

    /** The app asks for no permission: backups live in its own files. */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
    }

    /** Imports the backup an activity was opened with (its intent's data), if any. */
    fun importFromIntent(activity: Activity, intent: Intent?) {
        val uri = intent?.data ?: return
        importFromUri(activity, uri)
    }

    fun importFile(activity: Activity, file: File) {
        // Reads the whole file before asking; nothing is restored until the user confirms.
        confirmRestore(activity, file.readText(Charsets.UTF_8))
    }

    private fun importFromUri(activity: Activity, uri: Uri) {
        // If the provider gives no stream, the import ends silently with no dialog.
        val json = activity.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) } ?: return
        confirmRestore(activity, json)
    }

    /** Asks before the backup replaces the stored exams and tables. */
    private fun confirmRestore(activity: Activity, json: String) {
        // The JSON text itself goes to ExportClickListener kind 0, which restores it on confirm.
        AlertDialog.Builder(activity)
            .setMessage(R.string.backup_import_confirm)
            .setPositiveButton(R.string.backup_import, ExportClickListener(this, activity, json, 0))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        /**
         * These codes must not clash with other request codes used by the same activity.
         */
        const val REQUEST_CREATE_DOCUMENT = 3001
        const val REQUEST_OPEN_DOCUMENT = 3002

        @Volatile
        @JvmField
        var instance: BackupManager? = null

        @JvmField
        val lock = Any()
    }
}
