package com.lansavio.autoplayer.presentation.ui

internal class MediaBrowserConnectionCallback(
    private val activity: MainActivity
) : android.support.v4.media.MediaBrowserCompat.ConnectionCallback() {
    /**
     * Runs once the browser is connected; if mediaBrowser is null by then, the safe calls skip
     * logging the token and subscribing.
     */
    override fun onConnected() {
        android.util.Log.d("MainActivity", "MediaBrowser connected successfully!")
        android.util.Log.d("MainActivity", "Session token: ${activity.mediaBrowser?.sessionToken}")

        // Subscribe to root
        activity.mediaBrowser?.subscribe("root", RootSubscriptionCallback())
    }

    override fun onConnectionFailed() {
        android.util.Log.e("MainActivity", "MediaBrowser connection failed!")
    }

    override fun onConnectionSuspended() {
        android.util.Log.w("MainActivity", "MediaBrowser connection suspended")
    }
}
