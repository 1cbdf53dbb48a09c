package com.lansavio.autoplayer.data.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit API interface for scrobble operations.
 */
interface ScrobbleApi {
    /**
     * Relative path, resolved against the Retrofit base URL. The result carries only status and
     * error body.
     */
    @POST("scrobble")
    suspend fun scrobble(@Body request: ScrobbleRequest): Response<Void>
}
