/*
 * Wraps the artist search in a cold flow. The api is not called until the returned Flow is
 * collected, and each collection runs collectSearchArtists again with the stored repository, query
 * and page.
 */
package com.lansavio.autoplayer.data.repository

import com.lansavio.autoplayer.domain.model.Artist
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SearchArtistsFlowBuilder(
    private val repository: MusicRepository,
    private val query: String,
    private val page: Int,
) {
    suspend operator fun invoke(): Flow<PaginatedResponse<Artist>> =
        flow {
            collectSearchArtists(repository, query, page)
        }
}
