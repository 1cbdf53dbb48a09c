/*
 * Keeps the home screen's state in MutableStateFlows, most of them exposed read-only, and turns UI
 * calls into repository loads launched in viewModelScope. Helper classes that are given this view
 * model, such as PerformSearchCollector, write its internal flows and paging counters directly,
 * which is why those members are internal rather than private. Until setContext has run,
 * repository and context are null, so loads return early and no intent reaches the service. Paging
 * keeps two cursors, currentSearchPage with hasMoreSongs for search and artist songs, and
 * currentPage with hasMorePlaylists for playlists; loadMore picks which one to advance from the
 * query and the artist view.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.data.repository.MusicRepository
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Artist
import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.domain.model.User
import com.lansavio.autoplayer.service.MusicService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * State of the home screen: the user, playlists, song search, the artist filter with its albums,
 * and the song played from these lists. The repository and the bound [MusicService] come with
 * [setContext]; playback goes to the service as the song list plus a start index.
 */
class HomeViewModel : ViewModel() {
    /**
     * Underscore flows are set by this class and by its collaborator classes; UI code should read
     * only the StateFlow views.
     */
    internal val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user.asStateFlow()
    internal val _playlists = MutableStateFlow<List<Playlist>>(emptyList())
    val playlists: StateFlow<List<Playlist>> = _playlists.asStateFlow()
    internal val _songs = MutableStateFlow<List<Song>>(emptyList())
    val songs: StateFlow<List<Song>> = _songs.asStateFlow()
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    /**
     * Has no read-only view; search and logout write it, and loadMore and selectArtist read it to
     * tell whether a query is active.
     */
    internal val _searchQuery = MutableStateFlow("")
    internal val _totalSearchResults = MutableStateFlow(0)
    val totalSearchResults: StateFlow<Int> = _totalSearchResults.asStateFlow()
    /**
     * A 1-based range of the shown results, e.g. 1 to 20 after the first page of 20; playArtist
     * sets it to 1 through the song count.
     */
    internal val _currentPageStart = MutableStateFlow(0)
    val currentPageStart: StateFlow<Int> = _currentPageStart.asStateFlow()
    internal val _currentPageEnd = MutableStateFlow(0)
    val currentPageEnd: StateFlow<Int> = _currentPageEnd.asStateFlow()
    internal val _artistSearchQuery = MutableStateFlow("")
    internal val _artists = MutableStateFlow<List<Artist>>(emptyList())
    val artists: StateFlow<List<Artist>> = _artists.asStateFlow()
    internal val _isArtistLoading = MutableStateFlow(false)
    val isArtistLoading: StateFlow<Boolean> = _isArtistLoading.asStateFlow()
    internal val _selectedArtist = MutableStateFlow<Artist?>(null)
    val selectedArtist: StateFlow<Artist?> = _selectedArtist.asStateFlow()
    internal val _showAlbums = MutableStateFlow(false)
    val showAlbums: StateFlow<Boolean> = _showAlbums.asStateFlow()
    internal val _albums = MutableStateFlow<List<Album>>(emptyList())
    val albums: StateFlow<List<Album>> = _albums.asStateFlow()
    internal val _totalAlbums = MutableStateFlow(0)
    val totalAlbums: StateFlow<Int> = _totalAlbums.asStateFlow()
    internal val _currentAlbumsStart = MutableStateFlow(0)
    val currentAlbumsStart: StateFlow<Int> = _currentAlbumsStart.asStateFlow()
    internal val _currentAlbumsEnd = MutableStateFlow(0)
    val currentAlbumsEnd: StateFlow<Int> = _currentAlbumsEnd.asStateFlow()
    internal val _isAlbumsLoading = MutableStateFlow(false)
    val isAlbumsLoading: StateFlow<Boolean> = _isAlbumsLoading.asStateFlow()
    internal val _selectedAlbum = MutableStateFlow<Album?>(null)
    val selectedAlbum: StateFlow<Album?> = _selectedAlbum.asStateFlow()
    internal val _showAlbumSongs = MutableStateFlow(false)
    val showAlbumSongs: StateFlow<Boolean> = _showAlbumSongs.asStateFlow()
    internal val _selectedItemType = MutableStateFlow<String?>(null)
    internal val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()
    /** Index of the playing song in the list last sent to the service; -1 for none. */
    internal val _currentSongIndex = MutableStateFlow(-1)
    val currentSongIndex: StateFlow<Int> = _currentSongIndex.asStateFlow()
    internal val _currentPlayingSong = MutableStateFlow<Song?>(null)
    val currentPlayingSong: StateFlow<Song?> = _currentPlayingSong.asStateFlow()
    /**
     * getCurrentPosition falls back to _currentPosition while no service is bound.
     */
    internal val _currentDuration = MutableStateFlow(0L)
    internal val _currentPosition = MutableStateFlow(0L)
    internal val _playbackProgress = MutableStateFlow(0f)
    val playbackProgress: StateFlow<Float> = _playbackProgress.asStateFlow()

