package com.lansavio.autoplayer.presentation.ui.playlist

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.data.repository.MusicRepository
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.service.MusicService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * State of the playlist screen: the open playlist, its songs loaded page by page, and the song the
 * service plays from it. Playback goes through the bound [MusicService].
 */
class PlaylistViewModel : ViewModel() {
    internal val _playlist = MutableStateFlow<Playlist?>(null)
    val playlist: StateFlow<Playlist?> = _playlist.asStateFlow()
    internal val _songs = MutableStateFlow<List<Song>>(emptyList())
    val songs: StateFlow<List<Song>> = _songs.asStateFlow()
    internal val _currentSong = MutableStateFlow<Song?>(null)
    val currentSong: StateFlow<Song?> = _currentSong.asStateFlow()
    internal val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    internal val _totalSongs = MutableStateFlow(0)
    val totalSongs: StateFlow<Int> = _totalSongs.asStateFlow()
    internal val _currentSongsStart = MutableStateFlow(0)
    val currentSongsStart: StateFlow<Int> = _currentSongsStart.asStateFlow()
    internal val _currentSongsEnd = MutableStateFlow(0)
    val currentSongsEnd: StateFlow<Int> = _currentSongsEnd.asStateFlow()
    internal val _shouldScrollToTop = MutableStateFlow(false)
    val shouldScrollToTop: StateFlow<Boolean> = _shouldScrollToTop.asStateFlow()

    /** The next page to request. */
    internal var currentPage = 1
    internal var hasMoreSongs = false
    internal var isRefreshing = false
    internal var autoPlayAfterRefresh = false
    internal var context: Context? = null
    internal var repository: MusicRepository? = null
    internal var musicService: MusicService? = null
    internal var bound = false
    private var currentPlaylistId: String? = null

    /** Completed by [setContext]: loading waits for it, since the route asks before the screen gives a context. */
    private val contextReady = CompletableDeferred<Unit>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            musicService = (service as MusicService.MusicBinder).getService()
            bound = true
            Log.d(TAG, "Service connected")
            viewModelScope.launch { observeServiceState() }
            viewModelScope.launch { observeServiceStateLoop() }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            musicService = null
            bound = false
            Log.d(TAG, "Service disconnected")
        }
    }

    fun setBaseUrl(url: String) = NetworkModule.setBaseUrl(url)

    /** Keeps the application context, creates the repository and binds the service, once. */
    fun setContext(context: Context) {
        if (this.context != null) return
        val appContext = context.applicationContext
        this.context = appContext
        repository = MusicRepository(appContext)
        appContext.bindService(Intent(appContext, MusicService::class.java), connection, Context.BIND_AUTO_CREATE)
        contextReady.complete(Unit)
    }

    /**
     * Loads the playlist's details and first page. A playlist other than the last one opened is
     * new: its list starts empty and its first song is played.
     */
    fun loadPlaylist(playlistId: String) {
        val isNewPlaylist = playlistId != currentPlaylistId
        Log.d(TAG, "loadPlaylist $playlistId, new: $isNewPlaylist")
        if (isNewPlaylist) {
            currentPlaylistId = playlistId
            _playlist.value = null
            _songs.value = emptyList()
        }
        currentPage = 1
        viewModelScope.launch {
            contextReady.await()
            loadPlaylist(playlistId, isNewPlaylist)
        }
    }

    fun loadMoreSongs() {
        val playlistId = currentPlaylistId ?: return
        if (!hasMoreSongs || _isLoading.value) return
        viewModelScope.launch { loadSongs(playlistId) }
    }

    /** Reloads the details and the first page; the list then scrolls back to the top. */
    fun refresh() {
        val playlistId = currentPlaylistId ?: return
        currentPage = 1
        isRefreshing = true
        viewModelScope.launch { loadPlaylist(playlistId, false) }
    }

    /** Like [refresh], for the songs alone. */
    fun refreshSongs() {
        val playlistId = currentPlaylistId ?: return
        currentPage = 1
        isRefreshing = true
        viewModelScope.launch { loadSongs(playlistId) }
    }

    private suspend fun loadSongs(playlistId: String) {
        _isLoading.value = true
        try {
            repository?.getPlaylistSongs(playlistId, currentPage)
                ?.catch(loadPlaylistSongsErrorHandler())
                ?.collect(PlaylistSongsCollector(this, false, playlistId))
        } finally {
            _isLoading.value = false
        }
    }

    fun onScrollToTopHandled() {
        _shouldScrollToTop.value = false
    }

    /** The first page replaces the list; later pages append the songs not already in it. */
    fun applyVirtualScrolling(currentSongs: List<Song>, newSongs: List<Song>, isFirstPage: Boolean): List<Song> =
        if (isFirstPage) newSongs else currentSongs + newSongs.filter { song -> currentSongs.none { it.id == song.id } }

    /** Plays [song] with the loaded songs of this playlist as the service's queue. */
    fun playSong(song: Song) {
        val context = context ?: return
        _currentSong.value = song
        _isPlaying.value = true
        val intent = Intent(context, MusicService::class.java).setAction(MusicService.ACTION_SET_PLAYLIST)
            .putParcelableArrayListExtra(MusicService.EXTRA_PLAYLIST, ArrayList(_songs.value))
            .putExtra("START_INDEX", _songs.value.indexOfFirst { it.id == song.id }.coerceAtLeast(0))
            .putExtra("PLAYLIST_ID", currentPlaylistId)
            .putExtra("NEXT_PAGE", currentPage)
            .putExtra("HAS_MORE", hasMoreSongs)
        context.startService(intent)
    }

    fun togglePlayPause() {
        val service = musicService ?: return
        service.togglePlayPause()
        _isPlaying.value = !_isPlaying.value
    }

    fun skipToNext() {
        musicService?.skipToNext()
    }

    fun skipToPrevious() {
        musicService?.skipToPrevious()
    }

    fun seekTo(positionMs: Long) {
        musicService?.seekTo(positionMs)
    }

    /** Stars or unstars [song] on the server, then updates the list and the header and says so. */
    fun favoriteSong(song: Song, newStarredValue: Boolean) {
        viewModelScope.launch {
            val success = repository?.favoriteSong(song.id.toString(), newStarredValue) ?: false
            if (success) {
                _songs.value = _songs.value.map { if (it.id == song.id) it.copy(starred = newStarredValue) else it }
                currentPlaylistId?.let { refreshPlaylistDetails(it) }
            }
            val message = when {
                !success -> "Doh! Unable to change songs favorite status"
                newStarredValue -> "Favorited Song"
                else -> "Un-favorited Song"
            }
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        }
    }

    /** Forgets the playlist and the playing state. */
    fun logout() {
        currentPlaylistId = null
        currentPage = 1
        hasMoreSongs = false
        isRefreshing = false
        _playlist.value = null
        _songs.value = emptyList()
        _currentSong.value = null
        _isPlaying.value = false
        _totalSongs.value = 0
        _currentSongsStart.value = 0
        _currentSongsEnd.value = 0
        Log.d(TAG, "Logged out")
    }

    override fun onCleared() {
        context?.unbindService(connection)
        bound = false
        musicService = null
    }

    private companion object {
        const val TAG = "PlaylistViewModel"
    }
}
