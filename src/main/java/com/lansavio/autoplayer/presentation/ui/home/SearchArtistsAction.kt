/*
 * Callback that passes each query string unchanged to the view model's searchArtists.
 */
package com.lansavio.autoplayer.presentation.ui.home

private class SearchArtistsAction(
    private val viewModel: HomeViewModel
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.searchArtists(query)
    }
}
