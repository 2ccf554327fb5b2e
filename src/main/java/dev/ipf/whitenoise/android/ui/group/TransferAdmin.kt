package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

/// Routes a confirmed `TransferAdmin` dialog action: extracts
/// the `member` payload and calls the controller, returning
/// the controller's success signal.
suspend fun ConversationController.transferAdmin(confirm: DetailsConfirm.TransferAdmin): Boolean =
    transferAdmin(confirm.member)
