/*
 * Adapts a NowPlayingViewModel into a Function0, forwarding every invoke to toggleShuffle.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class ToggleShuffleAction(private val viewModel: NowPlayingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleShuffle()
    }
}
