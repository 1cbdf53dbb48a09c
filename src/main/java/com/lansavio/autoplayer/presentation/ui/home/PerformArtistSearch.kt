/*
 * Runs a first-page artist search through the repository's flow and stores at most ten results in
 * `_artists`. `_isArtistLoading` is cleared after each emission, on a flow error and on a thrown
 * exception.
 */
package com.lansavio.autoplayer.presentation.ui.home

import android.util.Log
import kotlinx.coroutines.flow.catch

internal suspend fun HomeViewModel.performArtistSearch(query: String) {
    _isArtistLoading.value = true
    try {
        repository?.searchArtists(query, page = 1)
            ?.catch { error ->
                Log.e("HomeViewModel", "Error searching artists: ${error.message}")
                _isArtistLoading.value = false
            }
            ?.collect { response ->
                _artists.value = response.data.take(10)
                _isArtistLoading.value = false
            }
    } catch (e: Exception) {
        Log.e("HomeViewModel", "Exception searching artists: ${e.message}")
        _isArtistLoading.value = false
    }
}
