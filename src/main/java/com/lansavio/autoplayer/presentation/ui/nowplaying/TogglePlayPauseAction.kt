/*
 * Adapts a NowPlayingViewModel into a Function0, so each invoke calls its togglePlayPause.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class TogglePlayPauseAction(private val viewModel: NowPlayingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.togglePlayPause()
    }
}
