/*
 * Handles connection events for the activity's media browser. On connect, it logs the session
 * token and subscribes to the service's root node with a new callback. Failure and suspension are
 * only logged.
 */
package com.lansavio.autoplayer.presentation.ui

import android.support.v4.media.MediaBrowserCompat
import android.util.Log
import com.lansavio.autoplayer.service.MusicService

internal class MediaBrowserConnectionCallback(
    private val activity: MainActivity
) : MediaBrowserCompat.ConnectionCallback() {
    override fun onConnected() {
        Log.d("MainActivity", "MediaBrowser connected successfully!")
        // The browser is read from the activity each time.
        Log.d("MainActivity", "Session token: ${activity.mediaBrowser?.sessionToken}")

        // Subscribe to root
        activity.mediaBrowser?.subscribe(MusicService.ROOT_ID, RootSubscriptionCallback())
    }

    override fun onConnectionFailed() {
        Log.e("MainActivity", "MediaBrowser connection failed!")
    }

    override fun onConnectionSuspended() {
        Log.w("MainActivity", "MediaBrowser connection suspended")
    }
}
