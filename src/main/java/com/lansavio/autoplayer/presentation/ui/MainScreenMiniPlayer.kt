/*
 * Shows a mini player for the current global song on every route except now_playing, and sends its
 * play/pause, previous and next taps to either the playlist or the home view model. Each tap picks
 * the source in a fixed order: a playing playlist song first, then playing home, then any playlist
 * song, and home last. Home skips are worked out here from its current index and song list, so
 * nothing happens at the edges of that list.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.components.MiniPlayer
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

/**
 * The global values only drive what is shown; the State arguments are read inside the tap lambdas,
 * so each tap uses the values current at that moment rather than at composition.
 */
@Composable
internal fun MainScreenMiniPlayer(
    globalCurrentSong: Song?,
    showIcons: Boolean,
    currentRoute: String?,
    globalIsPlaying: Boolean,
    globalProgress: Float,
    playlistViewModel: PlaylistViewModel,
    homeViewModel: HomeViewModel,
    playlistCurrentSong: State<Song?>,
    playlistIsPlaying: State<Boolean>,
    homeIsPlaying: State<Boolean>,
    navController: NavHostController
) {
    // When showing icons and we're not on now_playing, show mini player
    if (globalCurrentSong != null && showIcons && currentRoute != "now_playing") {
        MiniPlayer(
            song = globalCurrentSong,
            isPlaying = globalIsPlaying,
            progress = globalProgress,
            onPlayPause = {
                // Check if playing from playlist first, then home
                val playlistSong = playlistCurrentSong.value
                if (playlistSong != null && playlistIsPlaying.value) {
                    // A playlist song that is actually playing wins even if home also reports
                    // playing.
                    playlistViewModel.togglePlayPause()
                } else if (homeIsPlaying.value) {
                    homeViewModel.togglePlayPause()
                } else if (playlistSong != null) {
                    // When nothing is playing, a paused playlist song still takes priority over
                    // home, so play resumes the playlist.
                    playlistViewModel.togglePlayPause()
                } else {
                    homeViewModel.togglePlayPause()
                }
            },
            onPrevious = {
                val playlistSong = playlistCurrentSong.value
                if (playlistSong != null && playlistIsPlaying.value) {
                    playlistViewModel.skipToPrevious()
                } else if (homeIsPlaying.value) {
                    val idx = homeViewModel.currentSongIndex.value
                    // Index 0 is the first song and -1 means no home song, so both leave previous
                    // doing nothing.
                    if (idx > 0) {
                        homeViewModel.playSong(homeViewModel.songs.value[idx - 1])
                    }
                } else if (playlistSong != null) {
                    playlistViewModel.skipToPrevious()
                } else {
                    // Same index-based skip as the playing-home branch, used when no playlist song
                    // exists.
                    val idx = homeViewModel.currentSongIndex.value
                    if (idx > 0) {
                        homeViewModel.playSong(homeViewModel.songs.value[idx - 1])
                    }
                }
            },
            onNext = {
                val playlistSong = playlistCurrentSong.value
                if (playlistSong != null && playlistIsPlaying.value) {
                    playlistViewModel.skipToNext()
                } else if (homeIsPlaying.value) {
                    val idx = homeViewModel.currentSongIndex.value
                    val total = homeViewModel.songs.value.size
                    // With 5 songs, index 4 fails 4 < 4, so next on the last song does nothing; -1
                    // is also excluded.
                    if (idx >= 0 && idx < total - 1) {
                        homeViewModel.playSong(homeViewModel.songs.value[idx + 1])
                    }
                } else if (playlistSong != null) {
                    playlistViewModel.skipToNext()
                } else {
                    // Fallback with the same bounds as the playing-home branch.
                    val idx = homeViewModel.currentSongIndex.value
                    val total = homeViewModel.songs.value.size
                    if (idx >= 0 && idx < total - 1) {
                        homeViewModel.playSong(homeViewModel.songs.value[idx + 1])
                    }
                }
            },
            onOpen = {
                navController.navigate("now_playing")
            },
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}