    /**
     * Null until the first setContext; every repository call returns early or is skipped without
     * it.
     */
    internal var repository: MusicRepository? = null
    internal var context: Context? = null
    internal var musicService: MusicService? = null
    /**
     * onCleared unbinds only while this is true.
     */
    internal var bound = false
    /**
     * Non-null means a progress loop is running; ensureProgressUpdatesStarted checks it so a
     * second loop is never started.
     */
    internal var progressUpdateJob: Job? = null
    /** The next page of search results to request. */
    internal var currentSearchPage = 1
    internal var hasMoreSongs = true
    /** The next page of playlists to request. */
    internal var currentPage = 1
    internal var hasMorePlaylists = true
    /**
     * The same connection object is given to bindService and unbindService, which is required
     * because Android matches an unbind by that instance.
     */
    private val connection = HomeViewModelServiceConnection(this)

    /**
     * Each collector lives as long as viewModelScope, so all five stop when the view model is
     * cleared.
     */
    init {
        viewModelScope.launch { collectSearchQueries() }
        viewModelScope.launch { collectArtistSearchQueries() }
        viewModelScope.launch { collectIsPlaying() }
        viewModelScope.launch { collectPlaylists() }
        viewModelScope.launch { monitorProgressUpdates() }
    }

    /**
     * NetworkModule holds one base URL for the whole app; LoginViewModel sets the same value.
     */
    fun setBaseUrl(url: String) = NetworkModule.setBaseUrl(url)

    fun setUser(user: User) {
        _user.value = user
    }

