/*
 * Passes the chosen emoji and message record to the controller's toggleReaction, suspending until
 * that call completes.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import dev.ipf.marmotkit.AppMessageRecordFfi
import dev.ipf.whitenoise.android.state.ConversationController

private suspend fun toggleReactionFromSheet(
    controller: ConversationController,
    emoji: String,
    record: AppMessageRecordFfi,
) {
    controller.toggleReaction(emoji, record)
}
