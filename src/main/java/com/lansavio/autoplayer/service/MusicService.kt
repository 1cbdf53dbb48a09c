/*
 * Runs playback as a media browser service. ExoPlayer plays one stream at a time, while
 * QueueManager holds the play order and PlaylistManager holds the loaded playlist and the current
 * song. Control arrives three ways: start intents in onStartCommand, direct calls through the
 * binder, and MediaSessionCompat callbacks from controllers. All of them end in playSong, the
 * pause, resume, seek and skip methods, or stopPlayback. Each of these pushes the session's
 * playback state, and the queue and metadata are pushed where they change, so controllers stay in
 * sync. Audio focus is requested before playing, and when a playlist's queue runs out, its next
 * page is fetched and appended before advancing.
 */
package com.lansavio.autoplayer.service

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.content.IntentCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.MediaItem as PlayerItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.data.AuthenticationManager
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Plays the queue with ExoPlayer, started by the UI's intents, bound by the view models through
 * [MusicBinder], and browsed and controlled by Android Auto through the media browser and session.
 */
class MusicService : MediaBrowserServiceCompat() {

    /**
     * onSongEnded does not advance under SINGLE_SONG, only PLAYLIST lets advance fetch more pages,
     * and stopPlayback resets the value to NONE.
     */
    enum class PlaybackContext { NONE, SINGLE_SONG, SEARCH, PLAYLIST }

    /**
     * Hands out the service instance itself, so a client in the same process calls its methods
     * directly.
     */
    inner class MusicBinder : Binder() {
        fun getService(): MusicService = this@MusicService
    }

    /** An instance member, so the top-level extensions (AudioFocusReclaim) can log with it. */
    internal val TAG = "MusicService"

    val queueManager = QueueManager()
    val playlistManager = PlaylistManager()

    var player: ExoPlayer? = null
        private set

    var currentPlaybackContext = PlaybackContext.NONE
        private set

    /**
     * False while there is no player, for example after onDestroy.
     */
    val isPlaying: Boolean get() = player?.isPlaying == true

    /** Milliseconds; 0 while unknown. */
    val duration: Long get() = player?.duration?.coerceAtLeast(0) ?: 0
    val currentPosition: Long get() = player?.currentPosition ?: 0
    val currentSong: Song? get() = playlistManager.currentSong.value

    /** The page of the current playlist to fetch when the queue runs out. */
    var nextPlaylistPage = 2
    /**
     * Filled by onLoadChildren whenever a browser opens a playlist other than the categories.
     */
    var currentBrowsingPlaylistSongs: List<Song> = emptyList()
        private set
    /**
     * Set by ACTION_SET_SEARCH_RESULTS; it becomes an empty list when the extra is missing.
     */
    var searchResultsCache: List<Song> = emptyList()
        private set
    /**
     * While this is true, playSong and resumePlayback play without asking for focus again; the
     * focus listener and requestAudioFocus keep it current.
     */
    var hasAudioFocus = false

    private val binder = MusicBinder()
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and Main means code
     * after each suspension resumes on the main thread, where loadingPage and the managers are
     * used.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Shared with the player's media source factory, so the headers playSong sets here go out with
     * the next stream request.
     */
    private val httpFactory = DefaultHttpDataSource.Factory()
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var audioManager: AudioManager
    private var focusRequest: AudioFocusRequest? = null
    /**
     * Holds at most one reclaim; each new loss cancels the running one before launching another.
     */
    private var reclaimJob: Job? = null
    /**
     * Keeps a skip and an automatic advance from fetching the same page twice.
     */
    private var loadingPage = false
    private var scrobbleManager: ScrobbleManager? = null

