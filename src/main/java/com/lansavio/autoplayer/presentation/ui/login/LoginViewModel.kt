package com.lansavio.autoplayer.presentation.ui.login

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lansavio.autoplayer.R
import com.lansavio.autoplayer.data.AuthenticationManager
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.data.repository.MusicRepository
import com.lansavio.autoplayer.util.UrlParser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Signs in against the server the user typed and keeps the session in AuthenticationManager.
 * [setContext] must be called before [login] or [logout].
 */
class LoginViewModel : ViewModel() {
    private lateinit var context: Context

    private val _loginState = MutableStateFlow<LoginState>(LoginState.Idle)
    val loginState: StateFlow<LoginState> = _loginState.asStateFlow()

    /** The server URL as typed for the last login; the other view models take it as their base URL. */
    var serverUrl: String = ""
        private set

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun login(serverUrl: String, emailOrUsername: String, password: String) {
        Log.d(TAG, "Logging in to $serverUrl")
        this.serverUrl = serverUrl
        _loginState.value = LoginState.Loading
        NetworkModule.setBaseUrl(UrlParser.normalizeServerUrl(serverUrl))
        viewModelScope.launch {
            MusicRepository(context).login(emailOrUsername, password)
                .catch { e -> _loginState.value = LoginState.Error(e.message ?: context.getString(R.string.login_failed)) }
                .collect { response ->
                    AuthenticationManager(context).saveLogin(response, serverUrl)
                    _loginState.value = LoginState.Success(response)
                }
        }
    }

    fun clearError() {
        _loginState.value = LoginState.Idle
    }

    /** Forgets the stored login; Idle keeps a returning login screen from reporting the old success. */
    fun logout() {
        AuthenticationManager(context).logout()
        _loginState.value = LoginState.Idle
    }

    companion object {
        private const val TAG = "LoginViewModel"
    }
}
