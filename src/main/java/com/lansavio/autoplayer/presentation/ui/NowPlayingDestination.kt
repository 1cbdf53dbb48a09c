/*
 * Renders the now-playing screen for a navigation destination and wires its global playback
 * controls to the action classes in this package. The song, playing flag and progress are plain
 * values captured when the destination is built. The three State holders are passed through
 * instead, so each action reads them when clicked rather than at construction. Play/pause,
 * previous and next all receive the same viewmodels and state holders, so they share the same
 * order of player choice.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.nowplaying.NowPlayingScreen
import com.lansavio.autoplayer.presentation.ui.nowplaying.NowPlayingViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

internal class NowPlayingDestination(
    private val globalCurrentSong: Song?,
    private val globalProgress: Float,
    private val nowPlayingViewModel: NowPlayingViewModel,
    private val globalIsPlaying: Boolean,
    private val navController: NavHostController,
    private val playlistViewModel: PlaylistViewModel,
    private val homeViewModel: HomeViewModel,
    private val playlistCurrentSong: State<Song?>,
    private val playlistIsPlaying: State<Boolean>,
    private val homeIsPlaying: State<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope, entry: NavBackStackEntry,
    ) {
        // A missing song or a null duration yields 0, so both the shown position and any seek come
        // out as 0 milliseconds.
        val globalDuration = globalCurrentSong?.durationMs?.toLong() ?: 0L

        // The current position is progress times duration, truncated to a Long: progress 0.25 of a
        // 200000 ms song gives 50000. The seek action gets the same duration, so a slider fraction
        // maps back to milliseconds the same way.
        NowPlayingScreen(
            viewModel = nowPlayingViewModel,
            onBackClick = PopBackStackAction(navController),
            globalCurrentSong = globalCurrentSong,
            globalIsPlaying = globalIsPlaying,
            globalProgress = globalProgress,
            globalCurrentPosition = (globalProgress * globalDuration).toLong(),
            globalCurrentDuration = globalDuration,
            onGlobalPlayPauseClick = PlayPauseAction(
                playlistViewModel = playlistViewModel,
                homeViewModel = homeViewModel,
                playlistCurrentSong = playlistCurrentSong,
                playlistIsPlaying = playlistIsPlaying,
                homeIsPlaying = homeIsPlaying,
            ),
            onGlobalPreviousClick = PreviousTrackAction(
                playlistViewModel = playlistViewModel,
                homeViewModel = homeViewModel,
                playlistCurrentSong = playlistCurrentSong,
                playlistIsPlaying = playlistIsPlaying,
                homeIsPlaying = homeIsPlaying,
            ),
            onGlobalNextClick = NextTrackAction(
                playlistViewModel = playlistViewModel,
                homeViewModel = homeViewModel,
                playlistCurrentSong = playlistCurrentSong,
                playlistIsPlaying = playlistIsPlaying,
                homeIsPlaying = homeIsPlaying,
            ),
            onGlobalSeekTo = SeekAction(
                globalDuration = globalDuration,
                homeViewModel = homeViewModel,
                homeIsPlaying = homeIsPlaying,
                playlistViewModel = playlistViewModel,
            ),
        )

    }
}
