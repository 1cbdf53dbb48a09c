package com.lansavio.autoplayer.presentation.ui.settings

import androidx.compose.runtime.Composable

/** Re-runs [PaletteCard] with the captured arguments when its scope recomposes. */
internal class PaletteCardContent(
    private val paletteOption: PaletteOption,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Selection state is fixed at construction; onClick is passed through unchanged.
        PaletteCard(paletteOption, isSelected, onClick)
    }
}
