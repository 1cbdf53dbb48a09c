/*
 * A playlist summary; text fields default to empty or null, and songCount defaults to zero.
 */
package com.lansavio.autoplayer.domain.model

import java.util.UUID

data class Playlist(
    val id: UUID,
    val name: String,
    val description: String? = null,
    val songCount: Int = 0,
    val durationFormatted: String = "",
    val imageUrl: String? = null
)
