/*
 * Loads an artist's songs from the view model's repository as a Flow and copies each response into
 * the view model's song list, paging counters and loading flag. loadArtistSongs starts again from
 * page 1 and records the next page to fetch. loadMoreArtistSongs then requests that page and
 * passes responses to PerformSearchCollector. Both return early without changing the loading flag
 * when no repository is set.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import com.lansavio.autoplayer.domain.model.Artist
import kotlinx.coroutines.flow.catch

internal suspend fun HomeViewModel.loadArtistSongs(artist: Artist) {
    try {
        val repo = repository ?: return
        _isLoading.value = true
        repo.getArtistSongs(artist.id.toString(), 1)
            .catch { e ->
                _isLoading.value = false
                Log.e("HomeViewModel", "Error loading artist songs", e)
            }
            .collect { response ->
                _songs.value = response.data
                _totalSearchResults.value = response.meta.totalCount
                _currentPageStart.value = 1
                _currentPageEnd.value = response.data.size
                hasMoreSongs = response.meta.hasNext
                // For example, a response for page 1 sets currentSearchPage to 2, which is the
                // page loadMoreArtistSongs asks for next.
                currentSearchPage = response.meta.currentPage + 1
                _isLoading.value = false
            }
    } catch (e: Exception) {
        _isLoading.value = false
        Log.e("HomeViewModel", "Error loading artist songs", e)
    }
}

/** Appends the artist's next page ([HomeViewModel.currentSearchPage]) as search pages are appended. */
internal suspend fun HomeViewModel.loadMoreArtistSongs(artist: Artist) {
    val repo = repository ?: return
    _isLoading.value = true
    repo.getArtistSongs(artist.id.toString(), currentSearchPage)
        .catch { _isLoading.value = false }
        .collect(PerformSearchCollector(this))
}
