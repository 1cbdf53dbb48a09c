/*
 * Drives MusicService directly under Robolectric against a stub server. Services are built from
 * start intents with ServiceController, and the main looper is advanced in fake time while HTTP
 * loads run in real time. The setup logs in and fetches the small TINY playlist. The tests cover
 * playlist and search queues, next-page fetching, audio focus loss, the media browser tree and
 * play-from-media-id, scrobbling, and stop and clear. Every controller is recorded in services so
 * tearDown destroys it before the server stops.
 */
package com.lansavio.autoplayer.service

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.media.session.ISessionCallback
import android.media.session.MediaSession
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.data.repository.MusicRepository
import com.lansavio.autoplayer.domain.model.Song
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import musicserver.StubMusicServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubMusicServer()
    /**
     * Collected by start and the browser test so every created service is destroyed after each
     * test.
     */
    private val services = mutableListOf<ServiceController<MusicService>>()
    private lateinit var tiny: List<Song>

    @Before
    fun setUp() {
        server.start(0)
        NetworkModule.setBaseUrl(server.baseUrl())
        tiny = runBlocking {
            MusicRepository(app).login("demo", "demo123").first()
            // Fetched straight from the API, not through the repository, so only the song list is
            // kept.
            NetworkModule.musicApi.getPlaylistSongs(TINY).data
        }
    }

    @After
    fun tearDown() {
        services.forEach { it.destroy() }
        server.stop()
    }

    /** Idles the main looper in small steps of fake time while real time passes for the HTTP loads. */
    private fun idleUntil(condition: () -> Boolean) {
        // The deadline is in real time, because the HTTP responses being waited for arrive in real
        // time.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            // Each pass advances 10 ms of fake time, then sleeps 10 ms of real time so background
            // network work can progress. A hundred passes is about 1 s of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * NEXT_PAGE is always 2, meaning the page after the given songs. hasMore tells the service
     * whether that page exists.
     */
    private fun playlistIntent(id: String, songs: List<Song>, start: Int = 0, hasMore: Boolean = false) =
        Intent(app, MusicService::class.java).setAction(MusicService.ACTION_SET_PLAYLIST)
            .putParcelableArrayListExtra(MusicService.EXTRA_PLAYLIST, ArrayList(songs))
            .putExtra("START_INDEX", start).putExtra("PLAYLIST_ID", id).putExtra("NEXT_PAGE", 2).putExtra("HAS_MORE", hasMore)

    private fun searchIntent(songs: List<Song>, start: Int = 0) =
        Intent(app, MusicService::class.java).setAction(MusicService.ACTION_SET_SEARCH_RESULTS)
            .putParcelableArrayListExtra(MusicService.EXTRA_SEARCH_RESULTS, ArrayList(songs)).putExtra("START_INDEX", start)

    /**
     * create then startCommand delivers the intent through onStartCommand with flags 0 and startId
     * 1.
     */
    private fun start(intent: Intent): ServiceController<MusicService> =
        Robolectric.buildService(MusicService::class.java, intent).create().startCommand(0, 1).also { services += it }

    /**
     * Counts hits on the song's stream endpoint; each load of a song should add exactly one.
     */
    private fun streamRequests(song: Song) = server.requestCount("/api/v1/songs/${song.id}/stream")

    /** Holds the first song paused until it is loaded, as Robolectric's AudioTrack plays far faster than real time. */
    private fun startPaused(intent: Intent) = start(intent).get().apply {
        pausePlayback()
        // Waits in pause until the player reports STATE_READY, so resumePlayback starts from a
        // loaded stream.
        idleUntil { player!!.playbackState == Player.STATE_READY }
        resumePlayback()
    }

    @Test
    fun setPlaylistPlaysFirstStreamAndNextMovesOn() {
        val service = startPaused(playlistIntent(TINY, tiny))
        // The service's duration comes from the loaded media and must equal the server's
        // durationMs.
        assertEquals(tiny[0].durationMs.toLong(), service.duration)
        assertTrue(service.isPlaying)
        assertEquals(MusicService.PlaybackContext.PLAYLIST, service.currentPlaybackContext)
        assertEquals(1, streamRequests(tiny[0]))
        // A controller on the session token reads the playback state that the service publishes to
        // its media session.
        val session = MediaControllerCompat(app, service.sessionToken!!)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.playbackState.state)
        // A position above zero shows playback actually advanced after the resume.
        idleUntil { service.currentPosition > 0 }

        service.skipToNext()
        // Skipping loads the next song's stream once; its arrival is what the wait keys on.
        idleUntil { streamRequests(tiny[1]) == 1 }
        assertEquals(tiny[1], service.currentSong)
        assertEquals(1, service.queueManager.currentIndex.value)
    }

    @Test
    fun nextPageIsFetchedWhenThePlaylistQueueRunsOut() {
        val page = runBlocking { NetworkModule.musicApi.getPlaylistSongs(NIGHT_MIX).data }
        // Starts at index 19, the last song of the 20-song page, with hasMore true. It is not held
        // paused, so the song ends quickly and the service must fetch page 2.
        val service = start(playlistIntent(NIGHT_MIX, page, start = 19, hasMore = true)).get()
        idleUntil { service.queueManager.currentIndex.value >= 20 }
        assertEquals(1, streamRequests(page[19]))
        // Two playlist requests: the test's own fetch above and the service's fetch of page 2.
        assertEquals(2, server.requestCount("/api/v1/playlists/$NIGHT_MIX/songs"))
        assertEquals(26, service.queueManager.currentQueue.value.size)
        assertEquals(26, service.playlistManager.currentPlaylist.value.size)
        // The page counter moves from the NEXT_PAGE value of 2 to 3 after one fetch.
        assertEquals(3, service.nextPlaylistPage)
    }

    @Test
    fun focusLossPausesAfterFiveRefusedReclaims() {
        val service = startPaused(searchIntent(tiny.take(1)))
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        // Every later focus request is refused, so each attempt to reclaim focus fails.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        // Calls the listener the service registered, as the system would on a transient loss.
        audio.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)

        // At 2 s of fake time the player still intends to play while reclaims are being refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))
        assertTrue(service.player!!.playWhenReady)
        // By 3 s the refused reclaims have ended in a pause without focus, yet the song stays
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        assertFalse(service.player!!.playWhenReady)
        assertFalse(service.hasAudioFocus)
        assertEquals(tiny[0], service.currentSong)
    }

    @Test
    fun browsingRootPlaylistSongsAndPlayingFromMediaId() {
        // Created without a start intent, since the browser reaches it only through binding.
        val controller = Robolectric.buildService(MusicService::class.java).create().also { services += it }
        val component = ComponentName(app, MusicService::class.java)
        // Robolectric returns this binder, the service's reply for the media browser interface, to
        // any bind to the component.
        shadowOf(app).setComponentNameAndServiceForBindService(
            component, controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        val browser = MediaBrowserCompat(app, component, MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        idleUntil { browser.isConnected }
        // Subscribes, idles until the children arrive, then unsubscribes, so each call leaves no
        // subscription behind.
        fun children(id: String): List<MediaBrowserCompat.MediaItem> {
            var items: List<MediaBrowserCompat.MediaItem>? = null
            browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                    items = children
                }
            })
            idleUntil { items != null }
            browser.unsubscribe(id)
            return items!!
        }

        // The root has exactly these two children, in this order.
        assertEquals(listOf("Browse playlists", "Recently played"), children("root").map { it.description.title.toString() })
        // single fails unless exactly one playlist is titled Tiny.
        val playlist = children(MusicService.PLAYLISTS_ID).single { it.description.title == "Tiny" }
        assertTrue(playlist.isBrowsable)
        val songs = children(playlist.mediaId!!)
        // Song media ids are the songs' ids as strings, in playlist order.
        assertEquals(tiny.map { it.id.toString() }, songs.map { it.mediaId })

        // Robolectric's MediaController does not reach the session, so the call enters where the system would make it.
        val service = controller.get()
        // Reads the private mediaSession field and the framework session's mCbStub by reflection;
        // both field names must match the code at run time.
        val session = MusicService::class.java.getDeclaredField("mediaSession").apply { isAccessible = true }
            .get(service) as MediaSessionCompat
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }
            .get(session.mediaSession) as ISessionCallback
        // The test process's own package, pid and uid are passed as the caller, and the second
        // song's media id is requested.
        stub.onPlayFromMediaId(app.packageName, Process.myPid(), Process.myUid(), songs[1].mediaId, null)
        idleUntil { streamRequests(tiny[1]) == 1 }
        assertEquals(tiny[1], service.currentSong)
        // After playing from media id, the recent list holds only that song.
        assertEquals(listOf(tiny[1].id.toString()), children(MusicService.RECENT_ID).map { it.mediaId })
    }

    @Test
    fun finishedSongIsScrobbledOnce() {
        // Not held paused, so the single song plays to its end quickly.
        val service = start(searchIntent(tiny.take(1))).get()
        idleUntil { service.player!!.playbackState == Player.STATE_ENDED && server.scrobbles().isNotEmpty() }
        // A further 500 ms of fake time gives a duplicate scrobble a chance to appear before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Exactly one scrobble, carrying the song's id and the logged-in user.
        assertEquals(listOf(tiny[0].id.toString() to "demo"), server.scrobbles().map { it.songId() to it.user() })
    }

    @Test
    fun stopThenClearQueue() {
        val service = startPaused(searchIntent(tiny, start = 1))
        assertTrue(service.isPlaying)
        assertEquals(tiny[1], service.currentSong)
        assertEquals(MusicService.PlaybackContext.SEARCH, service.currentPlaybackContext)

        // Called directly with startIds 2 and 3, after the controller's startId 1.
        service.onStartCommand(Intent(MusicService.ACTION_STOP), 0, 2)
        // Stop leaves the player idle, with no current song and context NONE, but keeps the queue.
        assertEquals(Player.STATE_IDLE, service.player!!.playbackState)
        assertFalse(service.isPlaying)
        assertNull(service.currentSong)
        assertEquals(MusicService.PlaybackContext.NONE, service.currentPlaybackContext)
        assertEquals(tiny, service.queueManager.currentQueue.value)

        service.onStartCommand(Intent(MusicService.ACTION_CLEAR_QUEUE), 0, 3)
        assertEquals(emptyList<Song>(), service.queueManager.currentQueue.value)
        // Clear empties the queue and sets the index to -1, meaning no current item.
        assertEquals(-1, service.queueManager.currentIndex.value)
    }

    private companion object {
        const val TINY = "dddddddd-0000-4000-8000-000000000003"
        const val NIGHT_MIX = "dddddddd-0000-4000-8000-000000000001"
    }
}
