/*
 * Steps back one track, choosing the player in the same order as the next-track and play/pause
 * actions: active playlist, then active home playback, then loaded playlist, then home.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

internal class PreviousTrackAction(
    private val playlistViewModel: PlaylistViewModel,
    private val homeViewModel: HomeViewModel,
    private val playlistCurrentSong: State<Song?>,
    private val playlistIsPlaying: State<Boolean>,
    private val homeIsPlaying: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val currentSong = playlistCurrentSong.value
        if (currentSong != null && playlistIsPlaying.value) {
            playlistViewModel.skipToPrevious()
        } else if (homeIsPlaying.value) {
            val idx = homeViewModel.currentSongIndex.value
            // Index 0 or -1 leaves playback unchanged, so there is no wrap to the last song, while
            // index 3 plays songs[2].
            if (idx > 0) homeViewModel.playSong(homeViewModel.songs.value[idx - 1])
        } else if (currentSong != null) {
            playlistViewModel.skipToPrevious()
        } else {
            val idx = homeViewModel.currentSongIndex.value
            // Reached when nothing plays and no playlist song is loaded.
            if (idx > 0) homeViewModel.playSong(homeViewModel.songs.value[idx - 1])
        }
    }
}
