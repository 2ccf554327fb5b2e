/*
 * Asks the controller to page older timeline messages into the conversation.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

private suspend fun loadOlderMessages(controller: ConversationController) {
    controller.loadOlder()
}
