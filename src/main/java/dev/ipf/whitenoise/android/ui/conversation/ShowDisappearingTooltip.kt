/*
 * Records that the disappearing-messages tooltip was shown, then displays it through its Material
 * 3 tooltip state.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState

import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

import kotlinx.coroutines.CoroutineScope

class ShowDisappearingTooltip(
    private val appState: WhiteNoiseAppState,
    private val timerTooltipState: TooltipState,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    internal suspend operator fun invoke(scope: CoroutineScope) {
        // Marked before showing because show suspends while the tooltip is up.
        appState.markDisappearingTooltipShown()
        timerTooltipState.show()
    }
}
