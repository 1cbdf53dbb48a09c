package com.lansavio.autoplayer.presentation.ui.home

import android.app.Application
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.content.IntentCompat
import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.ServiceHost
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.data.repository.MusicRepository
import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.playWhenLoaded
import com.lansavio.autoplayer.service.MusicService
import com.lansavio.autoplayer.util.MEDIA_PERMISSION
import com.lansavio.autoplayer.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import musicserver.StubMusicServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** A tall screen, so the playlists and the albums below them are all laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class HomeScreenTest {
    /**
     * An Android compose rule is used so that rule.activity exists. The permission test reads and
     * answers its permission request through that activity.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubMusicServer().apply { start(0) }
    /**
     * A fresh service host is made for each test and destroyed in tearDown, along with the server.
     */
    private val host = ServiceHost(app)
    /**
     * The view model is built bare. setUp gives it the signed-in user, and only show() puts it on
     * screen.
     */
    private val vm = HomeViewModel()
    /**
     * Records the id that HomeScreen passes to onPlaylistClick.
     */
    private var openedPlaylist: String? = null

    @Before
    fun setUp() {
        NetworkModule.setBaseUrl(server.baseUrl())
        // Login runs to completion on the test thread, so the view model has the user before any
        // test composes the screen.
        vm.setUser(runBlocking { MusicRepository(app).login("demo", "demo123").first() }.user)
    }

    @After
    fun tearDown() {
        host.destroy()
        server.stop()
    }

    private fun show(granted: Boolean = true) {
        // The permission must be granted before composing. With granted = false, the first song
        // tap asks for it instead.
        if (granted) shadowOf(app).grantPermissions(MEDIA_PERMISSION)
        rule.setContent { HomeScreen(vm, onPlaylistClick = { openedPlaylist = it }, globalCurrentSong = null) }
    }

    /** Waits for [text] while the main looper's clock moves on, which the debounces and HTTP replies need. */
    private fun until(text: String, condition: () -> Boolean = { true }) = rule.waitFor(timeout = 15_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() && condition()
    }

    private fun search(query: String) = rule.onNodeWithText("Search").performTextInput(query)

    /** The songs of the next queue sent to the service, once the view model has sent it. */
    private fun queued(): List<Song> {
        // peek leaves the intent queued. nextStartedService then takes it off, so the next call to
        // queued() sees the following intent.
        rule.waitFor { shadowOf(app).peekNextStartedService() != null }
        // The !! fails the test if the intent has no search-results extra.
        return IntentCompat.getParcelableArrayListExtra(shadowOf(app).nextStartedService, MusicService.EXTRA_SEARCH_RESULTS, Song::class.java)!!
    }

    @Test
    fun userAndPlaylistsAreListed() {
        show()
        until("Tiny")
        rule.onNodeWithText("demo").assertExists()
        rule.onNodeWithText("Night Mix").assertExists()
        // The stub lists only playlists that have no owner or are owned by the signed-in user,
        // which makes three for demo.
        assertEquals(3, vm.playlists.value.size)
        rule.onNodeWithText("Road Trip").performClick()
        // The click must report the playlist's id as a string.
        assertEquals(vm.playlists.value.single { it.name == "Road Trip" }.id.toString(), openedPlaylist)
    }

    @Test
    fun searchShowsPagedResultsAndClearingResets() {
        show()
        search("night")
        // "night" matches 22 songs, and the first page of 20 is shown as "1–20 of 22".
        until("1–20 of 22 results")
        // Scrolling down to index 19 makes the next page load. The header then reads 21–22, and
        // the view model holds all 22 songs.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(19)
        until("21–22 of 22 results") { vm.songs.value.size == 22 }
        // Clearing the text returns to the home content with the song list emptied, and the paging
        // header disappears.
        rule.onNodeWithText("night").performTextClearance()
        until("Night Mix") { vm.songs.value.isEmpty() }
        assertEquals(0, rule.onAllNodesWithText("21–22 of 22 results").fetchSemanticsNodes().size)
    }

    @Test
    fun artistShowsAlbumsAlbumSongsAndFiltersSearch() {
        show()
        // "Aur" only needs to be part of the artist's name for the search to list them.
        rule.onNodeWithText("Artist").performTextInput("Aur")
        until("Aurora Lane")
        rule.onNodeWithText("Aurora Lane").performClick()
        until("1–3 of 3 albums")
        // The view model's albums must come newest first.
        assertEquals(listOf(2023, 2019, 2016), vm.albums.value.map { it.releaseYear })
        rule.onNodeWithText("Late Bloom").performClick()
        until("1–4 of 4 songs")
        rule.onNodeWithText("Night Garden").assertExists()
        // Back from an album's songs returns to the artist's album list, not further.
        rule.onNodeWithContentDescription("Back").performClick()
        until("1–3 of 3 albums")
        // Done leaves album browsing and lists every song by the artist, 22 in all, with the first
        // 20 loaded.
        rule.onNodeWithText("Done").performClick()
        until("1–20 of 22 songs")
        // The list holds the "Playlists" title, three playlists, then the artist's songs.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(23)
        // Index 23 is the 20th song after those four rows, the end of page one. Scrolling there
        // loads page two, bringing the count to 22.
        until("21–22 of 22 songs") { vm.songs.value.size == 22 }
        val artistSongs = vm.songs.value
        // Intents sent by earlier steps are dropped, so queued() returns the one Play All sends.
        shadowOf(app).clearStartedServices()
        rule.onNodeWithText("Play All").performClick()
        // Play All must queue the artist's songs in the order shown.
        assertEquals(artistSongs, queued())
        rule.onNodeWithText("Shuffle").performClick()
        // Shuffle queues the same songs, compared as sets because the order may change.
        assertEquals(artistSongs.toSet(), queued().toSet())
        search("night")
        // With the artist still chosen, the search is limited to that artist's 10 matching songs.
        until("1–10 of 10 results") { vm.songs.value.all { it.artist == "Aurora Lane" } }
    }

    @Test
    fun browsingAnAlbumBeforeTheRepositoryIsSetLeavesNothingLoading() {
        // show() is never called here, so no screen is composed. The view model has only the user
        // from setUp.
        vm.browseAlbumSongs(Album(UUID.randomUUID(), "Late Bloom"))
        // Runs the main looper for one 50 ms step, so work started by the call can finish before
        // isLoading is read.
        rule.waitFor { true }
        assertFalse(vm.isLoading.value)
    }

    @Test
    fun tappingASongAsksPermissionThenQueuesTheListAndTheServicePlaysIt() {
        show(granted = false)
        search("night")
        until("1–20 of 22 results")
        shadowOf(app).clearStartedServices()
        val song = vm.songs.value[1]
        rule.onNodeWithText(song.title).performClick()
        // Without the permission the tap must not start the service.
        assertNull(shadowOf(app).nextStartedService)
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(MEDIA_PERMISSION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(MEDIA_PERMISSION)
        // The grant is recorded in the shadow first. The result is then handed to the activity by
        // hand, with the request code it asked with.
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // The same tap now starts the service with the whole result list.
        rule.onNodeWithText(song.title).performClick()
        val intent = shadowOf(app).peekNextStartedService()
        assertEquals(MusicService.ACTION_SET_SEARCH_RESULTS, intent.action)
        assertEquals(vm.songs.value, IntentCompat.getParcelableArrayListExtra(intent, MusicService.EXTRA_SEARCH_RESULTS, Song::class.java))
        // START_INDEX is 1, the position of the tapped song in that list.
        assertEquals(1, intent.getIntExtra("START_INDEX", -1))
        rule.playWhenLoaded(host)
        assertTrue(host.service.isPlaying)
        assertEquals(song, host.service.currentSong)
        assertEquals(1, vm.currentSongIndex.value)
        // The stub counts every request under this path, HEAD included. Exactly one therefore
        // means the stream was fetched once.
        assertEquals(1, server.requestCount("/api/v1/songs/${song.id}/stream"))
    }

    @Test
    fun clearSearchButtonEmptiesTheFieldAndStopsPlayback() {
        show()
        until("Night Mix")
        // The clear button is hidden while the search field is empty.
        assertEquals(0, rule.onAllNodesWithContentDescription("Clear search").fetchSemanticsNodes().size)
        search("night")
        until("1–20 of 22 results")
        val song = vm.songs.value[0]
        rule.onNodeWithText(song.title).performClick()
        rule.playWhenLoaded(host)
        assertTrue(host.service.isPlaying)
        assertEquals(song, host.service.currentSong)
        rule.onNodeWithContentDescription("Clear search").performClick()
        until("Night Mix") { vm.songs.value.isEmpty() }
        assertEquals(0, rule.onAllNodesWithText("night").fetchSemanticsNodes().size)
        assertEquals(0, rule.onAllNodesWithContentDescription("Clear search").fetchSemanticsNodes().size)
        // Clearing the search must also stop playback and leave no current song.
        assertNull(host.service.currentSong)
        assertFalse(host.service.isPlaying)
    }

    @Test
    fun favouriteUpdatesTheServerAndTheRow() {
        show()
        search("Morning")
        until("Morning Tide")
        // The song starts favourited, so its button reads Unfavorite. The click must flip the row
        // to Favorite, unstar it on the server, and show a toast.
        rule.onNodeWithContentDescription("Unfavorite").performClick()
        until("Morning Tide") { rule.onAllNodesWithContentDescription("Favorite").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(server.isStarred("cccccccc-0000-4000-8000-000000000002"))
        assertEquals("Un-favorited Song", ShadowToast.getTextOfLatestToast())
        // single() also checks that "Morning" matches exactly one song.
        assertFalse(vm.songs.value.single().starred)
    }
}
