package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.Artist

// Every artist row shares the same (null) content type
internal val ArtistContentType = { _: Artist -> null }
