/*
 * Navigation destination that renders the about screen, with its back action wired to the shared
 * navigation controller.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lansavio.autoplayer.presentation.ui.about.AboutScreen

@Composable
internal fun AnimatedContentScope.AboutRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController,
) {
    // Popping returns to whichever destination opened this one.
    AboutScreen(onNavigateBack = { navController.popBackStack() })
}
