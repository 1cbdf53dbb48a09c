/*
 * Draws the app's top bar with a fixed title and, only when showIcons is true, four action
 * buttons: cycle the theme, open theme settings, open the about screen, and log out. The theme
 * button reads the current theme from themeManager and hands the next one back through
 * switchTheme, while its icon is picked from the theme passed in by the caller. Navigation goes
 * through the shared NavHostController using route strings. Logging out calls logout on each of
 * the four view models before moving to the login route.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brightness3
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Pets
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.login.LoginViewModel
import com.lansavio.autoplayer.presentation.ui.nowplaying.NowPlayingViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel
import com.lansavio.autoplayer.ui.theme.AppTheme
import com.lansavio.autoplayer.ui.theme.ThemeManager

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MainScreenTopBar(
    showIcons: Boolean,
    themeManager: ThemeManager,
    theme: AppTheme,
    navController: NavHostController,
    loginViewModel: LoginViewModel,
    homeViewModel: HomeViewModel,
    playlistViewModel: PlaylistViewModel,
    nowPlayingViewModel: NowPlayingViewModel
) {
    // When showIcons is false the actions slot is empty, so only the title is shown.
    TopAppBar(
        title = { Text("Lansavio AutoPlayer") },
        actions = {
            if (showIcons) {
                IconButton(
                    onClick = {
                        // Toggle through themes: LIGHT -> DARK -> LANDSCAPE_VIOLET -> PANDA -> LIGHT
                        val nextTheme = when (themeManager.currentTheme) {
                            // Both `when` blocks are exhaustive over AppTheme, so adding a theme
                            // will not compile until the cycle and the icon are both updated.
                            AppTheme.LIGHT -> AppTheme.DARK
                            AppTheme.DARK -> AppTheme.LANDSCAPE_VIOLET
                            AppTheme.LANDSCAPE_VIOLET -> AppTheme.PANDA
                            AppTheme.PANDA -> AppTheme.LIGHT
                            // SYSTEM joins the cycle at LIGHT, and nothing in the cycle leads back
                            // to it, so a tap from SYSTEM goes SYSTEM -> LIGHT -> DARK on later
                            // taps.
                            AppTheme.SYSTEM -> AppTheme.LIGHT
                        }
                        themeManager.switchTheme(nextTheme)
                    }
                ) {
                    // The icon follows the theme parameter, while the click reads
                    // themeManager.currentTheme, so the two can differ until theme is
                    // recomposed.
                    val icon = when (theme) {
                        AppTheme.LIGHT -> Icons.Default.WbSunny
                        AppTheme.DARK -> Icons.Default.Brightness3
                        AppTheme.LANDSCAPE_VIOLET -> Icons.Default.Brush
                        AppTheme.PANDA -> Icons.Default.Pets
                        // SYSTEM still needs an icon because the caller may pass it in before the
                        // first tap.
                        AppTheme.SYSTEM -> Icons.Default.Smartphone
                    }
                    // The description is built from the enum constant's name, so it reads as
                    // "Theme: LANDSCAPE_VIOLET" rather than a friendly label.
                    Icon(icon, contentDescription = "Theme: ${theme.name}")
                }
                // Each route string must match a destination in the graph held by navController,
                // because navigate resolves the string there.
                IconButton(
                    onClick = { navController.navigate("theme_settings") }
                ) {
                    Icon(Icons.Default.Palette, contentDescription = "Theme Settings")
                }
                IconButton(
                    onClick = { navController.navigate("about") }
                ) {
                    Icon(Icons.Default.Info, contentDescription = "About")
                }
                // All four logout calls run before navigate, so every view model is reset before
                // the login screen is shown.
                IconButton(
                    onClick = {
                        // Clear all session data.
                        loginViewModel.logout()
                        homeViewModel.logout()
                        playlistViewModel.logout()
                        nowPlayingViewModel.logout()

                        // Navigate to login and clear the back stack.
                        navController.navigate("login") {
                            // Popping to 0 inclusively removes every entry, so Back from login
                            // cannot return to the signed-in screens.
                            popUpTo(0) { inclusive = true }
                        }
                    }
                ) {
                    Icon(Icons.Default.Logout, contentDescription = "Log out")
                }
            }
        }
    )
}