    /** Keeps the application context and binds the service the first time; every call reloads the playlists. */
    fun setContext(context: Context) {
        // The null check makes the binding happen once, so calling this again, e.g. after a
        // configuration change, does not bind twice. The application context is kept because it
        // outlives any Activity.
        if (this.context == null) {
            val appContext = context.applicationContext
            this.context = appContext
            repository = MusicRepository(appContext)
            appContext.bindService(Intent(appContext, MusicService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
        refreshPlaylists()
    }

    fun refreshPlaylists() {
        // Reset to page 1 so the first page is requested again.
        currentPage = 1
        loadPlaylists()
    }

    private fun loadPlaylists() {
        val repo = repository ?: return
        // Set before the launch, so loadMore's guard rejects a second request at once.
        _isLoading.value = true
        viewModelScope.launch {
            // catch sits before collect, so it handles errors from the repository flow only, not
            // exceptions thrown inside PlaylistsCollector.
            repo.getPlaylists(currentPage).catch { onPlaylistsLoadError(this, it) }.collect(PlaylistsCollector(this@HomeViewModel))
        }
    }

    /**
     * Loads the next page of the list shown: search results while a query is active, the selected
     * artist's songs while they are shown, else playlists.
     */
    fun loadMore() {
        // A load in progress blocks all three kinds of paging.
        if (_isLoading.value) return
        val query = _searchQuery.value
        val artist = _selectedArtist.value
        // A query takes precedence: with query "rock" and an artist selected, the next search page
        // loads, not the artist's songs.
        if (query.isNotBlank()) {
            if (hasMoreSongs) viewModelScope.launch { performSearch(query) }
        } else if (artist != null && !_showAlbums.value && !_showAlbumSongs.value) {
            if (hasMoreSongs) viewModelScope.launch { loadMoreArtistSongs(artist) }
        } else if (hasMorePlaylists) {
            loadPlaylists()
        }
    }

    fun refreshUserFromApiIfNeeded() {
        viewModelScope.launch { UserRefresher(this@HomeViewModel).refresh() }
    }

    /** Song search, debounced; a query hides the album views so its results show. */
    fun search(query: String) {
        // Reset before the query changes, so the next search result counts as page 1 and replaces
        // the list.
        currentSearchPage = 1
        // A blank query leaves the album views as they were.
        if (query.isNotBlank()) {
            _showAlbums.value = false
            _showAlbumSongs.value = false
        }
        _searchQuery.value = query
    }

    internal suspend fun performSearch(query: String) = PerformSearchCoroutine(this, query)()

    /** The first page replaces the list; later pages append the songs not already in it. */
    fun updateSongsWithVirtualScrolling(newSongs: List<Song>, isFirstPage: Boolean): List<Song> =
        if (isFirstPage) newSongs else _songs.value + newSongs.filter { song -> _songs.value.none { it.id == song.id } }

    fun searchArtists(query: String) {
        _artistSearchQuery.value = query
    }

    /** Selects the artist filter (null for everyone) and shows the artist's albums, or reruns an active search. */
    fun selectArtist(artist: Artist?) {
        Log.d(TAG, "Selected artist: ${artist?.name}")
        _selectedArtist.value = artist
        // Album state is cleared before either branch, so the previous artist's albums never
        // appear under the new one.
        _selectedAlbum.value = null
        _showAlbumSongs.value = false
        _showAlbums.value = false
        _albums.value = emptyList()
        val query = _searchQuery.value
        if (query.isNotBlank()) {
            // Page reset to 1 so the rerun results replace the list.
            currentSearchPage = 1
            viewModelScope.launch { performSearch(query) }
        } else if (artist != null) {
            browseArtistAlbums()
        } else {
            // No artist and no query: the list empties.
            _songs.value = emptyList()
        }
    }

    fun browseArtistAlbums() {
        val artist = _selectedArtist.value ?: return
        // The albums flag and loading flag are set before the launch, so the UI switches to the
        // albums list at once.
        _showAlbums.value = true
        _isAlbumsLoading.value = true
        viewModelScope.launch { BrowseArtistAlbums(this@HomeViewModel, artist)() }
    }

    fun browseArtistSongs() {
        val artist = _selectedArtist.value ?: return
        viewModelScope.launch { loadArtistSongs(artist) }
    }

    /** Closes the albums list back to the artist's songs. */
    fun hideAlbums() {
        // hideSongsForAlbum also clears the selected album before the artist's songs reload.
        _showAlbums.value = false
        hideSongsForAlbum()
        browseArtistSongs()
    }

    fun selectAlbum(album: Album) {
        _selectedAlbum.value = album
        _showAlbumSongs.value = true
        browseAlbumSongs(album)
    }

    fun browseAlbumSongs(album: Album) {
        viewModelScope.launch { BrowseAlbumSongs(this@HomeViewModel, album)() }
    }

    /** Back from an album's songs to the albums list. */
    fun hideSongsForAlbum() {
        _showAlbumSongs.value = false
        _selectedAlbum.value = null
    }

    fun playAlbum(album: Album) {
        viewModelScope.launch { PlayAlbumCoroutine(this@HomeViewModel, album)() }
    }

    fun playAllArtist() = playArtist(shuffle = false)

    fun shufflePlayArtist() = playArtist(shuffle = true)

    /** Queues all the selected artist's songs, every page fetched, in order or shuffled, and shows them. */
    private fun playArtist(shuffle: Boolean) {
        val artist = _selectedArtist.value ?: return
        val repo = repository ?: return
        viewModelScope.launch {
            try {
                val allSongs = mutableListOf<Song>()
                var page = 1
                // The do-while fetches page 1 at least once, and page++ passes 1 before
                // incrementing; first() takes one emission per page, and the loop stops when
                // meta.hasNext is false, e.g. three pages of 50 give 150 songs in three requests.
                // A failure on any page abandons the whole play.
                do {
                    val response = repo.getArtistSongs(artist.id.toString(), page++).first()
                    allSongs += response.data
                } while (response.meta.hasNext)
                val songs = if (shuffle) allSongs.shuffled() else allSongs
                // Empty results change nothing shown or queued.
                if (songs.isEmpty()) return@launch
                _songs.value = songs
                _totalSearchResults.value = songs.size
                // The range 1 to size shows the list as one complete page, and hasMoreSongs false
                // stops loadMore from appending to it.
                _currentPageStart.value = 1
                _currentPageEnd.value = songs.size
                hasMoreSongs = false
                setQueue(songs, 0)
            } catch (e: Exception) {
                Log.e(TAG, "Error playing artist ${artist.name}", e)
            }
        }
    }

    /** Plays [song] with the shown list as the queue, or alone when it is not in the list. */
    fun playSong(song: Song) {
        // Matches by id, so a different instance with the same id is found; e.g. a match at index
        // 4 of 10 queues all 10 from index 4.
        val index = _songs.value.indexOfFirst { it.id == song.id }
        if (index >= 0) setQueue(_songs.value, index) else setQueue(listOf(song), 0)
    }

    /** Sends [songs] to the service as its queue, starting at [startIndex]. */
    fun setQueue(songs: List<Song>, startIndex: Int) {
        Log.d(TAG, "Queue of ${songs.size} songs from $startIndex")
        // Precondition: startIndex lies in 0 until songs.size, else songs[startIndex] throws. The
        // UI state changes before the intent is sent.
        _currentSongIndex.value = startIndex
        _currentPlayingSong.value = songs[startIndex]
        _isPlaying.value = true
        // Without a context the UI state still changes but the service gets no intent.
        context?.let { ctx ->
            val intent = Intent(ctx, MusicService::class.java).setAction(MusicService.ACTION_SET_SEARCH_RESULTS)
                .putParcelableArrayListExtra(MusicService.EXTRA_SEARCH_RESULTS, ArrayList(songs))
                .putExtra("START_INDEX", startIndex)
            // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one.
            ctx.startService(intent)
        }
        // Both coroutines run after the intent has been sent, each in its own launch.
        viewModelScope.launch { PlaySongProgressStarter(this@HomeViewModel).start() }
        viewModelScope.launch { PlaySongVerifier(this@HomeViewModel, startIndex).verify() }
    }

    fun togglePlayPause() {
        // Without a bound service nothing changes, the flag included.
        val service = musicService ?: return
        service.togglePlayPause()
        // The flag is flipped locally, not read back from the service.
        _isPlaying.value = !_isPlaying.value
    }

    fun seekTo(positionMs: Long) {
        musicService?.seekTo(positionMs)
    }

    /**
     * Falls back to the last recorded position when no service is bound.
     */
    fun getCurrentPosition(): Long = musicService?.currentPosition ?: _currentPosition.value

    fun clearSearchAndStopPlayback() {
        // search("") resets the query and page; a blank query leaves the album views unchanged.
        search("")
        musicService?.stopPlayback()
        _isPlaying.value = false
        _currentSongIndex.value = -1
        _currentPlayingSong.value = null
    }

    fun favoriteSong(song: Song, starred: Boolean) {
        viewModelScope.launch { updateFavoriteSong(song, starred) }
    }

    fun ensureProgressUpdatesStarted() {
        if (progressUpdateJob == null) progressUpdateJob = viewModelScope.launch { progressUpdates() }
    }

    fun stopProgressUpdates() {
        // Clearing the field lets ensureProgressUpdatesStarted start a new loop later.
        progressUpdateJob?.cancel()
        progressUpdateJob = null
    }

    fun observeServiceState() {
        viewModelScope.launch { observeServiceStateLoop() }
    }

    /** Forgets the user and everything shown or played; the service binding stays. */
    fun logout() {
        // Only local state is reset; musicService is not told to stop playback.
        stopProgressUpdates()
        _user.value = null
        _playlists.value = emptyList()
        _songs.value = emptyList()
        _artists.value = emptyList()
        _albums.value = emptyList()
        _selectedArtist.value = null
        _selectedAlbum.value = null
        _showAlbums.value = false
        _showAlbumSongs.value = false
        _searchQuery.value = ""
        _artistSearchQuery.value = ""
        _totalSearchResults.value = 0
        _isPlaying.value = false
        _currentSongIndex.value = -1
        _currentPlayingSong.value = null
        _playbackProgress.value = 0f
        // Paging counters return to their start so the next session requests page 1 and may load
        // more.
        currentSearchPage = 1
        hasMoreSongs = true
        currentPage = 1
        hasMorePlaylists = true
    }

    override fun onCleared() {
        stopProgressUpdates()
        // Unbinding a connection that is not bound throws IllegalArgumentException, hence the
        // check.
        if (bound) context?.unbindService(connection)
    }

    private companion object {
        const val TAG = "HomeViewModel"
    }
}
