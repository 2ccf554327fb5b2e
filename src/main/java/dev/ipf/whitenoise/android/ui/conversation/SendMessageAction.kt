/*
 * Suspending action that hands one fixed text to the controller's send, along with the onAccepted
 * callback.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

class SendMessageAction(
    private val controller: ConversationController,
    private val text: String,
    private val onAccepted: () -> Unit,
) {
    internal suspend operator fun invoke() {
        controller.send(text, onAccepted)
    }
}
