/*
 * shareTextImage writes the bitmap as a full-quality PNG to a cache file and turns the file into a
 * content URI through FileProvider with the given authority. It then starts a chooser for an
 * ACTION_SEND intent carrying the image, the subject and the text.
 */
package com.calvotro.clover_common

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/** Shares an image with a text: the bitmap is saved as a PNG in the cache and sent through a chooser. */
object CSShareHelper {

    @JvmStatic
    fun shareTextImage(context: Context, subject: String, text: String, title: String, bitmap: Bitmap, authority: String) {
        val dir = File(context.cacheDir, "share")
        dir.mkdirs()
        // The file name is fixed, so each share overwrites the previous image.
        val file = File(dir, "share.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority must match a FileProvider that covers this cache path, or getUriForFile
        // throws an IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, authority, file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Setting clipData lets the read permission reach whichever app is picked from the
        // chooser.
        intent.clipData = ClipData.newRawUri(null, uri)
        val chooser = Intent.createChooser(intent, title)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
