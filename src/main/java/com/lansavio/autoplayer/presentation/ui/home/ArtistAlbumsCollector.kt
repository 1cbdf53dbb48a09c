/*
 * Takes one page of an artist's albums and writes it into the view model's album state: newest
 * release year first, total count from the page metadata, a 1-based range of the shown items, then
 * clears the album loading flag.
 */
package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Album
import com.lansavio.autoplayer.domain.model.PaginatedResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistAlbumsCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<PaginatedResponse<Album>> {
    override suspend fun emit(value: PaginatedResponse<Album>) {
        val sortedAlbums = value.data.sortedByDescending { album -> album.releaseYear }
        viewModel._albums.value = sortedAlbums
        viewModel._totalAlbums.value = value.meta.totalCount
        // The range covers only this page: 12 albums give start 1 and end 12 even if the total is
        // 40; an empty page gives 0 and 0.
        viewModel._currentAlbumsStart.value = if (sortedAlbums.isNotEmpty()) 1 else 0
        viewModel._currentAlbumsEnd.value = sortedAlbums.size
        viewModel._isAlbumsLoading.value = false
    }
}
