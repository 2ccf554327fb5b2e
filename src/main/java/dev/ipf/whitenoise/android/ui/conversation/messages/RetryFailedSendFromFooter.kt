/*
 * Forwards a timeline message to the controller's retryFailedSend, suspending the caller until
 * that call completes.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.TimelineMessage

private suspend fun retryFailedSendFromFooter(
    controller: ConversationController,
    message: TimelineMessage,
) {
    controller.retryFailedSend(message)
}
