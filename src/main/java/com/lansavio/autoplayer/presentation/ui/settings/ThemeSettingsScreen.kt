/*
 * Builds the theme settings screen: a scaffold with a top bar over a lazy column of two cards, one
 * with the dark theme and dynamic colour switches and one listing the palettes. The theme manager
 * is remembered from the current context, and the theme state is then remembered from that
 * manager. Both are handed to each card. The cards read the current values from the state and send
 * every change to the manager, so what they show follows the state rather than the tap itself.
 */
package com.lansavio.autoplayer.presentation.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.ui.theme.ColorPalette
import com.lansavio.autoplayer.ui.theme.ThemeManager
import com.lansavio.autoplayer.ui.theme.ThemeState
import com.lansavio.autoplayer.ui.theme.rememberThemeManager
import com.lansavio.autoplayer.ui.theme.rememberThemeState

/** A palette as the settings screen shows it: its name and the colours of its light scheme. */
internal class PaletteOption(val palette: ColorPalette, val name: String) {
    /**
     * Computed once from the light scheme's primary, secondary and tertiary colours, so the
     * swatches stay the same while the dark theme is on.
     */
    val colors: List<Color> = palette.lightScheme.run { listOf(primary, secondary, tertiary) }
}

/**
 * The cards appear in this order, and a palette can be picked on this screen only if it is listed
 * here.
 */
private val paletteOptions = listOf(
    PaletteOption(ColorPalette.DEFAULT, "Default"),
    PaletteOption(ColorPalette.LANDSCAPE_VIOLET, "Landscape Violet"),
    PaletteOption(ColorPalette.PANDA, "Panda"),
)

/** Dark theme and dynamic colour switches, then the palette cards; every change goes to the shared ThemeManager. */
@Composable
fun ThemeSettingsScreen(onNavigateBack: () -> Unit) {
    // The theme state is derived from this manager, so the manager has to be remembered first.
    val themeManager = rememberThemeManager(LocalContext.current)
    val themeState = rememberThemeState(themeManager)
    Scaffold(topBar = { ThemeSettingsScreenTopBar(onNavigateBack)() }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each card is its own lazy item, with the switches card first and the palette card
            // second.
            item(content = firstThemeCardItem(themeState, themeManager))
            item(content = secondThemeCardItem(themeState, themeManager))
        }
    }
}

@Composable
internal fun FirstThemeCardContent(themeState: ThemeState, themeManager: ThemeManager) {
    Column(Modifier.padding(16.dp)) {
        Text("Appearance", style = MaterialTheme.typography.titleMedium)
        // Both switches show what the theme state holds, so a tap shows up only once the manager's
        // change has reached that state.
        SwitchRow(stringResource(R.string.dark_theme), themeState.isDarkTheme, DarkThemeSwitchListener(themeManager))
        SwitchRow(stringResource(R.string.dynamic_colors), themeState.isDynamicColorEnabled, DynamicColorChangeHandler(themeManager))
    }
}

/** The whole row toggles, so the label is part of the switch for taps and screen readers. */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, Modifier.weight(1f))
        // A null handler leaves the switch display-only, so the row's toggleable is the single tap
        // target and a tap is not handled twice.
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
internal fun SecondThemeCardContent(themeState: ThemeState, themeManager: ThemeManager) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Color palette", style = MaterialTheme.typography.titleMedium)
        // A card counts as selected when its palette equals the state's palette; the three
        // palettes differ, so at most one card is marked.
        paletteOptions.forEach { option ->
            PaletteCardContent(option, option.palette == themeState.palette, PaletteSelectAction(themeManager, option))()
        }
    }
}

@Composable
internal fun PaletteCard(paletteOption: PaletteOption, isSelected: Boolean, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // The selected card gets a 2dp border in the primary colour and the others a 1dp
    // outline-variant border, in addition to the check icon.
    OutlinedCard(
        onClick = PaletteCardOnClick(onClick),
        modifier = Modifier.fillMaxWidth(),
        border = if (isSelected) BorderStroke(2.dp, colors.primary) else BorderStroke(1.dp, colors.outlineVariant)
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One 24dp circle for each of the three swatches, placed before the name, which takes
            // the remaining width.
            paletteOption.colors.forEach { ColorCircleContent(it, 24.dp)() }
            Text(paletteOption.name, Modifier.weight(1f))
            if (isSelected) Icon(Icons.Default.Check, contentDescription = "Selected")
        }
    }
}

@Composable
internal fun ColorCircle(color: Color, size: Dp) {
    // Clipping before the background keeps the fill inside the circle; in the other order the
    // background would be painted as a square.
    Box(Modifier.size(size).clip(CircleShape).background(color))
}