    /**
     * AUDIOFOCUS_GAIN sets the flag; loss codes are negative, so any loss or transient loss clears
     * it and starts a reclaim, while other positive codes leave both untouched.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        Log.d(TAG, "Audio focus change: $change")
        if (change == AudioManager.AUDIOFOCUS_GAIN) {
            hasAudioFocus = true
        } else if (change < 0) {
            hasAudioFocus = false
            reclaimJob?.cancel()
            reclaimJob = scope.launch { reclaimAudioFocus() }
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // The song's end is handled before the state is published, so a following song can
            // already be loading when controllers see it.
            if (state == Player.STATE_ENDED) onSongEnded()
            updateMediaSessionPlaybackState()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) = updateMediaSessionPlaybackState()

        // The error is logged and the state published; the queue stays at the failed song.
        override fun onPlayerError(error: PlaybackException) {
            Log.e(TAG, "Playback error for ${currentSong?.title}", error)
            updateMediaSessionPlaybackState()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Restores a stored sign-in when Android Auto starts the service without the app.
        if (NetworkModule.getAuthToken() == null) AuthenticationManager(this)
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Built over httpFactory so the authorization header set in playSong reaches every stream
        // request.
        player = ExoPlayer.Builder(this).setMediaSourceFactory(DefaultMediaSourceFactory(httpFactory)).build()
            .apply { addListener(playerListener) }
        mediaSession = MediaSessionCompat(this, getString(R.string.media_session_tag)).apply {
            setCallback(SessionCallback())
        }
        // Browser clients connect to this session through the token.
        sessionToken = mediaSession.sessionToken
        reinitializeScrobbleManager()
        // No song is current yet, so controllers first see STATE_NONE.
        updateMediaSessionPlaybackState()
        Log.d(TAG, "MusicService created")
    }

    /**
     * Media browser clients bind with the browser action and get the browser binder; any other
     * intent gets MusicBinder.
     */
    override fun onBind(intent: Intent): IBinder? =
        if (intent.action == SERVICE_INTERFACE) super.onBind(intent) else binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand: ${intent?.action}")
        when (intent?.action) {
            ACTION_SET_PLAYLIST -> {
                val songs = IntentCompat.getParcelableArrayListExtra(intent, EXTRA_PLAYLIST, Song::class.java).orEmpty()
                currentPlaybackContext = PlaybackContext.PLAYLIST
                // Without PLAYLIST_ID or HAS_MORE the playlist has no id or no more pages, so no
                // page is ever fetched for it.
                playlistManager.setPlaylist(songs, intent.getStringExtra("PLAYLIST_ID"), intent.getBooleanExtra("HAS_MORE", false))
                nextPlaylistPage = intent.getIntExtra("NEXT_PAGE", 2)
                // START_INDEX defaults to 0, and setQueue clamps it into the list, so 9 in a
                // five-song list starts at index 4.
                startQueue(songs, intent.getIntExtra("START_INDEX", 0))
            }
            ACTION_SET_SEARCH_RESULTS -> {
                searchResultsCache = IntentCompat.getParcelableArrayListExtra(intent, EXTRA_SEARCH_RESULTS, Song::class.java).orEmpty()
                currentPlaybackContext = PlaybackContext.SEARCH
                startQueue(searchResultsCache, intent.getIntExtra("START_INDEX", 0))
            }
            ACTION_STOP -> stopPlayback()
            ACTION_CLEAR_QUEUE -> {
                queueManager.clearQueue()
                playlistManager.clear()
                notifyQueueChanged()
            }
        }
        // The system does not recreate the service after killing it; it returns only when started
        // or bound again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancelled first so that no coroutine touches the player or session after they are
        // released.
        scope.cancel()
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        player?.release()
        player = null
        mediaSession.release()
        super.onDestroy()
    }

    private fun startQueue(songs: List<Song>, startIndex: Int) {
        queueManager.setQueue(songs, startIndex)
        notifyQueueChanged()
        // An empty list leaves no current song, so the queue is published but nothing plays.
        queueManager.currentSong?.let { playSong(it) }
    }

    /** Plays the song's stream; a queued song also becomes the queue's current one. */
    fun playSong(song: Song) {
        Log.d(TAG, "Playing ${song.title}: ${song.streamUrl}")
        val player = player ?: return
        // Runs before the new item is set, so the position and duration are still the outgoing
        // song's.
        scrobbleManager?.onSongChanged(song, player.currentPosition, duration)
        // Does nothing for a song that is not queued, so the queue index stays where it was.
        queueManager.moveTo(song)
        queueManager.addToHistory(song)
        playlistManager.playSong(song)
        // Set before every item, so a token obtained after sign-in applies; with no token the
        // headers become an empty map.
        httpFactory.setDefaultRequestProperties(NetworkModule.getAuthToken()?.let { mapOf("Authorization" to "Bearer $it") }.orEmpty())
        player.setMediaItem(PlayerItem.Builder().setMediaId(song.id.toString()).setUri(song.streamUrl).build())
        player.prepare()
        // Without focus the item is prepared but stays paused.
        player.playWhenReady = hasAudioFocus || requestAudioFocus()
        mediaSession.isActive = true
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.id.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.album)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, song.imageUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.durationMs.toLong())
                .build()
        )
        updateMediaSessionPlaybackState()
        // The recent list is built from the history that addToHistory just changed, so browsers
        // are told to reload it.
        notifyChildrenChanged(RECENT_ID)
    }

    fun pausePlayback() {
        player?.pause()
        updateMediaSessionPlaybackState()
    }

    fun resumePlayback() {
        val player = player ?: return
        // After the end, play restarts the song from its beginning.
        if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
        if (hasAudioFocus || requestAudioFocus()) player.play()
        updateMediaSessionPlaybackState()
    }

    fun togglePlayPause() = if (isPlaying) pausePlayback() else resumePlayback()

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
        updateMediaSessionPlaybackState()
    }

    fun skipToNext() = advance(auto = false)

    /** The previous song in the queue, or the current one from its start when there is none. */
    fun skipToPrevious() {
        // previous() wraps to the last song under repeat ALL; otherwise at the start it returns
        // null and the current song restarts.
        queueManager.previous()?.let { playSong(it) } ?: seekTo(0)
    }

    /** Removes a queued song; removing the playing one plays the song that takes its place. */
    fun removeFromQueue(index: Int) {
        // Read before the removal, since removing shifts the indices; for example, with three
        // songs and index 2 current, removing 2 makes index 1 current and plays it, and removing
        // the only song leaves nothing to play, so playback stops.
        val wasCurrent = index == queueManager.currentIndex.value
        queueManager.removeFromQueue(index)
        notifyQueueChanged()
        if (wasCurrent) queueManager.currentSong?.let { playSong(it) } ?: stopPlayback()
    }

    /** Stops playback and forgets the current song; the queue stays. */
    fun stopPlayback() {
        // Reported while the position and duration are still those of the song being stopped.
        scrobbleManager?.onSongChanged(null, currentPosition, duration)
        player?.stop()
        player?.clearMediaItems()
        playlistManager.playSong(null)
        currentPlaybackContext = PlaybackContext.NONE
        // The reclaim job is cancelled before focus is abandoned, so it cannot take focus back
        // after the stop.
        reclaimJob?.cancel()
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        hasAudioFocus = false
        mediaSession.isActive = false
        updateMediaSessionPlaybackState()
    }

    private fun onSongEnded() {
        scrobbleManager?.onSongChanged(null, currentPosition, duration)
        // auto=true makes repeat ONE return the same song again.
        if (currentPlaybackContext != PlaybackContext.SINGLE_SONG) advance(auto = true)
    }

    /** Plays the next queued song, first fetching the playlist's next page when the queue has run out. */
    private fun advance(auto: Boolean) {
        scope.launch {
            // For example, with 50 songs loaded and index 49 current, hasNext is false, so the
            // next page is appended first and next() then returns index 50.
            if (!queueManager.hasNext && currentPlaybackContext == PlaybackContext.PLAYLIST) loadNextPlaylistPage()
            queueManager.next(auto)?.let { playSong(it) }
        }
    }

    private suspend fun loadNextPlaylistPage() {
        val playlistId = playlistManager.playlistId
        // Skips the fetch while another one is running, when the server reported no more pages, or
        // when the playlist has no id.
        if (loadingPage || !playlistManager.hasMorePages || playlistId == null) return
        loadingPage = true
        try {
            val page = fetchPlaylistPage(NetworkModule.musicApi, playlistId, this)
            Log.d(TAG, "Fetched page $nextPlaylistPage of playlist $playlistId: ${page.data.size} songs")
            // Follows the page number the server reports, so a reply with currentPage 3 makes the
            // next fetch page 4.
            nextPlaylistPage = page.meta.currentPage + 1
            playlistManager.appendPage(page.data, page.meta.hasNext)
            // With shuffle on, the new songs join the end of the play order in random order.
            queueManager.appendToQueue(page.data)
            notifyQueueChanged()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch page $nextPlaylistPage of playlist $playlistId", e)
        } finally {
            // Cleared even on failure or cancellation, so a later advance can fetch again.
            loadingPage = false
        }
    }

    fun notifyQueueChanged() {
        // Each queue item's id is its index in currentQueue, so the whole list is rebuilt after
        // every change to keep the ids matching.
        mediaSession.setQueue(queueManager.currentQueue.value.mapIndexed { i, song ->
            MediaSessionCompat.QueueItem(song.description(), i.toLong())
        })
    }

    fun verifyAuthentication(): Boolean = !NetworkModule.getAuthToken().isNullOrEmpty()

    fun requestAudioFocus(): Boolean {
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            .setOnAudioFocusChangeListener(focusListener)
            .build()
        // Kept so stopPlayback, onDestroy and superAggressiveAudioFocus can abandon this exact
        // request.
        focusRequest = request
        // Only REQUEST_GRANTED counts; a delayed or failed request leaves hasAudioFocus false.
        hasAudioFocus = audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        Log.d(TAG, "Audio focus requested: granted=$hasAudioFocus")
        return hasAudioFocus
    }

    /** Abandons the stale request before asking again, so the system sees a fresh requester. */
    fun superAggressiveAudioFocus(): Boolean {
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        return requestAudioFocus()
    }

    fun updateMediaSessionPlaybackState() {
        val player = player
        // The order of these checks matters: with no current song the state is NONE even if the
        // player exists, an ended player is STOPPED, and buffering counts only while playback is
        // wanted, so any other state, such as idle after an error, is PAUSED.
        val state = when {
            player == null || currentSong == null -> PlaybackStateCompat.STATE_NONE
            player.playbackState == Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            player.isPlaying -> PlaybackStateCompat.STATE_PLAYING
            player.playbackState == Player.STATE_BUFFERING && player.playWhenReady -> PlaybackStateCompat.STATE_BUFFERING
            else -> PlaybackStateCompat.STATE_PAUSED
        }
        // Sends the position with speed 1, so controllers move the progress forward on their own
        // until the next update.
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder().setActions(SESSION_ACTIONS).setState(state, currentPosition, 1f).build()
        )
    }

    /** Recreates the scrobbler on the current server and token, still tracking the current song. */
    fun reinitializeScrobbleManager() {
        scrobbleManager = ScrobbleManager(NetworkModule.scrobbleApi, scope, currentSong)
        Log.d(TAG, "ScrobbleManager reinitialized")
    }

    /**
     * Every client gets the same root id.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaItem>>) {
        Log.d(TAG, "onLoadChildren: $parentId")
        when (parentId) {
            ROOT_ID -> result.sendResult(mutableListOf(
                category(PLAYLISTS_ID, R.string.browse_playlists, R.drawable.ic_playlist_music),
                category(RECENT_ID, R.string.recently_played, R.drawable.ic_history)
            ))
            // Answered at once from the history, most recent first.
            RECENT_ID -> result.sendResult(queueManager.history.mapTo(mutableListOf()) { it.mediaItem() })
            else -> {
                // Detaching lets the result be sent later from the coroutine rather than before
                // this method returns.
                result.detach()
                scope.launch {
                    result.sendResult(try {
                        // Any id other than the categories is treated as a playlist id, and its
                        // songs become playable items.
                        if (parentId == PLAYLISTS_ID) fetchUserPlaylists().mapTo(mutableListOf()) {
                            MediaItem(MediaDescriptionCompat.Builder().setMediaId(it.id.toString()).setTitle(it.name)
                                .setSubtitle(it.description).build(), MediaItem.FLAG_BROWSABLE)
                        } else fetchPlaylistSongs(parentId).also { currentBrowsingPlaylistSongs = it }
                            .mapTo(mutableListOf()) { it.mediaItem() }
                    } catch (e: Exception) {
                        // A failure sends null instead of a list.
                        null
                    })
                }
            }
        }
    }

    /**
     * The icon is addressed as an android.resource URI built from the package name and the
     * drawable's id.
     */
    private fun category(id: String, title: Int, icon: Int) = MediaItem(
        MediaDescriptionCompat.Builder().setMediaId(id).setTitle(getString(title))
            .setIconUri(Uri.parse("android.resource://$packageName/$icon")).build(),
        MediaItem.FLAG_BROWSABLE
    )

    /**
     * The media id is the song's id, and the icon is left out when the song has no image URL.
     */
    private fun Song.description() = MediaDescriptionCompat.Builder().setMediaId(id.toString()).setTitle(title)
        .setSubtitle(artist).setIconUri(imageUrl?.let(Uri::parse)).build()

    private fun Song.mediaItem() = MediaItem(description(), MediaItem.FLAG_PLAYABLE)

    /**
     * Routes controller commands to the same methods binder clients call, so both paths behave
     * alike.
     */
    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() = resumePlayback()
        override fun onPause() = pausePlayback()
        override fun onStop() = stopPlayback()
        override fun onSkipToNext() = skipToNext()
        override fun onSkipToPrevious() = skipToPrevious()
        override fun onSeekTo(pos: Long) = seekTo(pos)
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            // Runs in the service scope, so it is cancelled with the service in onDestroy.
            scope.launch { fetchAndPlaySong(mediaId) }
        }
    }

    companion object {
        const val ACTION_SET_PLAYLIST = "com.lansavio.autoplayer.ACTION_SET_PLAYLIST"
        const val ACTION_SET_SEARCH_RESULTS = "com.lansavio.autoplayer.ACTION_SET_SEARCH_RESULTS"
        const val ACTION_STOP = "com.lansavio.autoplayer.ACTION_STOP"
        const val ACTION_CLEAR_QUEUE = "com.lansavio.autoplayer.ACTION_CLEAR_QUEUE"
        const val EXTRA_PLAYLIST = "com.lansavio.autoplayer.EXTRA_PLAYLIST"
        const val EXTRA_SEARCH_RESULTS = "com.lansavio.autoplayer.EXTRA_SEARCH_RESULTS"
        const val ROOT_ID = "root"
        const val PLAYLISTS_ID = "playlists"
        const val RECENT_ID = "recent"
        /**
         * Offered in every state update, STATE_NONE included.
         */
        private const val SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
    }
}
