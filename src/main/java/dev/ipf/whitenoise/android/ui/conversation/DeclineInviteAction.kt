package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

/**
 * onBack runs at most once per call, and never when declineInvite returns false.
 */
class DeclineInviteAction(
    private val controller: ConversationController,
    private val onBack: () -> Unit,
) {
    internal suspend operator fun invoke() {
        // Leave the screen only once the invite was actually declined.
        if (controller.declineInvite()) {
            onBack()
        }
    }
}
