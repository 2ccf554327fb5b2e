package dev.ipf.whitenoise.android.ui.conversation.messages

import dev.ipf.whitenoise.android.state.ConversationController

/**
 * Sends [text] through [controller], passing [onAccepted] along.
 */
internal suspend fun sendAccepted(
    controller: ConversationController,
    text: String,
    onAccepted: () -> Unit,
) {
    // Suspends until send returns. When onAccepted runs is decided by controller.send.
    controller.send(text, onAccepted)
}
