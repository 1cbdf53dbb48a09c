package com.lansavio.autoplayer.data.api

/** Reports that a song was played, at `playedAt` (epoch milliseconds). */
data class ScrobbleRequest(
    val songId: String,
    val playedAt: Long
)

/** The success body is never read, so it carries nothing. */
class ScrobbleResponse

sealed class ScrobbleResult {
    data class Success(val response: ScrobbleResponse) : ScrobbleResult()
    data class Error(val error: ScrobbleErrorResponse, val code: Int) : ScrobbleResult()
    data class NetworkError(val exception: Exception) : ScrobbleResult()
}
