/*
 * Wraps the controller's invite acceptance in two callable forms: a suspending action the caller
 * awaits, and a no-argument callback that hands the same call to the app state's launchMutation.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

class AcceptInviteAction(
    private val controller: ConversationController,
) {
    internal suspend operator fun invoke() {
        controller.acceptInvite()
    }
}

private class LaunchAcceptInviteAction(
    private val appState: WhiteNoiseAppState,
    private val controller: ConversationController,
) : () -> Unit {
    override fun invoke() {
        appState.launchMutation {
            controller.acceptInvite()
        }
    }
}
