/*
 * Collects message ids from a flow and forwards each non-blank one to the controller as the new
 * read position.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

import kotlinx.coroutines.flow.FlowCollector

private class MarkReadCollector(
    private val controller: ConversationController,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Blank ids carry no read position.
        if (value.isNotBlank()) {
            // Called once per emitted id, in emission order.
            controller.markReadUpTo(value)
        }
    }
}
