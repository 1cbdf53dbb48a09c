package com.lansavio.autoplayer.presentation.ui

import android.support.v4.media.MediaBrowserCompat
import android.util.Log

/** Logs what the media browser's root offers, as an Android Auto client would list it. */
class RootSubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {
    override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
        Log.d(TAG, "Loaded ${children.size} items under $parentId: ${children.map { it.description.title }}")
    }

    override fun onError(parentId: String) {
        Log.e(TAG, "Failed to load children of $parentId")
    }

    companion object {
        private const val TAG = "RootSubscriptionCallback"
    }
}
