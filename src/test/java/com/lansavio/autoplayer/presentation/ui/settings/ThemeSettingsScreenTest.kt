/*
 * Flips the dark theme switch and picks the Panda palette on the settings screen. It then checks
 * that the shared ThemeManager reports both, along with the matching AppTheme. A freshly
 * constructed ThemeManager must read the same values back, which shows the choices persist beyond
 * the shared instance.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.lansavio.autoplayer.ui.theme.AppTheme
import com.lansavio.autoplayer.ui.theme.ColorPalette
import com.lansavio.autoplayer.ui.theme.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeSettingsScreenTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun darkSwitchAndPaletteAreAppliedAndKept() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = ThemeManager.getInstance(context)
        rule.setContent { ThemeSettingsScreen(onNavigateBack = {}) }
        // The starting value is read rather than assumed, so the test holds whichever mode was
        // stored before.
        val dark = manager.isDarkTheme().value
        rule.onNodeWithText("Dark theme").performClick()
        // The option may be outside the visible area, so it is scrolled into view before the
        // click.
        rule.onNodeWithText("Panda").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(!dark, manager.isDarkTheme().value)
        assertEquals(ColorPalette.PANDA, manager.currentPalette.value)
        assertEquals(AppTheme.PANDA, manager.currentTheme)
        // A new instance, not getInstance, so its values can only come from storage.
        val restarted = ThemeManager(context)
        assertEquals(!dark, restarted.isDarkTheme().value)
        assertEquals(ColorPalette.PANDA, restarted.currentPalette.value)
    }
}
