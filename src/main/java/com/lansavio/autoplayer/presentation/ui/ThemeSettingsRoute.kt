/*
 * Navigation destination that renders the theme settings screen, whose back action pops the shared
 * navigation controller's back stack.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lansavio.autoplayer.presentation.ui.settings.ThemeSettingsScreen

@Composable
internal fun AnimatedContentScope.ThemeSettingsRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
) {
    // Popping returns to whichever destination opened this one.
    ThemeSettingsScreen(onNavigateBack = { navController.popBackStack() })
}
