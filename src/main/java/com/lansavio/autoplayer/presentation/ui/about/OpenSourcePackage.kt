/*
 * Holds one library's display name, description and project URL for the about screen.
 */
package com.lansavio.autoplayer.presentation.ui.about

internal data class OpenSourcePackage(
    val name: String,
    val description: String,
    val url: String,
)
