/*
 * Renders the playlist screen body from Compose State holders that are captured at construction
 * and read only inside invoke. Each read registers with the composition, so a change to any of
 * them recomposes the part that reads it. globalCurrentSong is a plain value rather than a State,
 * so it changes only when a new instance is built. The song, loading and current-song states are
 * handed on to PlaylistLazyContent, which builds the list rows.
 */
package com.lansavio.autoplayer.presentation.ui.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lansavio.autoplayer.domain.model.Playlist
import com.lansavio.autoplayer.domain.model.Song
import com.lansavio.autoplayer.presentation.ui.components.DisplayProgress
import com.lansavio.autoplayer.util.PermissionState

/**
 * Content of the playlist screen: a centered spinner while the first songs are loading, otherwise
 * the playlist header card, the loaded range of songs and the song list.
 */
internal class PlaylistScreenContent(
    private val isLoading: State<Boolean>,
    private val songs: State<List<Song>>,
    private val listState: LazyListState,
    private val playlist: State<Playlist?>,
    private val totalSongs: State<Int>,
    private val currentSongsStart: State<Int>,
    private val currentSongsEnd: State<Int>,
    private val globalCurrentSong: Song?,
    private val currentSong: State<Song?>,
    private val permissionState: PermissionState,
    private val viewModel: PlaylistViewModel,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // The spinner replaces everything only while loading with no songs yet. Once any song
            // is present, further loading keeps the header and list on screen, so a later load
            // does not blank them.
            if (isLoading.value && songs.value.isEmpty()) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The header card is left out while playlist is null, and the rest of the
                    // column moves up to the top.
                    playlist.value?.let { playlist ->
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                        ) {
                            PlaylistCardContent(currentPlaylist = playlist)
                        }
                    }

                    // Show the loaded range of songs out of the playlist total
                    if (songs.value.isNotEmpty() && totalSongs.value > 0) {
                        // The range start and end fill the currentCount and totalCount parameters.
                        // The guard above keeps an empty list or a zero total out of this row.
                        DisplayProgress(
                            currentCount = currentSongsStart.value,
                            totalCount = currentSongsEnd.value,
                            totalAvailable = totalSongs.value,
                            itemName = "songs",
                        )
                    }

                    // weight(1f) gives the list the height the card and progress row leave, so it
                    // scrolls inside that space rather than pushing them off screen. The caller
                    // owns listState, so it holds the scroll position.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        state = listState,
                        content = PlaylistLazyContent(
                            songs = songs,
                            globalCurrentSong = globalCurrentSong,
                            currentSong = currentSong,
                            permissionState = permissionState,
                            viewModel = viewModel,
                            isLoading = isLoading,
                        ),
                    )
                }
            }
        }
    }
}
