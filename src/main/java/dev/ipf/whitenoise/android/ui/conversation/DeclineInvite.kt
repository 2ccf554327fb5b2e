/*
 * Declines the conversation invite through the controller and navigates back only when the decline
 * reports success.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

private suspend fun declineInvite(
    controller: ConversationController,
    onBack: () -> Unit,
) {
    val declined = controller.declineInvite()
    if (declined) {
        onBack()
    }
}
