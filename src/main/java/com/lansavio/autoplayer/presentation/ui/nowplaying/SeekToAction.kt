/*
 * Turns a progress fraction into a seek position using the captured duration; for example, 200000
 * at 0.25 seeks to 50000.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class SeekToAction(
    private val viewModel: NowPlayingViewModel,
    private val currentDuration: Long,
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        viewModel.seekTo((currentDuration * progress).toLong())
    }
}
