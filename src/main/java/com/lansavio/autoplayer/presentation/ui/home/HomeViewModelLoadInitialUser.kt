/*
 * Sets _user to a fixed placeholder user with a fresh random id and an empty userId and token. Any
 * exception is only logged.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.User
import java.util.UUID

internal suspend fun HomeViewModel.loadInitialUser() {
    try {
        // Create a default placeholder user
        _user.value = User(
            id = UUID.randomUUID(),
            email = "user@demo.example",
            userId = "",
            token = "",
            name = "Lansavio User"
        )
    } catch (e: Exception) {
        Log.e("HomeViewModel", "Error loading user", e)
    }
}
