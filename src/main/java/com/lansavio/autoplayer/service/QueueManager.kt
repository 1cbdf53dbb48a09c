package com.lansavio.autoplayer.service

import android.util.Log
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The play queue with its current index, repeat mode, shuffle and the history of played songs.
 * Next and previous walk [order], the queue indices in play order: in sequence, or with shuffle a
 * permutation that starts at the song that was current when it was made.
 */
class QueueManager {
    enum class RepeatMode { NONE, ALL, ONE }

    private val _currentQueue = MutableStateFlow<List<Song>>(emptyList())
    val currentQueue: StateFlow<List<Song>> = _currentQueue.asStateFlow()

    private val _currentIndex = MutableStateFlow(-1)
    val currentIndex: StateFlow<Int> = _currentIndex.asStateFlow()

    private val _repeatMode = MutableStateFlow(RepeatMode.NONE)
    val repeatMode: StateFlow<RepeatMode> = _repeatMode.asStateFlow()

    private val _isShuffleEnabled = MutableStateFlow(false)
    val isShuffleEnabled: StateFlow<Boolean> = _isShuffleEnabled.asStateFlow()

    private val _history = mutableListOf<Song>()

    /** Played songs, most recent first, each once. */
    val history: List<Song> get() = _history.toList()

    private var order = listOf<Int>()

    val currentSong: Song? get() = _currentQueue.value.getOrNull(_currentIndex.value)

    /** False when the current song is the last one in play order. */
    val hasNext: Boolean get() = order.indexOf(_currentIndex.value) < order.size - 1

    fun setQueue(songs: List<Song>, startIndex: Int = 0) {
        _currentQueue.value = songs.toList()
        _currentIndex.value = if (songs.isEmpty()) -1 else startIndex.coerceIn(songs.indices)
        reorder()
        Log.d(TAG, "Queue set: ${songs.size} songs, starting at ${_currentIndex.value}")
    }

    /** Appends songs; with shuffle on they join the end of the play order in random order. */
    fun appendToQueue(songs: List<Song>) {
        val added = _currentQueue.value.size until _currentQueue.value.size + songs.size
        _currentQueue.value = _currentQueue.value + songs
        order = order + if (_isShuffleEnabled.value) added.shuffled() else added.toList()
    }

    /** Appends the song unless it is already queued. */
    fun addToQueue(song: Song) {
        if (song !in _currentQueue.value) appendToQueue(listOf(song))
    }

    /** Makes the song current if it is queued. */
    fun moveTo(song: Song) {
        _currentQueue.value.indexOf(song).takeIf { it >= 0 }?.let { _currentIndex.value = it }
    }

    /**
     * Moves to the next song in play order and returns it; null at the end unless repeat is ALL.
     * A song that ended by itself ([auto]) is returned again under repeat ONE.
     */
    fun next(auto: Boolean = false): Song? {
        if (order.isEmpty()) return null
        if (auto && _repeatMode.value == RepeatMode.ONE) return currentSong
        val position = order.indexOf(_currentIndex.value) + 1
        _currentIndex.value = when {
            position < order.size -> order[position]
            _repeatMode.value == RepeatMode.ALL -> order.first()
            else -> return null
        }
        return currentSong
    }

    /** Moves to the previous song in play order and returns it; null at the start unless repeat is ALL. */
    fun previous(): Song? {
        if (order.isEmpty()) return null
        val position = order.indexOf(_currentIndex.value) - 1
        _currentIndex.value = when {
            position >= 0 -> order[position]
            _repeatMode.value == RepeatMode.ALL -> order.last()
            else -> return null
        }
        return currentSong
    }

    /** Removing the current song makes the one after it current (the new last one if it was last). */
    fun removeFromQueue(index: Int) {
        val queue = _currentQueue.value
        if (index !in queue.indices) return
        _currentQueue.value = queue.filterIndexed { i, _ -> i != index }
        order = order.filter { it != index }.map { if (it > index) it - 1 else it }
        val current = _currentIndex.value
        _currentIndex.value = if (index < current) current - 1 else current.coerceAtMost(queue.size - 2)
    }

    fun clearQueue() {
        _currentQueue.value = emptyList()
        _currentIndex.value = -1
        order = emptyList()
    }

    fun toggleShuffle() {
        _isShuffleEnabled.value = !_isShuffleEnabled.value
        reorder()
    }

    /** NONE → ALL → ONE → NONE. */
    fun toggleRepeatMode() {
        _repeatMode.value = RepeatMode.entries[(_repeatMode.value.ordinal + 1) % RepeatMode.entries.size]
    }

    fun addToHistory(song: Song) {
        _history.removeAll(QueueManagerAddToHistoryLambda(song))
        _history.add(0, song)
        if (_history.size > MAX_HISTORY) _history.removeAt(MAX_HISTORY)
    }

    private fun reorder() {
        val current = _currentIndex.value
        val indices = _currentQueue.value.indices
        order = if (!_isShuffleEnabled.value) indices.toList()
        else listOfNotNull(current.takeIf { it >= 0 }) + indices.filter { it != current }.shuffled()
    }

    private companion object {
        const val TAG = "QueueManager"
        const val MAX_HISTORY = 50
    }
}
