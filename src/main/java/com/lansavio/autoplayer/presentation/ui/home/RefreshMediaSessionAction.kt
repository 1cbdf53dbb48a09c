/*
 * Builds a no-argument action that, when notification listener access is granted, fetches the
 * media session service and wraps the first active session in a MediaController, writing both into
 * the supplied Compose states. Without access it leaves the states untouched, and a
 * SecurityException clears both to null.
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

fun RefreshMediaSessionAction(
    context: Context,
    mediaSessionManagerState: MutableState<MediaSessionManager?>,
    mediaControllerState: MutableState<MediaController?>,
): () -> Unit = {
    if (hasNotificationListenerAccess(context)) {
        try {
            mediaSessionManagerState.value =
                context.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager
            // getActiveSessions is given this app's notification listener component, and the first
            // session in the returned list is the one controlled.
            val activeMediaSessions = mediaSessionManagerState.value?.getActiveSessions(ComponentName(context, MediaSessionListener::class.java))
            // This becomes null when the service is missing or no session is active, so a
            // controller from an earlier call is replaced.
            mediaControllerState.value =
                activeMediaSessions?.firstOrNull()?.let {
                    MediaController(
                        context,
                        it.sessionToken
                    )
                }
        } catch (_: SecurityException) {
            Log.w(
                "HomeScreen",
                "No access to media sessions (notification access not granted)"
            )
            // Both states are cleared so a controller from an earlier successful call is not kept
            // after access fails.
            mediaSessionManagerState.value = null
            mediaControllerState.value = null
        }
    }
}
