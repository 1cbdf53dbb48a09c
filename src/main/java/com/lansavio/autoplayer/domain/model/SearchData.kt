/*
 * Search results grouped by kind; each list starts empty unless it is filled.
 */
package com.lansavio.autoplayer.domain.model

data class SearchData(
    val songs: List<Song> = emptyList(),
    val artists: List<Artist> = emptyList(),
    val albums: List<Album> = emptyList()
)
