/*
 * Fills two Compose states from the media session service once notification listener access is
 * granted: the session manager, then a new controller for the first active session.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import android.content.ComponentName
import android.content.Context
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import androidx.compose.runtime.MutableState
import com.lansavio.autoplayer.service.MediaSessionListener
import com.lansavio.autoplayer.util.hasNotificationListenerAccess

/**
 * Checks notification listener access and, when granted, looks up the media session
 * service and a controller for the first active session.
 */
private class PlaylistScreenPermissionCheck(
    private val context: Context,
    private val mediaSessionManagerState: MutableState<MediaSessionManager?>,
    private val mediaControllerState: MutableState<MediaController?>
) {
    operator fun invoke() {
        // Without access nothing is written, so both states keep their earlier values.
        if (hasNotificationListenerAccess(context)) {
            try {
                val mediaSessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as? MediaSessionManager
                mediaSessionManagerState.value = mediaSessionManager
                // Queries sessions for the MediaSessionListener component; a null manager or an
                // empty list leaves the controller null.
                mediaControllerState.value = mediaSessionManagerState.value?.getActiveSessions(ComponentName(context, MediaSessionListener::class.java))?.firstOrNull()?.let { controller ->
                    MediaController(context, controller.sessionToken)
                }
            } catch (e: SecurityException) {
                // Both states are cleared together, so a manager is never kept beside a controller
                // from a failed lookup.
                mediaSessionManagerState.value = null
                mediaControllerState.value = null
            }
        }
    }
}
