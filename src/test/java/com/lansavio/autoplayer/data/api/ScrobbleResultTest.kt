/*
 * Covers the three outcomes of Response.toScrobbleResult. A successful response gives Success. An
 * error with a JSON problem body is parsed into ScrobbleErrorResponse. A body that cannot be read
 * at all gives NetworkError.
 */
package com.lansavio.autoplayer.data.api

import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class ScrobbleResultTest {
    private val json = "application/json".toMediaType()

    @Test fun successErrorAndNetworkErrorOutcomes() {
        assertTrue(Response.success<Void>(null).toScrobbleResult() is ScrobbleResult.Success)

        val parsed = Response.error<Void>(
            404, """{"type":"not_found","title":"Song not found","status":404,"traceId":"t1"}""".toResponseBody(json)
        ).toScrobbleResult()
        assertEquals(ScrobbleResult.Error(ScrobbleErrorResponse("not_found", "Song not found", 404, "t1"), 404), parsed)

        // An error body that isn't JSON still gives Error. Type and traceId are "unknown" and the
        // title is built from the status, so 502 gives "HTTP Error 502".
        val unparsable = Response.error<Void>(502, "<html>bad gateway".toResponseBody(json)).toScrobbleResult()
        assertEquals(ScrobbleResult.Error(ScrobbleErrorResponse("unknown", "HTTP Error 502", 502, "unknown"), 502), unparsable)

        // The source throws on its first read, so reading the error body fails with an
        // IOException. That must come out as NetworkError, not as Error.
        val failing = object : ResponseBody() {
            override fun contentType(): MediaType = json
            override fun contentLength() = -1L
            override fun source(): BufferedSource = object : Source {
                override fun read(sink: Buffer, byteCount: Long): Long = throw IOException("connection reset")
                override fun timeout() = Timeout.NONE
                override fun close() {}
            }.buffer()
        }
        assertTrue(Response.error<Void>(500, failing).toScrobbleResult() is ScrobbleResult.NetworkError)
    }
}
