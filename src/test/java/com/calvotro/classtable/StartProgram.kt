package com.calvotro.classtable

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvotro.classtable.contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the program as a user does, under Robolectric: the manifest's application, then the launcher
 * activity the manifest names; lets the splash pass, prints the texts on screen and writes
 * target/screen.png. Run it with the README's start command (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        // Started first so requests made during start-up reach it. It is stopped even if the start
        // fails.
        val server = ContentServer.startAndPointApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            // The launcher comes from the manifest. A manifest without one fails here.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
            // Advances the clock 3 s so the splash's delayed step runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

            val root = activity.window.decorView
            println("== ${activityClass.simpleName} on screen ==")
            printTexts(root)
            // GraphicsMode NATIVE is what gives drawn pixels. The size comes from the laid-out
            // decor view, and a zero size would make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The screen.png system property overrides the output path.
            val png = File(System.getProperty("screen.png", "target/screen.png"))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screen written to ${png.absolutePath} (${root.width}x${root.height}) ==")
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        // isShown is false for hidden views and for anything inside them, so their texts are
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
