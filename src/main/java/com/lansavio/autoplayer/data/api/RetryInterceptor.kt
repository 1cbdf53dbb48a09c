package com.lansavio.autoplayer.data.api

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.random.Random
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that implements retry logic with exponential backoff and jitter.
 */
class RetryInterceptor(
    private val maxRetries: Int = 3,
    private val baseDelayMs: Long = 300L,
    private val maxDelayMs: Long = 3000L
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var retryCount = 0
        val request = chain.request()

        // Makes at most maxRetries + 1 attempts and sends the same request each time.
        while (true) {
            try {
                val response = chain.proceed(request)

                // Check if we've exceeded max retries
                if (retryCount >= maxRetries) {
                    // With no retries left, the last response is returned even if it is a 429 or
                    // 5xx.
                    return response
                }

                // Check if we should retry based on status code and method
                if (!shouldRetry(request.method.uppercase(), response.code)) {
                    return response
                }

                // Close the unsuccessful response before retry
                response.close()

            } catch (e: IOException) {
                if (retryCount >= maxRetries || !shouldRetry(request.method.uppercase(), null, e)) {
                    throw e
                }
            }

            retryCount++

            // Calculate delay with exponential backoff and jitter
            val delayMs = calculateDelay(retryCount)

            // Add 50% jitter
            val jitter = Random.nextLong(0, (delayMs / 2) + 1)
            // The wait is between half and all of the backoff. With defaults, the first retry
            // sleeps 150–300 ms.
            val finalDelay = (delayMs / 2) + jitter

            // Sleep before retry
            try {
                TimeUnit.MILLISECONDS.sleep(finalDelay)
            } catch (e: InterruptedException) {
                // Catching clears the interrupt flag, so it is set again before reporting as an
                // IOException.
                Thread.currentThread().interrupt()
                throw IOException("Retry interrupted", e)
            }
        }
    }

    private fun shouldRetry(
        method: String,
        responseCode: Int?,
        exception: IOException? = null
    ): Boolean {
        // Only retry idempotent methods
        val isIdempotent = method == "GET" || method == "HEAD" || method == "OPTIONS"

        // 429 is retried for every method, including POST. 5xx and IO errors are retried only for
        // GET, HEAD and OPTIONS.
        return when {
            // Retry on rate limit (429)
            responseCode == 429 -> true

            // Retry on 5xx errors
            responseCode != null && responseCode in 500..599 && isIdempotent -> true

            // Retry on network errors for idempotent methods
            exception != null && isIdempotent -> true

            else -> false
        }
    }

    /**
     * retryCount starts at 1. Defaults give 300, 600 and 1200 ms, capped at 3000 from the fifth
     * retry (which would be 4800).
     */
    private fun calculateDelay(retryCount: Int): Long {
        // Exponential backoff: baseDelay * 2^(retryCount - 1)
        val exponentialDelay = baseDelayMs * (1L shl (retryCount - 1))
        return min(exponentialDelay, maxDelayMs)
    }
}
