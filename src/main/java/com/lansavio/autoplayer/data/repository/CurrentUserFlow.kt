/*
 * Requests the current user from the API that apiProvider supplies and emits it as the flow's only
 * value, logging the start and the success.
 */
package com.lansavio.autoplayer.data.repository

import android.content.Context
import android.util.Log
import com.lansavio.autoplayer.data.api.MusicApi
import com.lansavio.autoplayer.domain.model.User
import kotlinx.coroutines.flow.FlowCollector

// Loads the signed-in user; request failures are mapped by ErrorHandler, emission is not.
internal suspend fun FlowCollector<User>.emitCurrentUser(
    context: Context,
    apiProvider: () -> MusicApi
) {
    val operationName = "getCurrentUser"
    val tag = "MusicRepository"
    val response = try {
        Log.d(tag, "Starting $operationName")
        // apiProvider is called here, inside the try, so a failure while getting the API is also
        // mapped by ErrorHandler.
        val result = apiProvider().getCurrentUser()
        Log.d(tag, "$operationName completed successfully")
        result
    } catch (e: Exception) {
        throw ErrorHandler.handleRepositoryError(context, e, operationName, tag)
    }
    emit(response)
}
