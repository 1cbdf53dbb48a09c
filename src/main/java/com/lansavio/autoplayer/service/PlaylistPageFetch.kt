package com.lansavio.autoplayer.service

import com.lansavio.autoplayer.data.api.MusicApi
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song

// Fetches the next playlist page, leaving the page size at its default
internal suspend fun fetchPlaylistPage(musicApi: MusicApi, playlistId: String, service: MusicService): PaginatedResponse<Song> =
    musicApi.getPlaylistSongs(playlistId, service.nextPlaylistPage)
