/*
 * Wraps the network API in cold Kotlin flows that each emit a single response. Most fetch methods
 * log the start, call one endpoint, and turn any thrown exception into the value returned by
 * ErrorHandler.handleRepositoryError, which is rethrown. Only after that do they emit. Artist,
 * current-user and search flows are handed off to helper functions and builder classes, which get
 * the context plus either an api supplier or the repository itself. favoriteSong reports failure
 * as false instead of throwing.
 */
package com.lansavio.autoplayer.data.repository

import android.content.Context
import android.util.Log
import com.lansavio.autoplayer.data.api.MusicApi
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Artist
import com.lansavio.autoplayer.domain.model.AuthResponse
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.domain.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MusicRepository(internal val context: Context) {
    /**
     * This is a getter, not a stored field, so each access reads whatever NetworkModule.musicApi
     * holds at that moment.
     */
    internal val api: MusicApi
        get() = NetworkModule.musicApi
    
    fun getPlaylists(page: Int = 1): Flow<PaginatedResponse<Playlist>> = flow {
        val operation = "getPlaylists"
        
        // emit sits outside the try, so exceptions thrown by downstream collectors are not caught
        // and rewrapped as repository errors. Emitting inside a try/catch would also break flow
        // exception transparency.
        val response = try {
            Log.d(TAG, "Starting $operation")
            val result = api.getPlaylists(page)
            Log.d(TAG, "$operation completed successfully")
            result
        } catch (e: Exception) {
            throw ErrorHandler.handleRepositoryError(context, e, operation, TAG)
        }
        emit(response)
    }
    
    fun getPlaylistSongs(playlistId: String, page: Int = 1): Flow<PaginatedResponse<Song>> = flow {
        val operation = "getPlaylistSongs"
        
        val response = try {
            Log.d(TAG, "Starting $operation")
            val result = api.getPlaylistSongs(playlistId, page)
            Log.d(TAG, "$operation completed successfully")
            result
        } catch (e: Exception) {
            throw ErrorHandler.handleRepositoryError(context, e, operation, TAG)
        }
        emit(response)
    }
    
    fun login(emailOrUsername: String, password: String): Flow<AuthResponse> = flow {
        val operation = "login"
        val response = try {
            Log.d(TAG, "Starting $operation")
            // Determine if input is email or username
            // The API accepts either email or userName field
            val loginRequest = if (emailOrUsername.contains("@")) {
                mapOf("email" to emailOrUsername, "password" to password)
            } else {
                mapOf("userName" to emailOrUsername, "password" to password)
            }
            val result = api.login(loginRequest)
            // The token is stored before the response is emitted, so collectors reacting to the
            // login already see it set. If setAuthToken throws, the catch handles it the same way
            // as an API failure.
            NetworkModule.setAuthToken(result.token)
            Log.d(TAG, "$operation completed successfully")
            result
        } catch (e: Exception) {
            throw ErrorHandler.handleRepositoryError(context, e, operation, TAG)
        }
        emit(response)
    }

    fun getAlbumSongs(albumId: String, page: Int = 1): Flow<PaginatedResponse<Song>> = flow {
        val operation = "getAlbumSongs"
        val response = try {
            Log.d(TAG, "Starting $operation")
            api.getAlbumSongs(albumId, page)
        } catch (e: Exception) {
            throw ErrorHandler.handleRepositoryError(context, e, operation, TAG)
        }
        emit(response)
    }

    /**
     * The api is passed as a lambda, so the helpers read NetworkModule at call time rather than
     * holding a captured instance.
     */
    fun getArtistAlbums(artistId: String, page: Int = 1): Flow<PaginatedResponse<Album>> =
        flow { emitArtistAlbums(context, { api }, artistId, page) }

    fun getArtistSongs(artistId: String, page: Int = 1): Flow<PaginatedResponse<Song>> =
        flow { emitArtistSongs(context, { api }, artistId, page) }

    fun getCurrentUser(): Flow<User> = flow { emitCurrentUser(context) { api } }

    /**
     * The builder gets this repository and is called through its invoke operator, which returns
     * the flow.
     */
    suspend fun searchArtists(query: String, page: Int = 1): Flow<PaginatedResponse<Artist>> =
        SearchArtistsFlowBuilder(this, query, page)()

    suspend fun searchSongs(query: String, page: Int = 1): Flow<PaginatedResponse<Song>> =
        SearchSongsFlowBuilder(this, query, page)()

    fun searchSongsWithArtist(query: String, artistId: String, page: Int = 1): Flow<PaginatedResponse<Song>> = flow {
        val operation = "searchSongsWithArtist"
        val response = try {
            Log.d(TAG, "Starting $operation")
            // This is the same endpoint as plain song search, with artistId passed as an extra
            // third argument.
            api.searchSongs(query, page, artistId)
        } catch (e: Exception) {
            throw ErrorHandler.handleRepositoryError(context, e, operation, TAG)
        }
        emit(response)
    }

    /**
     * Stars or unstars a song on the server; true when the server accepted it.
     */
    suspend fun favoriteSong(songId: String, starred: Boolean): Boolean = try {
        // A non-2xx status does not throw here and simply makes the method return false. Only
        // thrown exceptions reach the catch.
        val response = if (starred) api.starSong(songId) else api.unstarSong(songId)
        Log.d(TAG, "favoriteSong($songId, $starred): HTTP ${response.code()}")
        response.isSuccessful
    } catch (e: Exception) {
        Log.e(TAG, "favoriteSong failed", e)
        false
    }
    
    companion object {
        /**
         * The same tag is passed to ErrorHandler, so its error logs line up with the start and
         * completion logs.
         */
        private const val TAG = "MusicRepository"
    }
}
