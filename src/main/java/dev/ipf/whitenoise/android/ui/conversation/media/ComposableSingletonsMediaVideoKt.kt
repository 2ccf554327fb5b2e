/*
 * Keeps one composable lambda that draws a close icon, so every caller reuses the same instance
 * rather than building a new lambda.
 */
package dev.ipf.whitenoise.android.ui.conversation.media

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import dev.ipf.whitenoise.android.R

internal object ComposableSingletonsMediaVideoKt {
    /**
     * Tinted white whatever the theme, and described with the cancel string.
     */
    internal val closeIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Close,
                stringResource(R.string.cancel),
                tint = Color.White
            )
        }
}
