/*
 * Runs MusicRepository under Robolectric against a StubMusicServer on a free local port. It checks
 * login by email or user name, the user-facing messages of failures, paging, and artist-filtered
 * search. Each test builds its own server and repository, clears NetworkModule's token, and points
 * its base URL at that server before any call. UrlParser's normalisation is checked on its own,
 * with no network.
 */
package com.lansavio.autoplayer.data.repository

import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.util.UrlParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import musicserver.StubMusicServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicRepositoryTest {
    /**
     * Port 0 lets the OS pick a free port. baseUrl reads the chosen port back, so parallel or
     * repeated runs don't clash.
     */
    private val server = StubMusicServer().apply { start(0) }
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val repository = MusicRepository(context)

    init {
        NetworkModule.clearAuthToken()
        NetworkModule.setBaseUrl(server.baseUrl().removeSuffix("api/v1/"))
    }

    @After fun tearDown() = server.stop()

    @Test fun loginByEmailOrUserNameAuthorisesLaterCalls() = runBlocking {
        val byEmail = repository.login("Demo@Example.com", "demo123").first()
        assertEquals("demo", byEmail.user.username)
        NetworkModule.clearAuthToken()
        val byName = repository.login("demo", "demo123").first()
        assertEquals(byEmail.user.id, byName.user.id)
        // getCurrentUser needs a token. After the clear only the login by user name could have set
        // one, so this shows that login authorises later calls.
        assertEquals("demo@example.com", repository.getCurrentUser().first().email)
    }

    @Test fun failuresCarryTheUserFacingMessage() = runBlocking {
        val wrongPassword = runCatching { repository.login("demo", "nope").first() }.exceptionOrNull()
        assertEquals(context.getString(R.string.invalid_credentials), wrongPassword?.message)
        val noToken = runCatching { repository.getPlaylists().first() }.exceptionOrNull()
        assertEquals(context.getString(R.string.unauthorized_access), noToken?.message)
        repository.login("demo", "demo123").first()
        // The next four requests under this path answer 500. The search therefore fails even if
        // the client repeats it up to three times, and the error must map to the server-error
        // message.
        server.failNext("/api/v1/songs/search", 500, 4)
        val serverDown = runCatching { repository.searchSongs("night").first() }.exceptionOrNull()
        assertEquals(context.getString(R.string.server_error), serverDown?.message)
    }

    @Test fun pagesAndArtistFilteredSearch() = runBlocking {
        repository.login("demo", "demo123").first()
        val playlist = repository.getPlaylists().first().data.first { it.name == "Night Mix" }
        val first = repository.getPlaylistSongs(playlist.id.toString()).first()
        val second = repository.getPlaylistSongs(playlist.id.toString(), 2).first()
        // Night Mix holds 26 songs, split 20 + 6 over two pages. totalCount reports all 26 on the
        // first page.
        assertEquals(listOf(20, 6, 26), listOf(first.data.size, second.data.size, first.meta.totalCount))
        assertTrue(first.meta.hasNext && !second.meta.hasNext)
        // 26 distinct ids across both pages shows the pages don't overlap or repeat songs.
        assertEquals(26, (first.data + second.data).map { it.id }.toSet().size)

        // single() fails unless exactly one artist name contains "nine".
        val artist = repository.searchArtists("nine").first().data.single()
        val songs = repository.searchSongsWithArtist("night", artist.id.toString()).first().data
        assertTrue(songs.isNotEmpty() && songs.all { it.artist == artist.name })
        // The unfiltered search for the same word must find more songs than the artist-filtered
        // one, proving the filter narrowed the results.
        assertTrue(repository.searchSongs("night").first().meta.totalCount > songs.size)
    }

    @Test fun serverUrlIsNormalisedToTheApiBase() {
        assertEquals("http://127.0.0.1:8080/api/v1/", UrlParser.normalizeServerUrl(" 127.0.0.1:8080 "))
        assertEquals("https://music.example.com/base/api/v1/", UrlParser.normalizeServerUrl("https://music.example.com/base/api/v1//"))
        // A blank string, a non-HTTP scheme, or a scheme with no host each give an empty string.
        assertEquals(listOf("", "", ""), listOf("  ", "ftp://host", "http://").map(UrlParser::normalizeServerUrl))
    }
}
