/*
 * Stores the menu callback and the info sheet's open flag, and passes both to openInfoSheet on
 * each invocation.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.runtime.MutableState

/**
 * "Info" action.
 */
internal class OpenInfoSheetAction(
    private val onActionMenuOpenChange: (Boolean) -> Unit,
    private val infoSheetOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openInfoSheet(onActionMenuOpenChange, infoSheetOpen)
    }
}
