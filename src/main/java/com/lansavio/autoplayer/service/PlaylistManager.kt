package com.lansavio.autoplayer.service

import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The playlist being played (as far as its pages are loaded) and the song the service plays. */
class PlaylistManager {
    private val _currentPlaylist = MutableStateFlow<List<Song>>(emptyList())
    val currentPlaylist: StateFlow<List<Song>> = _currentPlaylist.asStateFlow()

    private val _currentSong = MutableStateFlow<Song?>(null)
    val currentSong: StateFlow<Song?> = _currentSong.asStateFlow()

    var playlistId: String? = null
        private set

    /** True while the server has pages of [playlistId] after the loaded ones. */
    var hasMorePages = false
        private set

    fun setPlaylist(songs: List<Song>, playlistId: String?, hasMorePages: Boolean) {
        _currentPlaylist.value = songs.toList()
        this.playlistId = playlistId
        this.hasMorePages = hasMorePages
    }

    fun appendPage(songs: List<Song>, hasMorePages: Boolean) {
        _currentPlaylist.value = _currentPlaylist.value + songs
        this.hasMorePages = hasMorePages
    }

    fun playSong(song: Song?) {
        _currentSong.value = song
    }

    fun clear() = setPlaylist(emptyList(), null, false)
}
