/*
 * Copies each user emitted by the view model's repository into its user state, logging failures
 * instead of throwing them.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log

import kotlinx.coroutines.flow.catch

class UserRefresher(private val viewModel: HomeViewModel) {
    suspend fun refresh() {
        try {
            val repo = viewModel.repository ?: return
            // A null flow skips collection, and upstream flow errors are logged by catch and end
            // collection without reaching the outer handler.
            repo.getCurrentUser()?.catch { e ->
                Log.w("HomeViewModel", "Failed to fetch current user: ${e.message}")
            }?.collect { currentUser ->
                viewModel._user.value = currentUser
            }
        } catch (e: Exception) {
            Log.w("HomeViewModel", "Exception fetching current user", e)
        }
    }
}
