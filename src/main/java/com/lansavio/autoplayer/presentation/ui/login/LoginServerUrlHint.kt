/*
 * Composable that previews how the typed server URL will be read, choosing among three messages:
 * an input prompt, the normalized URL, or an invalid-format warning.
 */
package com.lansavio.autoplayer.presentation.ui.login

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lansavio.autoplayer.util.UrlParser

/**
 * Shows a hint about how the server URL will be normalized.
 */
@Composable
internal fun LoginServerUrlHint(serverUrl: String) {
    // isBlank also treats whitespace-only input as empty, so it shows the prompt rather than
    // trying to normalize it.
    if (serverUrl.isBlank()) {
        // Show input hint when empty
        Text(
            text = "Enter your server URL (with or without /api/v1/)",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    } else {
        // Show what it will normalize to
        val normalized = UrlParser.normalizeServerUrl(serverUrl)
        // A blank result from normalizeServerUrl counts as unparseable, so a non-blank entry that
        // normalizes to nothing shows the error text.
        if (normalized.isNotBlank()) {
            Text(
                text = "Will use: $normalized",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary
            )
        } else {
            Text(
                text = "Invalid URL format",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error
            )
        }
    }
}
