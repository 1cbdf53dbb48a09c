/*
 * Registers an empty MediaController.Callback on the current controller and does nothing when the
 * state holds null. A SecurityException from registration is logged and not rethrown.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.media.session.MediaController
import android.util.Log

import androidx.compose.runtime.MutableState

private suspend fun registerMediaCallback(mediaController: MutableState<MediaController?>) {
    try {
        mediaController.value?.registerCallback(object : MediaController.Callback() {})
    } catch (e: SecurityException) {
        Log.e("HomeScreen", "Failed to register media controller callback: ${e.message}")
    }
}
