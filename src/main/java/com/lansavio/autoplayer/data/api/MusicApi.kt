/*
 * Declares the server's endpoints as suspend functions for Retrofit. Paths have no leading slash,
 * so "auth/login" resolves to the base URL plus auth/login. Functions that return a model throw
 * HttpException on a non-2xx status, which ErrorHandler maps to a message. The star endpoints
 * return Response<Unit> instead, so the caller has to check the status itself.
 */
package com.lansavio.autoplayer.data.api

import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Artist
import com.lansavio.autoplayer.domain.model.AuthResponse
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.domain.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit API of the music server; paths are relative to the base URL, which ends in `/api/v1/`.
 */
interface MusicApi {
    /** The body holds `password` and either `email` or `userName`. */
    @POST("auth/login")
    suspend fun login(@Body body: Map<String, String>): AuthResponse

    /**
     * Returns the user that the bearer token identifies, so it needs a token set in NetworkModule.
     */
    @GET("users/me")
    suspend fun getCurrentUser(): User

    /**
     * Pages are numbered from 1; meta.hasNext in the reply tells whether to ask for page + 1.
     */
    @GET("playlists")
    suspend fun getPlaylists(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE
    ): PaginatedResponse<Playlist>

    @GET("playlists/{id}/songs")
    suspend fun getPlaylistSongs(
        @Path("id") playlistId: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = DEFAULT_PAGE_SIZE
    ): PaginatedResponse<Song>

    /** A null name lists every artist. */
    @GET("artists")
    suspend fun getArtists(@Query("name") query: String?, @Query("page") page: Int): PaginatedResponse<Artist>

    /**
     * No pageSize is sent here, so the server's own page size applies.
     */
    @GET("artists/{id}/songs")
    suspend fun getArtistSongs(@Path("id") artistId: String, @Query("page") page: Int): PaginatedResponse<Song>

    @GET("artists/{id}/albums")
    suspend fun getArtistAlbums(@Path("id") artistId: String, @Query("page") page: Int): PaginatedResponse<Album>

    @GET("albums/{id}/songs")
    suspend fun getAlbumSongs(@Path("id") albumId: String, @Query("page") page: Int): PaginatedResponse<Song>

    /** A non-null artistId keeps the search within that artist's songs. */
    @GET("songs/search")
    suspend fun searchSongs(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("artistId") artistId: String? = null
    ): PaginatedResponse<Song>

    /**
     * Retrofit does not throw on an error status for Response results; check isSuccessful before
     * treating the song as starred.
     */
    @POST("songs/{id}/star")
    suspend fun starSong(@Path("id") songId: String): Response<Unit>

    @DELETE("songs/{id}/star")
    suspend fun unstarSong(@Path("id") songId: String): Response<Unit>

    companion object {
        // The page size sent by getPlaylists and getPlaylistSongs when the caller passes none.
        const val DEFAULT_PAGE_SIZE = 20
    }
}
