package com.lansavio.autoplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import com.lansavio.autoplayer.presentation.ui.MainActivityTest
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, as the README runs it (`-Dtest=StartExample#start`): the stub server with
 * stubs/catalog.json, MainActivity under Robolectric with ServiceHost doing Android's part, sign-in
 * with the catalog's account, and a picture of the home screen in target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample : MainActivityTest() {
    @Test fun start() {
        launchAndSignIn()
        val file = File("target/home.png")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Signed in as demo; home screen written to ${file.absolutePath}")
    }
}
