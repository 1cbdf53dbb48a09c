/*
 * Wraps a navigation pop as a no-argument click handler, returning to the previous screen.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.navigation.NavHostController

internal class PopBackStackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
