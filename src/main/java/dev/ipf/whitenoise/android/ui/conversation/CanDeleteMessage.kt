package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.marmotkit.AppMessageRecordFfi
import dev.ipf.whitenoise.android.state.ConversationController

/** Deletes a record if the conversation can still send messages; false otherwise. */
internal class CanDeleteMessage(
    private val controller: ConversationController,
) : suspend (AppMessageRecordFfi) -> Boolean {
    override suspend fun invoke(record: AppMessageRecordFfi): Boolean {
        // Once sending is disabled, report failure without attempting the delete.
        if (!controller.canSendMessages) return false
        // Never requests an admin delete.
        return controller.deleteMessage(record, asAdmin = false)
    }
}
