/*
 * Handles a failed avatar load from Coil by logging the failing thumbnail URL and asking the view
 * model to refresh the user, with a shared Boolean state limiting that refresh to one request.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log

import androidx.compose.runtime.MutableState

import coil.compose.AsyncImagePainter

import com.lansavio.autoplayer.domain.model.User

private class HomeAvatarErrorHandler(
    private val currentUser: User,
    private val viewModel: HomeViewModel,
    private val attemptedUserAvatarRefresh: MutableState<Boolean>
) : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(error: AsyncImagePainter.State.Error) {
        Log.e("HomeScreen", "Failed to load user avatar: ${currentUser.thumbnailUrl}")
        // Refresh the user from the API only once per failed avatar load
        if (!attemptedUserAvatarRefresh.value) {
            // The flag is set before the refresh call, so any later errors only log; this class
            // never resets it.
            attemptedUserAvatarRefresh.value = true
            viewModel.refreshUserFromApiIfNeeded()
        }
    }
}
