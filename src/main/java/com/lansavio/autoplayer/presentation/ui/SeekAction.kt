/*
 * Turns a slider fraction into a millisecond position and seeks the player that is in use.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.runtime.State
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

internal class SeekAction(
    private val globalDuration: Long,
    private val homeViewModel: HomeViewModel,
    private val homeIsPlaying: State<Boolean>,
    private val playlistViewModel: PlaylistViewModel,
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        // Home playback takes priority here. With a duration of 200000 ms, fraction 0.5 seeks to
        // 100000, and a duration of 0 always seeks to 0.
        if (homeIsPlaying.value) {
            val position = (fraction * globalDuration).toLong()
            homeViewModel.seekTo(position)
        } else {
            val position = (fraction * globalDuration).toLong()
            // As PlayPauseAction picks: the playlist player when it has a song, else home's.
            if (playlistViewModel.currentSong.value != null) playlistViewModel.seekTo(position) else homeViewModel.seekTo(position)
        }
    }
}
