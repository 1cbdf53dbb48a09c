package com.lansavio.autoplayer.presentation.ui.playlist
