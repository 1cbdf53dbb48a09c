/*
 * Holds the login form's label, placeholder and button texts as top-level composable lambdas, so
 * they can be passed directly as slot arguments.
 */
package com.lansavio.autoplayer.presentation.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lansavio.autoplayer.R

internal val serverUrlLabel: @Composable () -> Unit =
    @Composable {
        Text(text = stringResource(id = R.string.server_url))
    }

internal val serverUrlPlaceholder: @Composable () -> Unit =
    @Composable {
        Text(text = "https://music.example.com")
    }

/**
 * Unlike the server URL and password labels, this text is a literal rather than a string resource,
 * so it is not localized.
 */
internal val emailOrUsernameLabel: @Composable () -> Unit =
    @Composable {
        Text(text = "Email or Username")
    }

internal val emailOrUsernamePlaceholder: @Composable () -> Unit =
    @Composable {
        Text(text = "Enter your email or username")
    }

internal val passwordLabel: @Composable () -> Unit =
    @Composable {
        Text(text = stringResource(id = R.string.password))
    }

/**
 * The RowScope receiver matches the shape of a Material 3 Button content slot.
 */
internal val loginButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        Text(text = stringResource(id = R.string.login))
    }
