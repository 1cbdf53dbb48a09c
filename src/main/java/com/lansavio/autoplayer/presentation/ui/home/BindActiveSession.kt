/*
 * Hands the context to the view model, then stores the system session manager and a controller for
 * the first active session seen by the notification listener in Compose state.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.ComponentName
import android.content.Context
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.util.Log
import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.service.MediaSessionListener
import com.lansavio.autoplayer.util.hasNotificationListenerAccess

internal suspend fun bindActiveSession(
    viewModel: HomeViewModel,
    context: Context,
    mediaSessionManager: MutableState<MediaSessionManager?>,
    mediaController: MutableState<MediaController?>
) {
    // This runs before the access check, so the view model gets the context even when binding is
    // skipped.
    viewModel.setContext(context)
    if (!context.hasNotificationListenerAccess()) {
        Log.i("HomeScreen", "Notification listener access not granted; skipping active session binding")
        return
    }
    try {
        mediaSessionManager.value =
            context.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager
        // An empty session list yields a null controller.
        val activeSession = mediaSessionManager.value?.getActiveSessions(ComponentName(context, MediaSessionListener::class.java))?.firstOrNull()
        mediaController.value =
            if (activeSession != null) {
                MediaController(context, activeSession.sessionToken)
            } else {
                null
            }
    } catch (e: SecurityException) {
        // The controller then keeps its previous value.
        Log.w("HomeScreen", "No access to media sessions (notification access not granted)")
    }
}
