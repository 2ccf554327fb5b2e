package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

/// Routes a confirmed `Leave` dialog action: extracts the
/// `groupName` payload and calls the controller. Returns the
/// controller's success signal so the caller can react to
/// failure.
suspend fun ConversationController.leaveGroupConfirmed(confirm: DetailsConfirm.Leave): Boolean =
    leaveGroup(confirm.groupName)
