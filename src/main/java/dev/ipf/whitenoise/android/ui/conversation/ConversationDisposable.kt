/*
 * When disposed, detaches this conversation controller from the app state first and then calls the
 * controller's onCleared, always in that order.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.DisposableEffectResult

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

class ConversationDisposable(
    private val appState: WhiteNoiseAppState,
    private val controller: ConversationController,
) : DisposableEffectResult {
    override fun dispose() {
        appState.detachConversationController(controller)
        controller.onCleared()
    }
}
