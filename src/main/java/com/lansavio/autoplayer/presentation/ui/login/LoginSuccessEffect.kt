package com.lansavio.autoplayer.presentation.ui.login

import androidx.compose.runtime.State
import com.lansavio.autoplayer.domain.model.AuthResponse

/**
 * Suspend helper that reads the login state once and, only when it is Success, passes the auth
 * response to onLoginSuccess.
 */
internal suspend fun LoginSuccessEffect(onLoginSuccess: (AuthResponse) -> Unit, loginState: State<LoginState>) {
    loginState.value.let { state ->
        if (state is LoginState.Success) {
            onLoginSuccess(state.response)
        }
    }
}
