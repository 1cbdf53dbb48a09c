/*
 * Holds four stateless composable lambdas, created once with the object, each drawing one fixed
 * element: the app title or a Settings, Info or Logout icon with its accessibility description.
 */
package com.lansavio.autoplayer.presentation.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable content used by the main screen's top bar and menu
object `ComposableSingletons$MainActivityKt` {
    /**
     * No style is set here, so the title takes the text style of whatever container calls it.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text("Lansavio Player")
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(Icons.Default.Settings, contentDescription = "Theme Settings")
    }

    internal val lambda_3: @Composable () -> Unit = {
        Icon(Icons.Default.Info, contentDescription = "About")
    }

    /**
     * The auto-mirrored variant flips horizontally in right-to-left layouts.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Logout")
    }
}
