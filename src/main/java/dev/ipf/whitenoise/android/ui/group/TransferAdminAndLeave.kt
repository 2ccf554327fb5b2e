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

/// Routes a confirmed `LeaveSoleAdminTransfer` dialog action:
/// sequences `transferAdmin` then `leaveGroup` so the local user
/// hands admin off to the chosen successor before stepping out.
/// If `transferAdmin` fails the leave is skipped and `false` is
/// returned.
///
/// Returns `true` iff both `transferAdmin` and `leaveGroup`
/// reported success.
suspend fun ConversationController.transferAdminAndLeave(confirm: DetailsConfirm.LeaveSoleAdminTransfer): Boolean {
    if (!transferAdmin(confirm.newAdmin)) return false
    // A false result here can follow a successful transfer, so admin has already moved to newAdmin
    // and is not rolled back.
    return leaveGroup(confirm.groupName)
}
