/*
 * Turns an open/close flag into the shared id of the message whose action menu is open.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.MutableState

import dev.ipf.whitenoise.android.state.TimelineMessage

private class ActionMenuToggle(
    private val item: TimelineMessage,
    private val openActionMenuId: MutableState<String?>,
) : (Boolean) -> Unit {
    override fun invoke(open: Boolean) {
        // Closing always clears the id to null.
        openActionMenuId.value = if (open) item.record.messageIdHex else null
    }
}
