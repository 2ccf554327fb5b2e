/*
 * Two callables that hide a message for the local user through the controller: one is bound to a
 * timeline item, the other takes the message-id hex and reports the outcome.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.TimelineMessage

private class HideTimelineMessageForMe(
    private val controller: ConversationController,
    private val item: TimelineMessage,
) : () -> Unit {
    override fun invoke() {
        controller.hideMessageForMe(item.record.messageIdHex)
    }
}

/** Hide a message for the local user by message-id hex. */
internal class HideMessageForMe(
    private val controller: ConversationController,
) : suspend (String) -> Boolean {
    /**
     * Any error thrown by the controller becomes false instead of propagating to the caller.
     */
    override suspend fun invoke(messageId: String): Boolean = try {
        controller.hideMessageForMe(messageId)
        true
    } catch (e: Throwable) {
        false
    }
}
