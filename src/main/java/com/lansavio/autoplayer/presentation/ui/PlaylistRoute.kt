/*
 * Reads a playlist id from the navigation arguments, has the shared view model load it, and
 * renders the playlist screen alongside the globally playing song.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistScreen
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

@Composable
internal fun AnimatedContentScope.PlaylistRoute(
    backStackEntry: NavBackStackEntry,
    playlistViewModel: PlaylistViewModel,
    globalCurrentSong: Song?,
    navController: NavHostController,
) {
    // Without a playlistId argument, nothing is rendered.
    val playlistId = backStackEntry.arguments?.getString("playlistId") ?: return
    // Keyed on the id, so loading reruns only when the id changes, not on each recomposition.
    LaunchedEffect(playlistId) { playlistViewModel.loadPlaylist(playlistId) }
    PlaylistScreen(
        viewModel = playlistViewModel,
        onNavigateBack = { navController.popBackStack() },
        globalCurrentSong = globalCurrentSong,
    )
}
