/*
 * Runs the whole MainActivity under Robolectric on a fixed 411×891 dp screen. A StubMusicServer
 * serves the network and ServiceHost does Android's part for MusicService. Tests begin through
 * launchAndSignIn, which fills the login form and waits for home. StartExample extends this class
 * to reuse that setup. Waits go through waitFor with the host, so started-service intents reach
 * the service and the main looper's clock advances while the UI is polled.
 */
package com.lansavio.autoplayer.presentation.ui

import android.app.Application
import android.media.AudioManager
import androidx.media3.common.Player
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.ServiceHost
import com.lansavio.autoplayer.waitFor
import com.lansavio.autoplayer.data.AuthenticationManager
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.util.MEDIA_PERMISSION
import musicserver.StubMusicServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
open class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()
    protected val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubMusicServer().apply { start(0) }
    private val host = ServiceHost(app)
    protected lateinit var scenario: ActivityScenario<MainActivity>

    init {
        NetworkModule.clearAuthToken()
        // The media permission is granted before launch, so tapping a song plays it instead of
        // first asking for permission.
        shadowOf(app).grantPermissions(MEDIA_PERMISSION)
    }

    /**
     * scenario is lateinit, so a test that never launches the activity would make close() throw
     * here.
     */
    @After fun tearDown() {
        scenario.close()
        host.destroy()
        server.stop()
    }

    private fun ComposeTestRule.waitForText(text: String) = waitFor(host) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Requiring a "Next" button below the title tells the mini player apart from a list row
     * showing the same song.
     */
    private fun miniPlayer(title: String) = hasText(title) and hasAnyDescendant(hasContentDescription("Next"))

    protected fun launchAndSignIn() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The login form gets the server root, without the /api/v1/ suffix that baseUrl adds.
        rule.onNodeWithText("Server URL").performTextInput(server.baseUrl().removeSuffix("/api/v1/"))
        rule.onNodeWithText("Email or Username").performTextInput("demo")
        rule.onNodeWithText("Password").performTextInput("demo123")
        rule.onNodeWithText("Login").performClick()
        rule.waitForText("Night Mix")
    }

    @Test fun signInReachesHomeAndARestartOpensHome() {
        launchAndSignIn()
        scenario.close()
        // The in-memory token is cleared before relaunching. Reaching home again therefore shows
        // the restart restores the session without the token the first launch left in
        // NetworkModule.
        NetworkModule.clearAuthToken()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Road Trip")
    }

    @Test fun themeButtonCyclesLightDarkVioletPanda() {
        launchAndSignIn()
        // Each step clicks the button labelled with the current theme and expects the next theme's
        // label. The fourth step comes back to LIGHT, closing a cycle of four.
        for ((from, to) in listOf("LIGHT" to "DARK", "DARK" to "LANDSCAPE_VIOLET", "LANDSCAPE_VIOLET" to "PANDA", "PANDA" to "LIGHT")) {
            rule.onNodeWithContentDescription("Theme: $from").performClick()
            rule.onNodeWithContentDescription("Theme: $to").assertExists()
        }
    }

    @Test fun miniPlayerActsOnPlaybackAndOpensNowPlaying() {
        launchAndSignIn()
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        // Without audio focus the service loads each song but holds it, so every step's result stays put.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        rule.onNodeWithText("Tiny").performClick()
        val player = host.service.player!!
        // Waits until the first song is loaded and the mini player shows its title.
        rule.waitFor(host) { player.playbackState == Player.STATE_READY && rule.onAllNodes(miniPlayer(host.service.currentSong!!.title)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Next").performClick()
        // After Next the second song (index 1) is loaded. Focus is still refused, so it stays
        // paused.
        rule.waitFor(host) { host.service.queueManager.currentIndex.value == 1 && player.playbackState == Player.STATE_READY }
        assertFalse(host.service.isPlaying)
        // Focus is granted for the next request, so Play now starts the song, and the wait runs
        // until it has played to the end.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        rule.onNodeWithContentDescription("Play").performClick()
        rule.waitFor(host) { player.playbackState == Player.STATE_ENDED }
        // Clicking the mini player opens Now Playing, which is recognised by its Repeat button.
        rule.onNode(miniPlayer(host.service.currentSong!!.title)).performClick()
        rule.waitFor(host) { rule.onAllNodes(hasContentDescription("Repeat")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun logoutReturnsToLoginWithAnEmptyBackStack() {
        launchAndSignIn()
        rule.onNodeWithContentDescription("Log out").performClick()
        rule.waitForText("Password")
        assertFalse(AuthenticationManager(app).isAuthenticated.value)
        // Back from the login screen finishes the activity, showing logout left nothing behind it
        // on the back stack.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
    }
}
