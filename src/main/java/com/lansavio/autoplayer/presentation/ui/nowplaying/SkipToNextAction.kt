/*
 * Adapts a NowPlayingViewModel into a Function0, forwarding every invoke to skipToNext.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class SkipToNextAction(private val viewModel: NowPlayingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.skipToNext()
    }
}
