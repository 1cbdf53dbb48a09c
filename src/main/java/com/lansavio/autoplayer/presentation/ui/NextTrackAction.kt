/*
 * Advances to the next track, reading the state values at each click to pick a target: an active
 * playlist first, then active home playback, then whichever has a song loaded.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

internal class NextTrackAction(
    private val playlistViewModel: PlaylistViewModel,
    private val homeViewModel: HomeViewModel,
    private val playlistCurrentSong: State<Song?>,
    private val playlistIsPlaying: State<Boolean>,
    private val homeIsPlaying: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val currentSong = playlistCurrentSong.value
        if (currentSong != null && playlistIsPlaying.value) {
            playlistViewModel.skipToNext()
        } else if (homeIsPlaying.value) {
            val idx = homeViewModel.currentSongIndex.value
            val songs = homeViewModel.songs.value
            // The home list only advances when an index is set and is not the last: with 5 songs,
            // index 2 plays songs[3], while index 4 or -1 does nothing, so there is no
            // wrap-around.
            if (idx >= 0 && idx < songs.size - 1) homeViewModel.playSong(songs[idx + 1])
        } else if (currentSong != null) {
            playlistViewModel.skipToNext()
        } else {
            val idx = homeViewModel.currentSongIndex.value
            val songs = homeViewModel.songs.value
            if (idx >= 0 && idx < songs.size - 1) homeViewModel.playSong(songs[idx + 1])
        }
    }
}
