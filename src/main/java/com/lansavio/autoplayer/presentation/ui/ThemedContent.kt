/*
 * Supplies the activity's themed root UI as a composable function object. It remembers a theme
 * manager for the current context, then a theme state built from it. It applies that state's dark
 * mode, palette and dynamic colour to the app theme. It renders the main screen on a full-size
 * background surface with the activity's view models and the same theme manager.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.lansavio.autoplayer.ui.theme.LansavioTheme
import com.lansavio.autoplayer.ui.theme.rememberThemeManager
import com.lansavio.autoplayer.ui.theme.rememberThemeState

internal class ThemedContent(
    private val activity: MainActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val context = LocalContext.current
        val themeManager = rememberThemeManager(context)
        // The state is derived from the manager remembered just above, so it is created after it.
        val themeState = rememberThemeState(themeManager)

        LansavioTheme(
            darkTheme = themeState.isDarkTheme,
            palette = themeState.palette,
            dynamicColor = themeState.isDynamicColorEnabled
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                MainScreen(
                    loginViewModel = activity.loginViewModel,
                    homeViewModel = activity.homeViewModel,
                    playlistViewModel = activity.playlistViewModel,
                    nowPlayingViewModel = activity.nowPlayingViewModel,
                    themeManager = themeManager,
                    onLoginSuccess = { authResponse ->
                        if (activity.bound && activity.musicService != null) {
                            activity.musicService?.reinitializeScrobbleManager()
                        }
                    }
                )
            }
        }
    }
}
