/*
 * Wraps each NavHost screen as an extension on AnimatedContentScope that looks up its own
 * back-stack entry by route pattern. getBackStackEntry throws IllegalArgumentException when the
 * route is not on the back stack, so each of these may only be composed while its route is
 * present.
 */
package com.lansavio.autoplayer.presentation.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.lansavio.autoplayer.domain.model.AuthResponse
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.login.LoginViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel

// The NavHost destinations of MainScreenContent; each hands its back-stack entry to the route it shows.

@Composable
internal fun AnimatedContentScope.LoginDestination(
    loginViewModel: LoginViewModel,
    context: Context,
    homeViewModel: HomeViewModel,
    playlistViewModel: PlaylistViewModel,
    onLoginSuccess: (AuthResponse) -> Unit,
    navController: NavHostController
) = LoginDestinationContent(loginViewModel, context, homeViewModel, playlistViewModel, onLoginSuccess, navController)
    .invoke(this, navController.getBackStackEntry("login"))

/**
 * The lambda built by HomeDestinationContent is invoked at once with this scope and the "home"
 * entry.
 */
@Composable
internal fun AnimatedContentScope.HomeDestination(
    homeViewModel: HomeViewModel,
    globalCurrentSong: Song?,
    navController: NavHostController
) = HomeDestinationContent(homeViewModel, globalCurrentSong, navController).invoke(this, navController.getBackStackEntry("home"))

/**
 * The lookup uses the route template "playlist/{playlistId}", not a filled-in id; the argument is
 * read from the entry by PlaylistRoute.
 */
@Composable
internal fun AnimatedContentScope.PlaylistDestination(
    playlistViewModel: PlaylistViewModel,
    globalCurrentSong: Song?,
    navController: NavHostController
) = PlaylistRoute(navController.getBackStackEntry("playlist/{playlistId}"), playlistViewModel, globalCurrentSong, navController)

/**
 * Needs only navigation, because the theme state comes from elsewhere.
 */
@Composable
internal fun AnimatedContentScope.ThemeSettingsDestination(navController: NavHostController) =
    ThemeSettingsRoute(navController.getBackStackEntry("theme_settings"), navController)

/**
 * Needs only the controller, for navigating back.
 */
@Composable
internal fun AnimatedContentScope.AboutDestination(navController: NavHostController) =
    AboutRoute(navController.getBackStackEntry("about"), navController)
