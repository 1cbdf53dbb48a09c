package com.lansavio.autoplayer.data.api

/**
 * Error response body returned by the scrobble API.
 */
data class ScrobbleErrorResponse(
    val type: String,
    val title: String,
    val status: Int,
    val traceId: String
)
