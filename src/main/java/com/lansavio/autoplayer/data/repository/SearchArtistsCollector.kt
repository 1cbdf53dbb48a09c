/*
 * Fetches one page of artists from the repository's api and emits it as the flow's only value,
 * logging start and success. Any exception from the call is passed to ErrorHandler, and whatever
 * it returns is thrown.
 */
package com.lansavio.autoplayer.data.repository

import android.util.Log
import com.lansavio.autoplayer.domain.model.Artist
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PaginatedResponse<Artist>>.collectSearchArtists(
    repository: MusicRepository,
    query: String,
    page: Int,
) {
    val tag = "MusicRepository"
    val operationName = "searchArtists"
    val response = try {
        Log.d(tag, "Starting $operationName")
        // A blank query means "list all artists"
        val result = repository.api.getArtists(query.takeIf { it.isNotBlank() }, page)
        Log.d(tag, "$operationName completed successfully")
        result
    } catch (e: Exception) {
        throw ErrorHandler.handleRepositoryError(repository.context, e, operationName, tag)
    }
    // The emit sits outside the try, so an exception thrown downstream during emission is not
    // passed to ErrorHandler.
    emit(response)
}
