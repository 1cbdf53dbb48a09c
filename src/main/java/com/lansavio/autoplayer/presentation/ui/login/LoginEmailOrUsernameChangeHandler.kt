/*
 * Change callback for the email-or-username field: it stores the typed value and dismisses any
 * login error.
 */
package com.lansavio.autoplayer.presentation.ui.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class LoginEmailOrUsernameChangeHandler(
    private val viewModel: LoginViewModel,
    private val emailOrUsername: MutableState<String>,
    private val loginState: State<LoginState>
) : (String) -> Unit {
    override fun invoke(value: String) {
        emailOrUsername.value = value
        // The check comes first so clearError runs only while an error is shown, not on every
        // keystroke.
        if (loginState.value is LoginState.Error) {
            viewModel.clearError()
        }
    }
}
