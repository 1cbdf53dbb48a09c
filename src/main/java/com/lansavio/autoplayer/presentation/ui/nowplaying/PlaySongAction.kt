/*
 * Exposes the view model's playSong as a callback that takes the Song to play.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import com.lansavio.autoplayer.domain.model.Song

internal class PlaySongAction(
    private val viewModel: NowPlayingViewModel,
) : (Song) -> Unit {
    override fun invoke(song: Song) = viewModel.playSong(song)
}
