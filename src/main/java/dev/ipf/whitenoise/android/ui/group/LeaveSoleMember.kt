package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

/// Routes a confirmed `LeaveSoleMember` dialog action. Same
/// shape as `Leave`: extracts the `groupName` payload and calls
/// `leaveGroup`, returning the controller's success signal.
suspend fun ConversationController.leaveSoleMember(confirm: DetailsConfirm.LeaveSoleMember): Boolean =
    leaveGroup(confirm.groupName)
