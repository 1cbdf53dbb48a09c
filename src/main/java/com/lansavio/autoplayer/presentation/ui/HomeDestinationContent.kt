/*
 * Shows the home screen as a navigation destination: invoke renders HomeScreen with the held view
 * model and song, and turns a playlist click into navigation to the "playlist/<id>" route.
 */
package com.lansavio.autoplayer.presentation.ui

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeScreen
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel

/**
 * globalCurrentSong is fixed when this object is built, so HomeScreen sees a different song only
 * through a new instance.
 */
internal class HomeDestinationContent(
    private val homeViewModel: HomeViewModel,
    private val globalCurrentSong: Song?,
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        HomeScreen(
            viewModel = homeViewModel,
            onPlaylistClick = { playlistId ->
                Log.d("MainActivity", "Navigating to playlist: $playlistId")
                navController.navigate("playlist/$playlistId")
            },
            globalCurrentSong = globalCurrentSong
        )
    }
}
