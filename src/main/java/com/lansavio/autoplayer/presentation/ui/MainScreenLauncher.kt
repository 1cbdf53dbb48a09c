/*
 * Wraps the top-level MainScreen call in an object. The six dependencies are taken once at
 * construction, and invoking the instance inside a composition forwards them unchanged.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.domain.model.AuthResponse
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.login.LoginViewModel
import com.lansavio.autoplayer.presentation.ui.nowplaying.NowPlayingViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel
import com.lansavio.autoplayer.ui.theme.ThemeManager

/**
 * Keeps no state beyond these references, so instances built with the same arguments render the
 * same MainScreen call.
 */
internal class MainScreenLauncher(
    private val loginViewModel: LoginViewModel,
    private val homeViewModel: HomeViewModel,
    private val playlistViewModel: PlaylistViewModel,
    private val nowPlayingViewModel: NowPlayingViewModel,
    private val themeManager: ThemeManager,
    private val onLoginSuccess: (AuthResponse) -> Unit
) {
    @Composable
    operator fun invoke() {
        MainScreen(
            loginViewModel = loginViewModel,
            homeViewModel = homeViewModel,
            playlistViewModel = playlistViewModel,
            nowPlayingViewModel = nowPlayingViewModel,
            themeManager = themeManager,
            onLoginSuccess = onLoginSuccess
        )
    }
}
