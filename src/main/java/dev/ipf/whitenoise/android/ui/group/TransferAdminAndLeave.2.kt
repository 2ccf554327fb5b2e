package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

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
