/*
 * Runs RetryInterceptor against a MockWebServer to pin down which failures it repeats. For GET it
 * repeats 5xx replies and dropped connections. For POST it repeats 429 but not 503. OkHttp's own
 * connection-failure retry is switched off, so every extra request the server counts comes from
 * the interceptor. Delays of one or two milliseconds keep the tests fast.
 */
package com.lansavio.autoplayer.data.api

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class RetryInterceptorTest {
    private val server = MockWebServer()
    private val client = OkHttpClient.Builder()
        .addInterceptor(RetryInterceptor(maxRetries = 2, baseDelayMs = 1, maxDelayMs = 2))
        .retryOnConnectionFailure(false)
        .build()

    @After fun tearDown() = server.shutdown()

    private fun enqueue(vararg codes: Int) = codes.forEach { server.enqueue(MockResponse().setResponseCode(it)) }

    private fun call(method: String): Int {
        val body = if (method == "POST") "{}".toRequestBody("application/json".toMediaType()) else null
        return client.newCall(Request.Builder().url(server.url("/x")).method(method, body).build()).execute().use { it.code }
    }

    @Test fun getRetries5xxUntilSuccessAndGivesUpAfterMaxRetries() {
        enqueue(503, 500, 200)
        assertEquals(200, call("GET"))
        assertEquals(3, server.requestCount)
        // With maxRetries = 2 a GET makes at most three attempts. The three 500s use them all, so
        // the queued 200 is never reached, and the count goes from 3 to 6.
        enqueue(500, 500, 500, 200)
        assertEquals(500, call("GET"))
        assertEquals(6, server.requestCount)
    }

    @Test fun postRetriesOnlyRateLimits() {
        enqueue(503)
        assertEquals(503, call("POST"))
        assertEquals(1, server.requestCount)
        enqueue(429, 201)
        assertEquals(201, call("POST"))
        assertEquals(3, server.requestCount)
    }

    /**
     * The server's request count is shared across the whole test. The GET is cut off once and then
     * gets its 200, making 2 requests. The POST is cut off and not repeated, making 3.
     */
    @Test fun ioErrorsAreRetriedForGetOnly() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        enqueue(200)
        assertEquals(200, call("GET"))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        enqueue(200)
        val failed = runCatching { call("POST") }.exceptionOrNull()
        assertEquals(true, failed is IOException)
        assertEquals(3, server.requestCount)
    }
}
