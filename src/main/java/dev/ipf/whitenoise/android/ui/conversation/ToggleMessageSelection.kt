/*
 * Flips one message's membership in the batch selection map, keyed by message-id hex.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.snapshots.SnapshotStateMap

import dev.ipf.whitenoise.android.state.TimelineMessage

private class ToggleMessageSelection(
    private val item: TimelineMessage,
    private val selectedMessages: SnapshotStateMap<String, BatchMessageSelection>,
    private val selectableMessages: Map<String, BatchMessageSelection>,
) : () -> Unit {
    override fun invoke() {
        val messageId = item.record.messageIdHex
        if (selectedMessages.containsKey(messageId)) {
            selectedMessages.remove(messageId)
        } else {
            // Only ids present in the selectable map can be added, so tapping a message that is
            // not selectable leaves the selection unchanged.
            selectableMessages[messageId]?.let { selectedMessages[messageId] = it }
        }
    }
}
