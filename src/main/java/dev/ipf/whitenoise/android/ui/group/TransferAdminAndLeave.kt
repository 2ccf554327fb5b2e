package dev.ipf.whitenoise.android.ui.group

import dev.ipf.marmotkit.AppGroupMemberRecordFfi
import dev.ipf.whitenoise.android.state.ConversationController

/**
 * && short-circuits, so leaveGroup runs only after transferAdmin returns true.
 */
suspend fun transferAdminAndLeave(
    controller: ConversationController,
    member: AppGroupMemberRecordFfi,
    leaveName: String,
): Boolean = controller.transferAdmin(member) && controller.leaveGroup(leaveName)
