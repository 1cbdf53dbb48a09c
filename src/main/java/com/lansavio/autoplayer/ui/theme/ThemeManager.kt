package com.lansavio.autoplayer.ui.theme

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the dark-theme, dynamic-colour and palette choices and keeps them in SharedPreferences, so
 * they survive a restart. Screens share one manager per application through [getInstance]; a new
 * instance reads what an earlier one stored.
 */
class ThemeManager(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _currentPalette = MutableStateFlow(
        ColorPalette.entries.firstOrNull { it.name == prefs.getString(KEY_PALETTE, null) } ?: ColorPalette.DEFAULT
    )
    val currentPalette: StateFlow<ColorPalette> = _currentPalette.asStateFlow()

    /** Until the user chooses, the theme follows the system's night mode. */
    private val _isDarkTheme = MutableStateFlow(prefs.getBoolean(KEY_DARK_THEME, isSystemDark()))
    private val _isDynamicColorEnabled = MutableStateFlow(prefs.getBoolean(KEY_DYNAMIC_COLOR, false))

    /**
     * The top bar's theme, derived from the palette and dark mode: the default palette is LIGHT or
     * DARK, the others are named after their palette. Snapshot state, so Compose readers recompose.
     */
    var currentTheme by mutableStateOf(themeOf(_currentPalette.value, _isDarkTheme.value))
        private set

    fun isDarkTheme(): StateFlow<Boolean> = _isDarkTheme.asStateFlow()

    fun isDynamicColorEnabled(): StateFlow<Boolean> = _isDynamicColorEnabled.asStateFlow()

    fun setDarkTheme(enabled: Boolean) {
        Log.d(TAG, "Dark theme: $enabled")
        _isDarkTheme.value = enabled
        prefs.edit().putBoolean(KEY_DARK_THEME, enabled).apply()
        currentTheme = themeOf(_currentPalette.value, enabled)
    }

    fun setDynamicColorEnabled(enabled: Boolean) {
        Log.d(TAG, "Dynamic color: $enabled")
        _isDynamicColorEnabled.value = enabled
        prefs.edit().putBoolean(KEY_DYNAMIC_COLOR, enabled).apply()
    }

    fun setPalette(palette: ColorPalette) {
        Log.d(TAG, "Palette: $palette")
        _currentPalette.value = palette
        prefs.edit().putString(KEY_PALETTE, palette.name).apply()
        currentTheme = themeOf(palette, _isDarkTheme.value)
    }

    fun toggleDarkTheme() = setDarkTheme(!_isDarkTheme.value)

    /**
     * LIGHT and DARK select the default palette in light or dark mode; LANDSCAPE_VIOLET and PANDA
     * select their palette and keep the dark mode; SYSTEM selects the default palette in the
     * system's current night mode.
     */
    fun switchTheme(theme: AppTheme) {
        Log.d(TAG, "Switch theme: $theme")
        when (theme) {
            AppTheme.LIGHT, AppTheme.DARK, AppTheme.SYSTEM -> {
                setPalette(ColorPalette.DEFAULT)
                setDarkTheme(if (theme == AppTheme.SYSTEM) isSystemDark() else theme == AppTheme.DARK)
            }
            AppTheme.LANDSCAPE_VIOLET -> setPalette(ColorPalette.LANDSCAPE_VIOLET)
            AppTheme.PANDA -> setPalette(ColorPalette.PANDA)
        }
    }

    private fun isSystemDark() =
        (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    private fun themeOf(palette: ColorPalette, dark: Boolean) = when (palette) {
        ColorPalette.DEFAULT -> if (dark) AppTheme.DARK else AppTheme.LIGHT
        ColorPalette.LANDSCAPE_VIOLET -> AppTheme.LANDSCAPE_VIOLET
        ColorPalette.PANDA -> AppTheme.PANDA
    }

    companion object {
        private const val TAG = "ThemeManager"
        private const val PREFS_NAME = "theme_prefs"
        private const val KEY_DARK_THEME = "dark_theme"
        private const val KEY_DYNAMIC_COLOR = "dynamic_color"
        private const val KEY_PALETTE = "palette"

        private var instance: ThemeManager? = null

        /** The manager of [context]'s application; another application (a new test) gets its own. */
        fun getInstance(context: Context): ThemeManager = synchronized(this) {
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: ThemeManager(context).also { instance = it }
        }
    }
}

/**
 * Composable function to access ThemeManager.
 */
@Composable
fun rememberThemeManager(context: Context): ThemeManager {
    // Nothing is remembered here; every recomposition calls getInstance again.
    return ThemeManager.getInstance(context)
}

/**
 * Composable function to access current theme state.
 */
@Composable
fun rememberThemeState(themeManager: ThemeManager): ThemeState {
    // Any emission from these three flows recomposes the caller with a fresh ThemeState.
    val palette by themeManager.currentPalette.collectAsState()
    val isDarkTheme by themeManager.isDarkTheme().collectAsState()
    val isDynamicColorEnabled by themeManager.isDynamicColorEnabled().collectAsState()
    
    return ThemeState(
        palette = palette,
        isDarkTheme = isDarkTheme,
        isDynamicColorEnabled = isDynamicColorEnabled
    )
}
