/*
 * The login reply: the token AuthenticationManager stores, and the user profile.
 */
package com.lansavio.autoplayer.domain.model

data class AuthResponse(
    val token: String,
    val user: User
)
