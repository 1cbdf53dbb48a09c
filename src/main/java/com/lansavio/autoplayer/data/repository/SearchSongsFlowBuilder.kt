/*
 * Defers the song search into a cold flow. Nothing reaches the api until the returned Flow is
 * collected, and each new collection repeats the request.
 */
package com.lansavio.autoplayer.data.repository

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SearchSongsFlowBuilder(
    private val repository: MusicRepository,
    private val query: String,
    private val page: Int,
) {
    suspend operator fun invoke(): Flow<PaginatedResponse<Song>> =
        flow {
            collectSearchSongs(repository, query, page)
        }
}
