package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

class AcceptInviteAction(
    private val controller: ConversationController,
) {
    /**
     * No navigation follows, so the screen stays open after accepting.
     */
    internal suspend operator fun invoke() {
        controller.acceptInvite()
    }
}
