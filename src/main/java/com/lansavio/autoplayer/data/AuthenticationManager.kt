/*
 * Persists one signed-in session in SharedPreferences and exposes it as currentUser and an
 * isAuthenticated StateFlow. Construction reads any stored session and pushes its server URL and
 * token into NetworkModule. saveLogin writes every field and sets the flag to true. logout wipes
 * the store, sets the flag to false and drops the token from NetworkModule.
 */
package com.lansavio.autoplayer.data

import android.content.Context
import android.util.Log
import com.lansavio.autoplayer.data.api.NetworkModule
import com.lansavio.autoplayer.domain.model.AuthResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the signed-in user, the token and the server URL in SharedPreferences, so a restart opens
 * home signed in. A stored session is handed to NetworkModule when the manager is created.
 */
class AuthenticationManager(context: Context) {

    /** What is stored of the signed-in user. */
    data class StoredUser(
        val userId: String,
        val username: String,
        val email: String,
        val thumbnailUrl: String,
        val imageUrl: String?,
        val serverUrl: String,
        val token: String
    )

    /**
     * The application context is used, so an activity passed in is not kept alive by this manager.
     */
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * load() reads prefs, so prefs must be declared above this line: Kotlin runs property
     * initializers in order, and prefs would still be null here if the two were swapped.
     */
    var currentUser: StoredUser? = load()
        private set

    private val _isAuthenticated = MutableStateFlow(currentUser != null)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    /**
     * Runs after the property initializers, so currentUser already holds the stored session, or
     * null when no token was saved.
     */
    init {
        currentUser?.let {
            NetworkModule.setBaseUrl(it.serverUrl)
            NetworkModule.setAuthToken(it.token)
        }
    }

    /**
     * Only persists the session and raises the flag; unlike init, it does not call NetworkModule.
     */
    fun saveLogin(response: AuthResponse, serverUrl: String) {
        val user = response.user
        val stored = StoredUser(
            userId = user.id.toString(),
            username = user.username,
            email = user.email,
            thumbnailUrl = user.thumbnailUrl.orEmpty(),
            imageUrl = user.imageUrl,
            serverUrl = serverUrl,
            token = response.token
        )
        // putString with a null imageUrl removes that key, so load() later reads image_url back as
        // null.
        prefs.edit()
            .putString(KEY_USER_ID, stored.userId)
            .putString(KEY_USERNAME, stored.username)
            .putString(KEY_EMAIL, stored.email)
            .putString(KEY_THUMBNAIL_URL, stored.thumbnailUrl)
            .putString(KEY_IMAGE_URL, stored.imageUrl)
            .putString(KEY_SERVER_URL, stored.serverUrl)
            .putString(KEY_TOKEN, stored.token)
            .apply()
        currentUser = stored
        _isAuthenticated.value = true
        Log.d(TAG, "Saved login for ${stored.username}")
    }

    fun logout() {
        // Clearing removes every key, including the server URL, so after the next restart load()
        // finds no token and returns null.
        prefs.edit().clear().apply()
        currentUser = null
        _isAuthenticated.value = false
        // The base URL set in NetworkModule is left as it is; only the bearer header stops being
        // sent.
        NetworkModule.clearAuthToken()
        Log.d(TAG, "Logged out")
    }

    private fun load(): StoredUser? {
        // Only the token decides whether a session exists; any other missing key is read back as
        // "", except image_url, which stays null.
        val token = prefs.getString(KEY_TOKEN, null) ?: return null
        return StoredUser(
            userId = prefs.getString(KEY_USER_ID, "").orEmpty(),
            username = prefs.getString(KEY_USERNAME, "").orEmpty(),
            email = prefs.getString(KEY_EMAIL, "").orEmpty(),
            thumbnailUrl = prefs.getString(KEY_THUMBNAIL_URL, "").orEmpty(),
            imageUrl = prefs.getString(KEY_IMAGE_URL, null),
            serverUrl = prefs.getString(KEY_SERVER_URL, "").orEmpty(),
            token = token
        )
    }

    companion object {
        private const val TAG = "AuthenticationManager"
        private const val PREFS_NAME = "auth"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USERNAME = "username"
        private const val KEY_EMAIL = "email"
        private const val KEY_THUMBNAIL_URL = "thumbnail_url"
        private const val KEY_IMAGE_URL = "image_url"
        private const val KEY_SERVER_URL = "server_url"
        private const val KEY_TOKEN = "token"
    }
}
