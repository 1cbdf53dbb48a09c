/*
 * Logs the failure under the caller's tag, then picks a string resource from the exception type
 * and, for HTTP errors, the status code. The operation name selects login-specific texts and
 * per-operation fallbacks. The returned exception keeps the original as its cause.
 */
package com.lansavio.autoplayer.data.repository

import android.content.Context
import android.util.Log
import com.lansavio.autoplayer.R
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Maps a failed request to an exception whose message is the user-facing text from R.string.
 */
object ErrorHandler {

    fun handleRepositoryError(context: Context, e: Exception, operation: String, tag: String): Exception {
        Log.e(tag, "$operation failed", e)
        // UnknownHostException and ConnectException are both IOExceptions, so they must be matched
        // before IOException. For example, an HTTP 404 from getPlaylists falls back to
        // failed_to_get_playlists, while from login it maps to account_not_found.
        val messageId = when (e) {
            is HttpException -> when (e.code()) {
                401 -> if (operation == "login") R.string.invalid_credentials else R.string.unauthorized_access
                403 -> R.string.forbidden_access
                404 -> if (operation == "login") R.string.account_not_found else fallbackMessage(operation)
                429 -> R.string.too_many_requests
                in 500..599 -> R.string.server_error
                else -> fallbackMessage(operation)
            }
            is UnknownHostException, is ConnectException -> R.string.server_unreachable
            is IOException -> R.string.network_error
            else -> fallbackMessage(operation)
        }
        return Exception(context.getString(messageId), e)
    }

    /**
     * Operation names are matched as exact strings; an unknown name falls back to network_error.
     */
    private fun fallbackMessage(operation: String): Int = when (operation) {
        "login" -> R.string.login_failed
        "getPlaylists" -> R.string.failed_to_get_playlists
        "getPlaylistSongs" -> R.string.failed_to_get_playlist_songs
        "searchSongs", "searchSongsWithArtist" -> R.string.failed_to_search_songs
        else -> R.string.network_error
    }
}
