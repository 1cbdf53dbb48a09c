/*
 * Process-wide network state: one base URL, one token and a Retrofit built lazily on the shared
 * client. Changing the URL discards the Retrofit so the next API access rebuilds it. The token is
 * read on each request, so setting or clearing it takes effect without a rebuild.
 */
package com.lansavio.autoplayer.data.api

import android.util.Log
import com.lansavio.autoplayer.util.UrlParser
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the server's base URL and the auth token, and builds the Retrofit APIs on one OkHttp client
 * that adds the bearer token and retries through RetryInterceptor.
 */
object NetworkModule {
    private const val TAG = "NetworkModule"

    @Volatile
    var baseUrl: String = "http://localhost/api/v1/"
        private set

    @Volatile
    private var authToken: String? = null

    @Volatile
    private var retrofit: Retrofit? = null

    /**
     * The auth interceptor is added first, so any request that reaches RetryInterceptor already
     * carries the header.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = authToken
                // With no token, or an empty one, the request goes out unchanged and without an
                // Authorization header.
                val request = if (token.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .addInterceptor(RetryInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /** Takes the server URL as typed or already normalized; an unparseable one is ignored. */
    fun setBaseUrl(url: String) {
        val normalized = UrlParser.normalizeServerUrl(url)
        if (normalized.isBlank()) {
            Log.w(TAG, "Ignoring invalid base URL: $url")
            return
        }
        // Setting the same URL again keeps the cached Retrofit and its services.
        if (normalized != baseUrl) {
            Log.d(TAG, "Base URL set to $normalized")
            baseUrl = normalized
            retrofit = null
        }
    }

    fun setAuthToken(token: String) {
        authToken = token
    }

    fun getAuthToken(): String? = authToken

    fun clearAuthToken() {
        authToken = null
    }

    /**
     * Double-checked lazy build: the second null check inside the lock stops two threads from both
     * building.
     */
    private fun retrofit(): Retrofit = retrofit ?: synchronized(this) {
        retrofit ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }

    /**
     * Every read creates a new service proxy from the current Retrofit, so a URL change applies to
     * the next read.
     */
    val musicApi: MusicApi
        get() = retrofit().create(MusicApi::class.java)

    val scrobbleApi: ScrobbleApi
        get() = retrofit().create(ScrobbleApi::class.java)
}
