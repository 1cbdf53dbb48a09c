/*
 * Scans each emitted page of playlists and publishes the one matching the requested id to the view
 * model.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Playlist
import kotlinx.coroutines.flow.FlowCollector

internal class PlaylistDetailCollector(
    private val model: PlaylistViewModel,
    private val playlistId: String
) : FlowCollector<PaginatedResponse<Playlist>> {

    override suspend fun emit(value: PaginatedResponse<Playlist>) {
        // The id is compared through toString, so it must print exactly as playlistId.
        val plDetails = value.data.find { it.id.toString() == playlistId }
        // A page without a match leaves the current playlist value unchanged.
        plDetails?.let { pl -> model._playlist.value = pl }
    }
}
