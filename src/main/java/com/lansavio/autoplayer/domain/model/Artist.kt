/*
 * An artist reduced to its UUID and display name.
 */
package com.lansavio.autoplayer.domain.model

import java.util.UUID

data class Artist(
    val id: UUID,
    val name: String
)
