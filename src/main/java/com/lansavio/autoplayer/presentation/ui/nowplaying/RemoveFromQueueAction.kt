/*
 * A callback that forwards a queue index to the view model's removeFromQueue.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class RemoveFromQueueAction(
    private val viewModel: NowPlayingViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) = viewModel.removeFromQueue(index)
}
