package com.lansavio.autoplayer.presentation.ui.login

import com.lansavio.autoplayer.domain.model.AuthResponse

sealed class LoginState {
    data object Idle : LoginState()
    data object Loading : LoginState()
    data class Success(val response: AuthResponse) : LoginState()

    /** [message] is the user-facing text ErrorHandler took from R.string. */
    data class Error(val message: String) : LoginState()
}
