/*
 * Adapts a NowPlayingViewModel into a Function0, forwarding every invoke to skipToPrevious.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class SkipToPreviousAction(private val viewModel: NowPlayingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.skipToPrevious()
    }
}
