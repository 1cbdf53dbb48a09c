/*
 * Logs the size of each playlist list it receives under the HomeViewModel tag; being a stateless
 * object, one instance serves every collection.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log

import com.lansavio.autoplayer.domain.model.Playlist

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for playlist updates.
 * Logs the updated count.
 */
internal object PlaylistsLogCollector : FlowCollector<List<Playlist>> {
    override suspend fun emit(value: List<Playlist>) {
        Log.d("HomeViewModel", "Playlists updated: ${value.size} items")
    }
}
