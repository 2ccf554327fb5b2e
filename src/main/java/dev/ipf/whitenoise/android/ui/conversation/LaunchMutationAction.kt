/*
 * Hands the controller's conversation mutation, built around the back callback, to the app state
 * to run.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

/** Launches a conversation mutation through the app state. */
internal class LaunchMutationAction(
    private val appState: WhiteNoiseAppState,
    private val controller: ConversationController,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // onBack is not called here; it is passed into the mutation the controller builds.
        appState.launchMutation(controller.conversationMutation(onBack))
    }
}
