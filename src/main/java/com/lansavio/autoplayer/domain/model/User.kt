package com.lansavio.autoplayer.domain.model

import java.util.UUID

/**
 * Callers build it from disjoint sets of named arguments, so every field but the id has a default.
 */
data class User(
    val id: UUID,
    val username: String = "",
    val email: String = "",
    val userId: String = "",
    val token: String = "",
    val name: String = "",
    val thumbnailUrl: String = "",
    val imageUrl: String? = null
)
