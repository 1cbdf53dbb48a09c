/*
 * Exposes the view model's queue clearing as a plain no-argument callback.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class ClearQueueAction(
    private val viewModel: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.clearQueue()
}
