/*
 * Collects the playback flows of the home and playlist view models, resolves a single current song
 * and playing flag from them, and passes these to the top bar, the mini player and the NavHost
 * content. Three LaunchedEffects log state and set up the view models, and each restarts when its
 * key values change.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.lansavio.autoplayer.data.AuthenticationManager
import com.lansavio.autoplayer.domain.model.AuthResponse
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.login.LoginViewModel
import com.lansavio.autoplayer.presentation.ui.nowplaying.NowPlayingViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel
import com.lansavio.autoplayer.ui.theme.ThemeManager

/**
 * The app's frame: top bar, navigation host and mini player. A stored login starts at home. The song
 * shown globally follows the mini player's order: a playing playlist, then playing home, then a
 * playlist holding a song, otherwise home.
 */
@Composable
fun MainScreen(
    loginViewModel: LoginViewModel,
    homeViewModel: HomeViewModel,
    playlistViewModel: PlaylistViewModel,
    nowPlayingViewModel: NowPlayingViewModel,
    themeManager: ThemeManager,
    onLoginSuccess: (AuthResponse) -> Unit
) {
    val context = LocalContext.current
    val navController = rememberNavController()
    // Remembered, so the prefs are read and NetworkModule is set up once per composition rather
    // than on every recomposition.
    val authenticationManager = remember { AuthenticationManager(context) }
    val isAuthenticated = authenticationManager.isAuthenticated.collectAsState()
    // Remembered at first composition, so a later change in authentication does not move the start
    // destination; the login and logout flows navigate instead.
    val startDestination = remember { if (isAuthenticated.value) "home" else "login" }
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // The route is null before the NavHost has set its graph, so the icons stay hidden until a
    // destination is known.
    val showIcons = currentRoute != null && currentRoute != "login"

    val homeSongs = homeViewModel.songs.collectAsState()
    val homeIndex = homeViewModel.currentSongIndex.collectAsState()
    val homeIsPlaying = homeViewModel.isPlaying.collectAsState()
    val homeSong by homeViewModel.currentPlayingSong.collectAsState()
    val globalProgress by homeViewModel.playbackProgress.collectAsState()
    val playlistCurrentSong = playlistViewModel.currentSong.collectAsState()
    val playlistIsPlaying = playlistViewModel.isPlaying.collectAsState()

    val playlistSong = playlistCurrentSong.value
    // Example: the playlist holds a paused song while home is playing, so the home song wins; if
    // neither is playing, the playlist's song is shown when it exists.
    val globalCurrentSong = when {
        playlistSong != null && playlistIsPlaying.value -> playlistSong
        homeIsPlaying.value -> homeSong
        else -> playlistSong ?: homeSong
    }
    // True if either source is playing, even when the song shown comes from the other source.
    val globalIsPlaying = playlistIsPlaying.value || homeIsPlaying.value

    LaunchedEffect(homeSongs.value, homeIndex.value, homeIsPlaying.value, block = HomeStateLogger(homeSongs, homeIndex, homeIsPlaying))
    LaunchedEffect(playlistSong, playlistIsPlaying.value, block = PlaylistStateLogger(playlistCurrentSong, playlistIsPlaying))
    // Keyed on the authentication flag, so it runs again whenever the user logs in or out.
    LaunchedEffect(isAuthenticated.value, block = SetupAuthenticatedViewModels(authenticationManager, homeViewModel, playlistViewModel, isAuthenticated))

    Scaffold(
        topBar = {
            MainScreenTopBar(
                showIcons, themeManager, themeManager.currentTheme, navController,
                loginViewModel, homeViewModel, playlistViewModel, nowPlayingViewModel
            )
        },
        bottomBar = {
            MainScreenMiniPlayer(
                globalCurrentSong, showIcons, currentRoute, globalIsPlaying, globalProgress,
                playlistViewModel, homeViewModel, playlistCurrentSong, playlistIsPlaying, homeIsPlaying, navController
            )
        }
    ) { paddingValues ->
        MainScreenContent(
            navController, startDestination, loginViewModel, context, homeViewModel, playlistViewModel,
            onLoginSuccess, globalCurrentSong, globalProgress, nowPlayingViewModel, globalIsPlaying,
            playlistCurrentSong, playlistIsPlaying, homeIsPlaying
        )(paddingValues)
    }
}
