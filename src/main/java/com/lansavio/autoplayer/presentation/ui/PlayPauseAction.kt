/*
 * Toggles play or pause on one of two players, chosen from state values read when clicked.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

internal class PlayPauseAction(
    private val playlistViewModel: PlaylistViewModel,
    private val homeViewModel: HomeViewModel,
    private val playlistCurrentSong: State<Song?>,
    private val playlistIsPlaying: State<Boolean>,
    private val homeIsPlaying: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // An active playlist wins, then active home playback, then whichever has a song loaded
        val currentSong = playlistCurrentSong.value
        // Both State reads happen on each call, so a composable that keeps this object still acts
        // on current playback. When both players are idle and no playlist song is loaded, home is
        // toggled.
        if (currentSong != null && playlistIsPlaying.value) {
            playlistViewModel.togglePlayPause()
        } else if (homeIsPlaying.value) {
            homeViewModel.togglePlayPause()
        } else if (currentSong != null) {
            playlistViewModel.togglePlayPause()
        } else {
            homeViewModel.togglePlayPause()
        }
    }
}
