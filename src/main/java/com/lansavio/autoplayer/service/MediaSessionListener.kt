package com.lansavio.autoplayer.service

import android.service.notification.NotificationListenerService

/**
 * The app's notification listener. Once the user grants it notification access, its component is
 * what lets the app look up the active media sessions; it handles no notifications itself.
 */
class MediaSessionListener : NotificationListenerService()
