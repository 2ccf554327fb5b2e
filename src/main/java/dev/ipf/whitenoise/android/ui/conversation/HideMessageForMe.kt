package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.TimelineMessage

/**
 * Hides one message through the controller, keyed by its hex id.
 */
private class HideMessageForMe(
    private val controller: ConversationController,
    private val item: TimelineMessage,
) : () -> Unit {
    override fun invoke() {
        controller.hideMessageForMe(item.record.messageIdHex)
    }
}
