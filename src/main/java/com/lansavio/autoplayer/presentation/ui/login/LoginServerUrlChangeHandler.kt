/*
 * Server URL field callback that writes each edit into the shared serverUrl state and clears a
 * displayed login error, in the same way as the email-or-username handler.
 */
package com.lansavio.autoplayer.presentation.ui.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class LoginServerUrlChangeHandler(
    private val viewModel: LoginViewModel,
    private val serverUrl: MutableState<String>,
    private val loginState: State<LoginState>
) : (String) -> Unit {
    override fun invoke(url: String) {
        serverUrl.value = url
        if (loginState.value is LoginState.Error) {
            viewModel.clearError()
        }
    }
}
