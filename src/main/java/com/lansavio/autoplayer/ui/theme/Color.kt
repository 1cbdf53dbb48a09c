package com.lansavio.autoplayer.ui.theme

import androidx.compose.ui.graphics.Color

/** Brand colours; the number is the tone (40 for light schemes, 60 for dark ones and gradients). */
object LansavioColors {
    val Purple40 = Color(0xFF6650A4)
    val Purple60 = Color(0xFF9A82DB)
    val Blue60 = Color(0xFF5C8DEB)
    val Orange40 = Color(0xFFB95F00)
    val Orange60 = Color(0xFFF59A45)
}

/** Status colours, the same in every palette and in light and dark themes. */
object SemanticColors {
    val success = Color(0xFF2E7D32)
    val warning = Color(0xFFF9A825)
    val info = Color(0xFF1976D2)
}
