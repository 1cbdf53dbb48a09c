/*
 * Fetches one page of song search results and emits it as the flow's only value. It logs and
 * converts errors through ErrorHandler in the same way as the artist collector.
 */
package com.lansavio.autoplayer.data.repository

import android.util.Log
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PaginatedResponse<Song>>.collectSearchSongs(
    repository: MusicRepository,
    query: String,
    page: Int,
) {
    val tag = "MusicRepository"
    val operationName = "searchSongs"
    val response = try {
        Log.d(tag, "Starting $operationName")
        // Unlike the artist search, the query is passed unchanged, so a blank query reaches the
        // api as it is.
        val result = repository.api.searchSongs(query, page)
        Log.d(tag, "$operationName completed successfully")
        result
    } catch (e: Exception) {
        throw ErrorHandler.handleRepositoryError(repository.context, e, operationName, tag)
    }
    emit(response)
}
