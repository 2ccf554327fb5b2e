package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.runtime.MutableState

/**
 * Picker "back" action — closes the customize-reactions picker back to the
 * reaction sheet.
 */
internal class CloseReactionSheetAction(
    private val customizeReactionsOpen: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only the picker flag is passed, so this action reaches no other sheet state.
     */
    override fun invoke() {
        closeCustomizeToReactionSheet(customizeReactionsOpen)
    }
}
