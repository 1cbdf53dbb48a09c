/*
 * When the authenticated flag is true and a current user exists, points both the home and playlist
 * view models at that user's server URL. It also gives the home view model a domain User built
 * from the account fields, and otherwise does nothing.
 */
package com.lansavio.autoplayer.presentation.ui

import android.util.Log
import androidx.compose.runtime.State
import com.lansavio.autoplayer.data.AuthenticationManager
import com.lansavio.autoplayer.domain.model.User
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.presentation.ui.playlist.PlaylistViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

internal class SetupAuthenticatedViewModels(
    private val authenticationManager: AuthenticationManager,
    private val homeViewModel: HomeViewModel,
    private val playlistViewModel: PlaylistViewModel,
    private val isAuthenticatedState: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isAuthenticatedState.value) {
            // A null currentUser skips all setup, even when the flag says authenticated.
            authenticationManager.currentUser?.let { currentUser ->
                Log.d("MainActivity", "Setting up ViewModels for authenticated user: ${currentUser.username}")
                homeViewModel.setBaseUrl(currentUser.serverUrl)
                playlistViewModel.setBaseUrl(currentUser.serverUrl)
                // A non-empty userId that is not UUID text makes UUID.fromString throw
                // IllegalArgumentException before setUser runs.
                val userForViewModel = User(
                    // An empty user id falls back to the nil UUID
                    id = UUID.fromString(currentUser.userId.ifEmpty { "00000000-0000-0000-0000-000000000000" }),
                    username = currentUser.username,
                    email = currentUser.email,
                    thumbnailUrl = currentUser.thumbnailUrl,
                    imageUrl = currentUser.imageUrl
                )
                // Only the home view model receives the user; the playlist view model gets just
                // the base URL.
                homeViewModel.setUser(userForViewModel)
                Log.d("MainActivity", "ViewModels configured for authenticated user")
            }
        }
    }
}
