package com.lansavio.autoplayer.util

import android.content.Context

/** The receiver form of [hasNotificationListenerAccess]; its own file keeps the two JVM names apart. */
fun Context.hasNotificationListenerAccess(): Boolean = hasNotificationListenerAccess(this)
