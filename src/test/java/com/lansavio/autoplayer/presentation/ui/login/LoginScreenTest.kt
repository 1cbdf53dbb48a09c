/*
 * Drives the login screen against a local stub music server through Compose test nodes. It types a
 * server URL and credentials, checks that a bad password shows an error and that editing a field
 * clears it, then signs in with the right password through the keyboard action. After sign-in it
 * checks the callback's user and the user persisted by AuthenticationManager. It then logs out
 * through the view model and checks that both the stored user and the login state are reset.
 */
package com.lansavio.autoplayer.presentation.ui.login

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.data.AuthenticationManager
import com.lansavio.autoplayer.domain.model.AuthResponse
import musicserver.StubMusicServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule val rule = createComposeRule()
    private val server = StubMusicServer()
    /**
     * start(0) lets the server pick a free port and returns it, so the server is already running
     * when the test instance is constructed, before any test method runs.
     */
    private val url = "http://127.0.0.1:${server.start(0)}"
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each test instance starts its own server, so each one is stopped here.
     */
    @After fun tearDown() = server.stop()

    /**
     * Unlike assertExists, this returns false instead of failing when no node matches, so it can
     * be polled inside waitUntil.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun wrongPasswordShowsErrorUntilEditedAndRightOneSignsIn() {
        val viewModel = LoginViewModel()
        var signedIn: AuthResponse? = null
        rule.setContent { LoginScreen(viewModel) { signedIn = it } }
        rule.onNodeWithText("Server URL").performTextInput(url)
        // The screen shows the API base it derives from the typed URL by appending "/api/v1/".
        rule.onNodeWithText("Will use: $url/api/v1/").assertExists()
        rule.onNodeWithText("Email or Username").performTextInput("demo")
        rule.onNodeWithText("Password").performTextInput("wrong")
        rule.onNodeWithText("Login").performClick()
        val invalid = context.getString(R.string.invalid_credentials)
        // Login goes over HTTP asynchronously, so the error is polled for up to 5 seconds.
        rule.waitUntil(5000) { shown(invalid) }
        // Only the username is edited, yet the error must vanish. The server still reports the
        // username "demo" for this email below.
        rule.onNodeWithText("Email or Username").performTextReplacement("demo@example.com")
        rule.onNodeWithText(invalid).assertDoesNotExist()

        rule.onNodeWithText("Password").performTextReplacement("demo123")
        rule.onNodeWithText("Password").performImeAction()
        // waitForIdle inside the condition lets pending recomposition and callbacks run, so the
        // onLoginSuccess lambda gets a chance to set signedIn.
        rule.waitUntil(5000) { rule.waitForIdle(); signedIn != null }
        assertEquals("demo", signedIn!!.user.username)
        // A new AuthenticationManager reads what was persisted, so this checks storage rather than
        // the view model's memory.
        val stored = AuthenticationManager(context).currentUser!!
        assertEquals("demo" to url, stored.username to stored.serverUrl)

        viewModel.logout()
        assertNull(AuthenticationManager(context).currentUser)
        assertEquals(LoginState.Idle, viewModel.loginState.value)
    }
}
