/*
 * Builds a no-argument callback that, when invoked, passes the captured read-only flag,
 * controller, record and menu callback to beginReply.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import dev.ipf.marmotkit.AppMessageRecordFfi
import dev.ipf.whitenoise.android.state.ConversationController

private fun beginReplyAction(
    readOnly: Boolean,
    controller: ConversationController,
    record: AppMessageRecordFfi,
    onActionMenuOpenChange: (Boolean) -> Unit,
): () -> Unit = {
    beginReply(readOnly, controller, record, onActionMenuOpenChange)
}
