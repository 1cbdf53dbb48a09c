/*
 * An album from the server; only id and name are required.
 */
package com.lansavio.autoplayer.domain.model

import java.util.UUID

data class Album(
    val id: UUID,
    val name: String,
    val releaseYear: Int? = null,
    val imageUrl: String? = null
)
