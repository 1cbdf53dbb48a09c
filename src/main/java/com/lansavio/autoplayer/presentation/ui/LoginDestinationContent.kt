/*
 * Shows the login screen as a navigation destination and, on a successful login, resets state for
 * the new session. It stops the music service and clears its queue, points the home and playlist
 * view models at the login view model's server URL, and stores the user. It then passes the
 * response to the caller's callback and moves to home.
 */
package com.lansavio.autoplayer.presentation.ui

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lansavio.autoplayer.domain.model.AuthResponse
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.login.LoginScreen
import com.lansavio.autoplayer.presentation.ui.login.LoginViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel
import com.lansavio.autoplayer.service.MusicService

/**
 * The onLoginSuccess callback runs after the view models are updated and before navigation starts.
 */
internal class LoginDestinationContent(
    private val loginViewModel: LoginViewModel,
    private val context: Context,
    private val homeViewModel: HomeViewModel,
    private val playlistViewModel: PlaylistViewModel,
    private val onLoginSuccess: (AuthResponse) -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginScreen(
            viewModel = loginViewModel,
            onLoginSuccess = { authResponse ->
                // Stop playback and clear the queue; failures are ignored
                try {
                    // Both service commands share one try, so an exception from this stop request
                    // also skips the clear-queue request.
                    context.startService(
                        Intent(
                            context,
                            MusicService::class.java
                        ).apply {
                            action = MusicService.ACTION_STOP
                        }
                    )
                    context.startService(
                        Intent(
                            context,
                            MusicService::class.java
                        ).apply {
                            action = MusicService.ACTION_CLEAR_QUEUE
                        }
                    )
                } catch (_: Exception) {
                }

                // Set the base URL
                homeViewModel.setBaseUrl(loginViewModel.serverUrl)
                playlistViewModel.setBaseUrl(loginViewModel.serverUrl)

                // Store user
                homeViewModel.setUser(authResponse.user)
                onLoginSuccess(authResponse)

                // Finally navigate to home
                navController.navigate("home") {
                    // Removing "login" from the back stack, inclusive, means Back from home does
                    // not return to the login screen.
                    popUpTo("login") { inclusive = true }
                }
            }
        )
    }
}
