/*
 * Builds the app's navigation graph: invoke installs a NavHost over the given controller and maps
 * six string routes to destination composables. Each destination gets only the view models and
 * playback values it needs. All dependencies are fixed at construction, so a caller must build a
 * new instance to change the plain values. The three State holders stay live, so a destination can
 * read their current value whenever it recomposes.
 */
package com.lansavio.autoplayer.presentation.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.lansavio.autoplayer.domain.model.AuthResponse
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.login.LoginViewModel
import com.lansavio.autoplayer.presentation.ui.nowplaying.NowPlayingViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

/**
 * The plain Song, Float and Boolean parameters are captured once per instance. The State
 * parameters pass the holders themselves, so later changes stay visible without rebuilding this
 * object.
 */
internal class MainScreenContent(
    private val navController: NavHostController,
    private val startDestination: String,
    private val loginViewModel: LoginViewModel,
    private val context: Context,
    private val homeViewModel: HomeViewModel,
    private val playlistViewModel: PlaylistViewModel,
    private val onLoginSuccess: (AuthResponse) -> Unit,
    private val globalCurrentSong: Song?,
    private val globalProgress: Float,
    private val nowPlayingViewModel: NowPlayingViewModel,
    private val globalIsPlaying: Boolean,
    private val playlistCurrentSongState: State<Song?>,
    private val playlistIsPlayingState: State<Boolean>,
    private val homeIsPlayingState: State<Boolean>
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Padding from the caller, such as scaffold insets, is applied to the host itself, so
        // every destination below gets the same inset without handling it.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.padding(paddingValues)
        ) {
            // Login is the only destination given the Android context and the success callback,
            // along with both the home and playlist view models.
            composable("login") {
                LoginDestination(
                    loginViewModel = loginViewModel,
                    context = context,
                    homeViewModel = homeViewModel,
                    playlistViewModel = playlistViewModel,
                    onLoginSuccess = onLoginSuccess,
                    navController = navController
                )
            }
            composable("home") {
                HomeDestination(
                    homeViewModel = homeViewModel,
                    globalCurrentSong = globalCurrentSong,
                    navController = navController
                )
            }
            // The route declares a playlistId path argument, but only the shared playlist view
            // model and current song are passed here. The id itself stays in the back stack entry.
            composable("playlist/{playlistId}") {
                PlaylistDestination(
                    playlistViewModel = playlistViewModel,
                    globalCurrentSong = globalCurrentSong,
                    navController = navController
                )
            }
            composable("theme_settings") {
                ThemeSettingsDestination(navController = navController)
            }
            composable("about") {
                AboutDestination(navController = navController)
            }
            // NowPlayingDestination is first built as an object, then invoked with the composable
            // lambda's AnimatedContentScope receiver and its NavBackStackEntry. It is the only
            // route given progress and the State holders.
            composable("now_playing") {
                NowPlayingDestination(
                    globalCurrentSong = globalCurrentSong,
                    globalProgress = globalProgress,
                    nowPlayingViewModel = nowPlayingViewModel,
                    globalIsPlaying = globalIsPlaying,
                    navController = navController,
                    playlistViewModel = playlistViewModel,
                    homeViewModel = homeViewModel,
                    playlistCurrentSong = playlistCurrentSongState,
                    playlistIsPlaying = playlistIsPlayingState,
                    homeIsPlaying = homeIsPlayingState
                )(this, it)
            }
        }
    }
}
