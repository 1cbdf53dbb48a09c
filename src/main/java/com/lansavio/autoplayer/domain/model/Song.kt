package com.lansavio.autoplayer.domain.model

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * A song as the music server returns it; Parcelable so song lists travel to MusicService in intents.
 */
@Parcelize
data class Song(
    val id: UUID,
    val title: String,
    val artist: String? = null,
    val album: String? = null,
    val albumId: UUID? = null,
    val durationMs: Int = 0,
    val streamUrl: String = "",
    val imageUrl: String? = null,
    val starred: Boolean = false
) : Parcelable
