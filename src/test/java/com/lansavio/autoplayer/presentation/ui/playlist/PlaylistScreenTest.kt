/*
 * Opens a playlist in PlaylistScreen against the stub server, with a hosted MusicService, and
 * checks the header, paging, playback, seeking and favouriting. The setup logs in, grants the
 * media permission, starts the load from a LaunchedEffect and waits for the first page of 20
 * songs. The playlist has 26 songs, so scrolling to the end of the first page brings in the
 * remaining 6. Playback checks read the hosted service directly, and UI checks query nodes by text
 * or content description.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import android.app.Application
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.ServiceHost
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.data.repository.MusicRepository
import com.lansavio.autoplayer.playWhenLoaded
import com.lansavio.autoplayer.presentation.ui.SeekAction
import com.lansavio.autoplayer.presentation.ui.home.HomeViewModel
import com.lansavio.autoplayer.service.MusicService
import com.lansavio.autoplayer.util.MEDIA_PERMISSION
import com.lansavio.autoplayer.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import musicserver.StubMusicServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlaylistScreenTest {
    @get:Rule val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The server is started when the test instance is built; its base URL is applied to
     * NetworkModule in the setup.
     */
    private val server = StubMusicServer().apply { start(0) }
    private val viewModel = PlaylistViewModel()
    private val host = ServiceHost(app)

    @Before
    fun openNightMix() {
        NetworkModule.setBaseUrl(server.baseUrl())
        runBlocking { MusicRepository(app).login("demo", "demo123").first() }
        // Granted before the content is set, so the screen is composed with the permission already
        // held.
        shadowOf(app).grantPermissions(MEDIA_PERMISSION)
        rule.setContent {
            // LaunchedEffect(Unit) runs once on first composition, so the load starts from inside
            // the composed screen.
            LaunchedEffect(Unit) { viewModel.loadPlaylist(NIGHT_MIX) }
            PlaylistScreen(viewModel, onNavigateBack = {})
        }
        // The setup only finishes once the first page has arrived, so every test starts with
        // exactly 20 songs.
        rule.waitFor { viewModel.songs.value.size == 20 }
    }

    @After
    fun tearDown() {
        host.destroy()
        server.stop()
    }

    @Test
    fun showsHeaderAndFirstPageAndPlaysTheFirstSongThenATappedOne() {
        // Repeat ONE (NONE → ALL → ONE): a song that ends, however fast Robolectric plays it, stays current.
        repeat(2) { host.service.queueManager.toggleRepeatMode() }
        rule.onNodeWithText("Everything after dark").assertIsDisplayed()
        // The header shows the playlist's total of 26 even though only 20 songs are loaded.
        rule.onNodeWithText("26 songs •", substring = true).assertIsDisplayed()
        val songs = viewModel.songs.value
        rule.playWhenLoaded(host)
        assertEquals(songs[0], viewModel.currentSong.value)
        assertTrue(host.service.isPlaying)
        assertEquals(MusicService.PlaybackContext.PLAYLIST, host.service.currentPlaybackContext)
        rule.onNodeWithContentDescription("Now playing").assertIsDisplayed()

        // Scrolling first makes sure item 2 is composed before it is looked up and clicked.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(2)
        rule.onNodeWithText(songs[2].title, substring = true).performClick()
        rule.playWhenLoaded(host)
        assertEquals(songs[2], host.service.currentSong)
        assertTrue(host.service.isPlaying)
        // Tapping one song queues the whole loaded page of 20, not just that song.
        assertEquals(20, host.service.queueManager.currentQueue.value.size)
        // The view model's skip moves the service on, and its current song follows to index 3.
        viewModel.skipToNext()
        rule.waitFor { viewModel.currentSong.value == songs[3] }
    }

    @Test
    fun nowPlayingSeekMovesThePlaylistTrackWhileHomeIsNotPlaying() {
        // Repeat ONE, as in the first test, so the song stays current however fast it plays.
        repeat(2) { host.service.queueManager.toggleRepeatMode() }
        rule.playWhenLoaded(host)
        val duration = host.service.duration
        // The action is called with fraction 0.5 while the Home view model's flag is false, so the
        // seek must reach the playlist's player: a 200000 ms song goes to 100000 ms.
        SeekAction(duration, HomeViewModel(), mutableStateOf(false), viewModel)(0.5f)
        assertEquals((duration * 0.5f).toLong(), host.service.currentPosition)
    }

    @Test
    fun scrollingLoadsTheNextPageAndRefreshGoesBackToTheTop() {
        val first = viewModel.songs.value[0].title
        // Index 19 is the last loaded item; reaching it triggers the next page, taking the list
        // from 20 to 26.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(19)
        rule.waitFor { viewModel.songs.value.size == 26 }
        // After the scroll, the first song is off screen and no longer has a node.
        rule.onNodeWithText(first).assertDoesNotExist()
        rule.onNodeWithContentDescription("Refresh").performClick()
        // Refresh reloads only the first page. The wait also needs shouldScrollToTop to be false
        // again before the first title is checked.
        rule.waitFor { viewModel.songs.value.size == 20 && !viewModel.shouldScrollToTop.value }
        rule.onNodeWithText(first).assertIsDisplayed()
    }

    @Test
    fun favouriteUpdatesServerListAndSaysSo() {
        val song = viewModel.songs.value[0]
        // Index 0 is the first song's Favorite button, matching the song read just above.
        rule.onAllNodesWithContentDescription("Favorite")[0].performClick()
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "Favorited Song" }
        // The change must show in three places: the server's starred state, the view model's copy
        // of the song, and the button on that song's row, now labelled Unfavorite.
        assertEquals(true, server.isStarred(song.id.toString()))
        assertEquals(true, viewModel.songs.value[0].starred)
        rule.onNode(hasContentDescription("Unfavorite") and hasParent(hasText(song.title, substring = true))).assertExists()
    }

    private companion object {
        const val NIGHT_MIX = "dddddddd-0000-4000-8000-000000000001"
    }
}
