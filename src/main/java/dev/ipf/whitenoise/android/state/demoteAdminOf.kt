package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.GroupMutationResultFfi
import dev.ipf.marmotkit.Marmot

/** Demote [target] from admin in this group; returns the mutation result. */
internal suspend fun Marmot.demoteAdminOf(
    account: String,
    controller: ConversationController,
    target: String,
): GroupMutationResultFfi = demoteAdminDetailed(account, controller.group.groupIdHex, target)
