package com.lansavio.autoplayer

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.Player
import com.lansavio.autoplayer.service.MusicService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Does Android's part for MusicService in tests: one service instance, whose binders answer the app's
 * bindService calls (the media browser's bind gets the browser binder), and to which the intents sent
 * with startService are delivered.
 */
class ServiceHost(private val app: Application) {
    private val controller = Robolectric.buildService(MusicService::class.java).create()
    val service: MusicService get() = controller.get()
    private var startId = 0

    init {
        val component = ComponentName(app, MusicService::class.java)
        val shadow = shadowOf(app)
        shadow.setComponentNameAndServiceForBindService(component, service.onBind(Intent(app, MusicService::class.java)))
        val browse = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component)
        shadow.setComponentNameAndServiceForBindServiceForIntent(browse, component, service.onBind(browse))
    }

    fun deliverStartedServices() {
        while (true) controller.withIntent(shadowOf(app).nextStartedService ?: return).startCommand(0, ++startId)
    }

    fun destroy() {
        controller.destroy()
    }
}

/** Waits for [condition] while Android's part runs: [host] gets the started services and the main looper's clock moves by [step] ms. */
fun ComposeTestRule.waitFor(host: ServiceHost? = null, timeout: Long = 10_000, step: Long = 50, condition: () -> Boolean) =
    waitUntil(timeout) {
        host?.deliverStartedServices()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        condition()
    }

/**
 * Delivers the started services, holding the song they start paused until it is loaded, then plays it:
 * Robolectric's AudioTrack plays far faster than real time, so a check made at once after this, before
 * the main looper runs again, sees that song current and playing.
 */
fun ComposeTestRule.playWhenLoaded(host: ServiceHost) {
    host.deliverStartedServices()
    host.service.pausePlayback()
    waitFor(timeout = 15_000) { host.service.player!!.playbackState == Player.STATE_READY }
    host.service.resumePlayback()
}
