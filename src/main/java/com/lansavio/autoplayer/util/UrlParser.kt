package com.lansavio.autoplayer.util

import java.net.URI

/**
 * Turns what the user types as a server address into the API base URL, `scheme://host[:port][/path]/api/v1/`.
 */
object UrlParser {
    private const val API_PATH = "/api/v1"

    /**
     * A missing scheme means http. Returns "" when the input has no host or is not an http(s) URL.
     */
    fun normalizeServerUrl(input: String): String {
        val trimmed = input.trim()
        if (trimmed.isEmpty()) return ""
        val withScheme = if (trimmed.contains("://")) trimmed else "http://$trimmed"
        val uri = try {
            URI(withScheme)
        } catch (e: Exception) {
            return ""
        }
        val scheme = uri.scheme?.lowercase()
        if ((scheme != "http" && scheme != "https") || uri.host.isNullOrEmpty()) return ""
        var path = (uri.rawPath ?: "").trimEnd('/')
        if (!path.endsWith(API_PATH)) path += API_PATH
        val port = if (uri.port != -1) ":${uri.port}" else ""
        return "$scheme://${uri.host}$port$path/"
    }
}
