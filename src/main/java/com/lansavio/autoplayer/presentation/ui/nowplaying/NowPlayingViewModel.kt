/*
 * Binds to MusicService and mirrors its playback state into StateFlows for the Now Playing UI.
 * After setContext binds, onServiceConnected starts one parent job. That job collects the
 * service's queue and current song, runs the index, repeat and shuffle observers, and polls
 * isPlaying, position and duration every 500 ms. unbind cancels that job before releasing the
 * binding, and logout then resets every flow to its starting value.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.service.MusicService
import com.lansavio.autoplayer.service.QueueManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Binds [MusicService] and mirrors its queue, repeat mode, shuffle, song and progress; every action
 * goes to the service's player and QueueManager. All actions do nothing until the service is bound.
 */
class NowPlayingViewModel : ViewModel() {
    /**
     * Null until the service connects and again after a disconnect or unbind.
     */
    internal var musicService: MusicService? = null
    private var context: Context? = null
    /**
     * Set from bindService's result, so a failed bind leaves it false and a later setContext tries
     * again.
     */
    private var bound = false
    /**
     * The parent of all observers and the polling loop; cancelling it stops them all at once.
     */
    private var observeJob: Job? = null

    /**
     * -1 means no current item.
     */
    internal val _currentIndex = MutableStateFlow(-1)
    val currentIndex: StateFlow<Int> = _currentIndex.asStateFlow()
    internal val _repeatMode = MutableStateFlow(QueueManager.RepeatMode.NONE)
    val repeatMode: StateFlow<QueueManager.RepeatMode> = _repeatMode.asStateFlow()
    internal val _isShuffleEnabled = MutableStateFlow(false)
    val isShuffleEnabled: StateFlow<Boolean> = _isShuffleEnabled.asStateFlow()
    private val _queue = MutableStateFlow<List<Song>>(emptyList())
    val queue: StateFlow<List<Song>> = _queue.asStateFlow()
    private val _currentSong = MutableStateFlow<Song?>(null)
    val currentSong: StateFlow<Song?> = _currentSong.asStateFlow()
    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()
    private val _currentPosition = MutableStateFlow(0L)
    val currentPosition: StateFlow<Long> = _currentPosition.asStateFlow()
    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder must be MusicService's own MusicBinder, or this cast throws.
            val musicService = (service as MusicService.MusicBinder).getService()
            this@NowPlayingViewModel.musicService = musicService
            bound = true
            Log.d(TAG, "Service connected")
            // The observers are launched as children of this job, so one cancel stops every
            // collector together with the loop below.
            observeJob = viewModelScope.launch {
                launch { observeCurrentIndex() }
                launch { observeRepeatMode() }
                launch { observeShuffleEnabled() }
                launch { musicService.queueManager.currentQueue.collect { _queue.value = it } }
                launch { musicService.playlistManager.currentSong.collect { _currentSong.value = it } }
                // isPlaying, position and duration are read by polling, so the UI can trail the
                // player by up to PROGRESS_INTERVAL_MS.
                while (true) {
                    _isPlaying.value = musicService.isPlaying
                    _currentPosition.value = musicService.currentPosition
                    _duration.value = musicService.duration
                    delay(PROGRESS_INTERVAL_MS)
                }
            }
        }

        // Cancels the observers but leaves the flows at their last values.
        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "Service disconnected")
            observeJob?.cancel()
            musicService = null
            bound = false
        }
    }

    /** Binds the service once; later calls while bound change nothing. */
    fun setContext(context: Context) {
        if (bound) return
        // Keeps the application context, so the view model holds no Activity and unbinds through
        // the same context it bound with.
        this.context = context.applicationContext
        bound = context.applicationContext.bindService(Intent(context, MusicService::class.java), connection, Context.BIND_AUTO_CREATE)
        Log.d(TAG, "Binding MusicService: $bound")
    }

    fun togglePlayPause() {
        musicService?.togglePlayPause()
    }

    fun skipToNext() {
        musicService?.skipToNext()
    }

    fun skipToPrevious() {
        musicService?.skipToPrevious()
    }

    fun toggleShuffle() {
        musicService?.queueManager?.toggleShuffle()
    }

    fun toggleRepeat() {
        musicService?.queueManager?.toggleRepeatMode()
    }

    fun seekTo(position: Long) {
        val service = musicService ?: return
        service.seekTo(position)
        // Sets the position at once, so the slider does not snap back to the old position before
        // the next poll.
        _currentPosition.value = position
    }

    fun playSong(song: Song) {
        musicService?.playSong(song)
    }

    fun removeFromQueue(index: Int) {
        musicService?.removeFromQueue(index)
    }

    /** Empties the queue as ACTION_CLEAR_QUEUE does; the playing song plays on. */
    fun clearQueue() {
        val service = musicService ?: return
        // Clears both the queue manager and the playlist manager, then tells the service the queue
        // changed.
        service.queueManager.clearQueue()
        service.playlistManager.clear()
        service.notifyQueueChanged()
    }

    /** Unbinds and forgets the session's state; the next setContext binds again. */
    fun logout() {
        // Unbinding first cancels the polling loop, which would otherwise write service values
        // back over the resets below.
        unbind()
        _currentIndex.value = -1
        _repeatMode.value = QueueManager.RepeatMode.NONE
        _isShuffleEnabled.value = false
        _queue.value = emptyList()
        _currentSong.value = null
        _isPlaying.value = false
        _currentPosition.value = 0L
        _duration.value = 0L
        Log.d(TAG, "Logged out")
    }

    override fun onCleared() = unbind()

    private fun unbind() {
        observeJob?.cancel()
        // unbindService throws on a connection that is not bound, so it is called only when bound;
        // context is null if setContext never ran.
        if (bound) context?.unbindService(connection)
        bound = false
        musicService = null
    }

    private companion object {
        const val TAG = "NowPlayingViewModel"
        const val PROGRESS_INTERVAL_MS = 500L
    }
}
