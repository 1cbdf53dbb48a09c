/*
 * Fetches one page of an artist's albums from the MusicApi that apiProvider returns, logs the
 * start and the success, and emits the page to the collecting flow as one value.
 */
package com.lansavio.autoplayer.data.repository

import android.content.Context
import android.util.Log
import com.lansavio.autoplayer.data.api.MusicApi
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import kotlinx.coroutines.flow.FlowCollector

// Loads one page of an artist's albums; request failures are mapped by ErrorHandler, emission is not.
internal suspend fun FlowCollector<PaginatedResponse<Album>>.emitArtistAlbums(
    context: Context,
    apiProvider: () -> MusicApi,
    artistId: String,
    page: Int
) {
    val operationName = "getArtistAlbums"
    val tag = "MusicRepository"
    val response = try {
        Log.d(tag, "Starting $operationName")
        val result = apiProvider().getArtistAlbums(artistId, page)
        Log.d(tag, "$operationName completed successfully")
        result
    } catch (e: Exception) {
        throw ErrorHandler.handleRepositoryError(context, e, operationName, tag)
    }
    // Emit stays outside the try so that exceptions from the collector, such as those raised by
    // take, pass through unchanged, which keeps Flow exception transparency.
    emit(response)
}
