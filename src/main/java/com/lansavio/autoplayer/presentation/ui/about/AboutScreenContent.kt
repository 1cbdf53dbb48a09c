package com.lansavio.autoplayer.presentation.ui.about
