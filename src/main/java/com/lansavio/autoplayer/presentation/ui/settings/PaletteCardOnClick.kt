package com.lansavio.autoplayer.presentation.ui.settings

/** Click handler of a palette card; forwards to the supplied callback. */
internal class PaletteCardOnClick(
    private val onClick: () -> Unit,
) : () -> Unit {
    /**
     * Runs the captured callback on every call and keeps no state.
     */
    override fun invoke() {
        onClick()
    }
}
