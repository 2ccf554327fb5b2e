package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

/** Leave the group, then return to the chat list once it succeeds. */
internal class LeaveGroupAndBack(
    private val controller: ConversationController,
    private val onBack: () -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Stay in the conversation when leaving fails; go back only after success.
        if (!controller.leaveGroup()) return
        onBack()
    }
}
