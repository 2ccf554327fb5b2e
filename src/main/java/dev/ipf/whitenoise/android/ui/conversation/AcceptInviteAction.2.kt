package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

private class AcceptInviteAction(
    private val appState: WhiteNoiseAppState,
    private val controller: ConversationController,
) : () -> Unit {
    override fun invoke() {
        // Routes acceptance through appState.launchMutation rather than calling the controller
        // directly.
        appState.launchMutation {
            controller.acceptInvite()
        }
    }
}
