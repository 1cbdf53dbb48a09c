/*
 * Renders AboutScreen on its own and checks two things. It must list the eleven named libraries,
 * and a link button must hand its URL to the UriHandler in the composition.
 */
package com.lansavio.autoplayer.presentation.ui.about

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun listsPackagesAndOpensLink() {
        val opened = mutableListOf<String>()
        rule.setContent {
            // A UriHandler that only records URIs replaces the platform one, so a click can be
            // checked as a plain string.
            CompositionLocalProvider(LocalUriHandler provides object : UriHandler {
                override fun openUri(uri: String) { opened += uri }
            }) { AboutScreen(onNavigateBack = {}) }
        }
        listOf("Kotlin", "Jetpack Compose", "Material 3", "AndroidX Navigation", "AndroidX Lifecycle",
            "Media3 ExoPlayer", "Retrofit", "OkHttp", "Gson", "Coil", "Kotlin Coroutines")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // The button is scrolled into view before the click, because the entry may lie below the
        // visible part of the list. Exactly one URL, Retrofit's, must then be recorded.
        rule.onNodeWithContentDescription("Open Retrofit").performScrollTo().performClick()
        assertEquals(listOf("https://square.github.io/retrofit/"), opened)
    }
}
