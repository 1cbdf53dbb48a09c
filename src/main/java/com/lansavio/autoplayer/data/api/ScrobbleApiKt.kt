/*
 * Maps a finished Retrofit scrobble response to a ScrobbleResult: success yields an empty
 * ScrobbleResponse, an HTTP error becomes Error with a parsed or generic ScrobbleErrorResponse
 * plus the status code, and any exception raised along the way becomes NetworkError.
 */
@file:JvmName("ScrobbleApiKt")

package com.lansavio.autoplayer.data.api

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import retrofit2.Response

/**
 * Extension function to convert Retrofit Response to ScrobbleResult.
 */
fun Response<Void>.toScrobbleResult(): ScrobbleResult {
    // The outer catch turns exceptions from reading or parsing the body into NetworkError instead
    // of throwing them to the caller.
    return try {
        if (isSuccessful) {
            ScrobbleResult.Success(
                ScrobbleResponse()
            )
        } else {
            val errorBody = errorBody()?.string()
            if (errorBody != null) {
                try {
                    // A body that is not valid JSON throws JsonSyntaxException and falls back to a
                    // generic error titled with the code, e.g. "HTTP Error 503".
                    val errorResponse = Gson().fromJson(errorBody, ScrobbleErrorResponse::class.java)
                    ScrobbleResult.Error(errorResponse!!, code())
                } catch (e: JsonSyntaxException) {
                    // If we can't parse the error body, create a generic error
                    ScrobbleResult.Error(
                        ScrobbleErrorResponse(
                            type = "unknown",
                            title = "HTTP Error ${code()}",
                            status = code(),
                            traceId = "unknown"
                        ),
                        code()
                    )
                }
            } else {
                ScrobbleResult.Error(
                    ScrobbleErrorResponse(
                        type = "unknown",
                        title = "HTTP Error ${code()}",
                        status = code(),
                        traceId = "unknown"
                    ),
                    code()
                )
            }
        }
    } catch (e: Exception) {
        ScrobbleResult.NetworkError(e)
    }
}
