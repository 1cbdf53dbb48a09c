/*
 * Provides the body of a Compose disposable effect. It registers a media controller callback when
 * the effect starts and removes it when the effect is disposed.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class MediaControllerEffect(private val mediaController: MutableState<MediaController?>) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Each effect run creates a new callback object, so every registration pairs with exactly
        // one unregistration in its own dispose.
        val callback = object : MediaController.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackState?) {
                super.onPlaybackStateChanged(state)
            }

            override fun onMetadataChanged(metadata: MediaMetadata?) {
                super.onMetadataChanged(metadata)
            }
        }
        // Binds to whichever controller is current now, and unbinds from that same one. With none,
        // no callback is registered.
        val controller = mediaController.value
        controller?.registerCallback(callback)
        return object : DisposableEffectResult {
            override fun dispose() {
                controller?.unregisterCallback(callback)
            }
        }
    }
}
