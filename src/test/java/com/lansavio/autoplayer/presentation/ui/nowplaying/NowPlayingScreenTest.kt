/*
 * Exercises the now-playing screen against a real MusicService hosted by ServiceHost and a stub
 * server. setUp logs in, keeps the first three songs of a playlist, and waits until the view model
 * is bound to the hosted service. Each test clicks controls by content description, then waits
 * until the service and the view model's mirrored flows agree. Every check therefore covers the
 * UI, the view model and the player together.
 */
package com.lansavio.autoplayer.presentation.ui.nowplaying

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.ServiceHost
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.data.repository.MusicRepository
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.service.MusicService
import com.lansavio.autoplayer.service.QueueManager.RepeatMode
import com.lansavio.autoplayer.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import musicserver.StubMusicServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Under Robolectric a loaded stream plays through at once, so songs are held with repeat ONE. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NowPlayingScreenTest {
    @get:Rule val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubMusicServer()
    /**
     * The view model takes no service argument; it attaches to the running service on its own,
     * which setUp waits for before any test runs.
     */
    private val viewModel = NowPlayingViewModel()
    private lateinit var songs: List<Song>
    private val host = ServiceHost(app)
    /**
     * A getter, so each access reads host.service at that moment rather than a value captured when
     * the instance was built.
     */
    private val service get() = host.service

    @Before
    fun setUp() {
        server.start(0)
        // Network calls must point at the stub server before the repository is created and used.
        NetworkModule.setBaseUrl(server.baseUrl())
        val repository = MusicRepository(app)
        songs = runBlocking {
            repository.login("demo", "demo123").first()
            // Three songs are enough for next, previous, and a queue item after the current one.
            repository.getPlaylistSongs(ROAD_TRIP).first().data.take(3)
        }
        rule.setContent { NowPlayingScreen(viewModel, onBackClick = {}) }
        // Binding is asynchronous, so the screen's view model must be checked for the same service
        // object before controls are clicked.
        waitFor { viewModel.musicService == service }
    }

    @After
    fun tearDown() {
        host.destroy()
        server.stop()
    }

    /**
     * Polls the condition every 10 ms for up to 20 seconds.
     */
    private fun waitFor(condition: () -> Boolean) = rule.waitFor(null, 20_000, 10, condition)

    private fun click(description: String) = rule.onNodeWithContentDescription(description).performClick()

    /**
     * Repeat cycles NONE → ALL → ONE → NONE. The queue manager changes synchronously on the click,
     * which the assert checks at once, while the view model's flow only catches up later.
     */
    private fun clickRepeat(expected: RepeatMode) {
        click("Repeat")
        assertEquals(expected, service.queueManager.repeatMode.value)
        waitFor { viewModel.repeatMode.value == expected }
    }

    private fun play() {
        app.startService(
            Intent(app, MusicService::class.java).setAction(MusicService.ACTION_SET_SEARCH_RESULTS)
                .putParcelableArrayListExtra(MusicService.EXTRA_SEARCH_RESULTS, ArrayList(songs)).putExtra("START_INDEX", 0)
        )
        // Hands the queued start intent to the hosted service; without this the service never sees
        // ACTION_SET_SEARCH_RESULTS.
        host.deliverStartedServices()
        waitFor { service.currentSong == songs[0] && viewModel.currentSong.value == songs[0] }
    }

    @Test
    fun controlsActOnThePlayerAndQueue() {
        // Two clicks from the default NONE reach ONE before anything plays.
        clickRepeat(RepeatMode.ALL)
        clickRepeat(RepeatMode.ONE)
        play()
        rule.onNodeWithText(songs[0].title).assertExists()
        click("Next")
        waitFor { service.currentSong == songs[1] && viewModel.currentIndex.value == 1 }
        rule.onNodeWithText(songs[1].title).assertExists()
        click("Previous")
        waitFor { service.currentSong == songs[0] }
        click("Shuffle")
        waitFor { service.queueManager.isShuffleEnabled.value && viewModel.isShuffleEnabled.value }
        // A third click returns to NONE, so the queue can now run out and stay ended.
        clickRepeat(RepeatMode.NONE)

        // With no next song and STATE_ENDED reached, nothing more will move the player. The view
        // model's duration must match the service's so the slider maps fractions onto the same
        // range.
        waitFor { !service.queueManager.hasNext && service.player!!.playbackState == Player.STATE_ENDED && viewModel.duration.value == service.duration }
        val seeks = mutableListOf<Long>()
        // Only seek discontinuities are recorded, so automatic transitions between songs do not
        // enter the list.
        service.player!!.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += new.positionMs
            }
        })
        // onNode requires exactly one node with a progress range, i.e. the seek bar. Setting 0.5
        // should seek to half the duration, e.g. 180000 ms → 90000 ms.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        // Exactly one seek, to the truncated half-duration position.
        waitFor { seeks == listOf((service.duration * 0.5f).toLong()) }
    }

    @Test
    fun queueItemsPlayRemoveAndClear() {
        // Two clicks give repeat ONE, without the per-click checks clickRepeat makes.
        click("Repeat")
        click("Repeat")
        play()
        click("Queue")
        // Tapping an entry in the opened queue jumps playback to that song, here index 2.
        rule.onNodeWithText(songs[2].title).performClick()
        waitFor { service.currentSong == songs[2] && viewModel.currentIndex.value == 2 }
        // Removing a song before the current one shifts the current index from 2 to 1, while the
        // same song keeps playing.
        click("Remove ${songs[0].title}")
        waitFor { viewModel.queue.value == songs.drop(1) && viewModel.currentIndex.value == 1 }
        assertEquals(songs[2], service.currentSong)
        // Clear empties both the view model's queue and the service's queue manager.
        rule.onNodeWithText("Clear").performClick()
        waitFor { viewModel.queue.value.isEmpty() }
        assertEquals(emptyList<Song>(), service.queueManager.currentQueue.value)
    }

    private companion object {
        const val ROAD_TRIP = "dddddddd-0000-4000-8000-000000000002"
    }
}
