/*
 * Checks QueueManager navigation on a five-song queue that starts at index 3. One test covers how
 * each repeat mode decides what next and previous return at the ends of the queue. The other
 * covers shuffle visiting each remaining song once. JUnit builds a new instance per test, so each
 * test starts from the same fresh queue.
 */
package com.lansavio.autoplayer.service

import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.service.QueueManager.RepeatMode
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueManagerTest {
    private val songs = (1..5).map { Song(UUID.randomUUID(), "Song $it") }
    private val queue = QueueManager().apply { setQueue(songs, 3) }

    @Test
    fun repeatModesDecideWhatFollowsTheEnds() {
        assertEquals(songs[4], queue.next())
        // In NONE, next at the last song returns null and the index stays at 4.
        assertNull(queue.next())
        assertEquals(4, queue.currentIndex.value)

        queue.toggleRepeatMode()
        assertEquals(RepeatMode.ALL, queue.repeatMode.value)
        assertEquals(songs[0], queue.next())
        // ALL wraps both ways: next from 4 gives 0, and previous from 0 gives 4.
        assertEquals(songs[4], queue.previous())

        queue.toggleRepeatMode()
        assertEquals(RepeatMode.ONE, queue.repeatMode.value)
        // ONE repeats the current song only for an automatic advance; a manual previous still
        // moves to index 3.
        assertEquals(songs[4], queue.next(auto = true))
        assertEquals(songs[3], queue.previous())

        // The third toggle returns to NONE, so previous at index 0 returns null.
        queue.toggleRepeatMode()
        queue.moveTo(songs[0])
        assertNull(queue.previous())
    }

    @Test
    fun shufflePlaysEverySongOnceStartingAfterTheCurrentOne() {
        queue.toggleShuffle()
        // The sequence stops at the first null, once shuffle has no songs left.
        val played = generateSequence { queue.next() }.toList()
        // The four songs other than the current one at index 3, each exactly once.
        assertEquals(songs.toSet() - songs[3], played.toSet())
        assertEquals(4, played.size)

        // With shuffle off again, next from index 1 follows list order to index 2.
        queue.toggleShuffle()
        queue.moveTo(songs[1])
        assertEquals(songs[2], queue.next())
    }
}
