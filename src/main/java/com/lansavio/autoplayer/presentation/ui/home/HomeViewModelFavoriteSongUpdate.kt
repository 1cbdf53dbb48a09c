/*
 * Asks the repository to change a song's starred flag. On success it writes the new flag into the
 * matching entry of the song list, refreshes the playlists and shows a short confirmation toast. A
 * false result or any exception shows the same error toast.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.content.Context
import android.widget.Toast
import com.lansavio.autoplayer.domain.model.Song

internal suspend fun HomeViewModel.updateFavoriteSong(song: Song, newStarredValue: Boolean) {
    try {
        // A null repository counts as a failure, so the error toast shows. The song id is sent in
        // its string form.
        val success = repository?.favoriteSong(song.id.toString(), newStarredValue) ?: false
        if (success) {
            // Only entries whose id equals song.id get the new flag; every other song is kept
            // unchanged.
            val updatedSongs = _songs.value.map { currentSong ->
                if (currentSong.id == song.id) {
                    currentSong.copy(starred = newStarredValue)
                } else {
                    currentSong
                }
            }
            _songs.value = updatedSongs
            refreshPlaylists()
            context?.let {
                val message = if (newStarredValue) "Favorited Song" else "Un-favorited Song"
                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        } else {
            context?.let {
                Toast.makeText(it, "Doh! Unable to change songs favorite status", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        context?.let {
            Toast.makeText(it, "Doh! Unable to change songs favorite status", Toast.LENGTH_SHORT).show()
        }
    }
}
