/*
 * Exposes the view model's toggleRepeat as a no-argument callback.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

internal class ToggleRepeatAction(
    private val viewModel: NowPlayingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.toggleRepeat()
}
