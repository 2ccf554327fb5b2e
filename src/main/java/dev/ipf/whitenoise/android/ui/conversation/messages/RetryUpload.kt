/*
 * Retries by passing the message to the controller's retryFailedSend, and failures thrown there
 * propagate to the caller.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.TimelineMessage

private suspend fun retryUpload(
    controller: ConversationController,
    message: TimelineMessage,
) {
    controller.retryFailedSend(message)
}
