package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.GroupMutationResultFfi
import dev.ipf.marmotkit.Marmot

/** Promote [target] to admin in this group; returns the mutation result. */
internal suspend fun Marmot.promoteAdminOf(
    account: String,
    controller: ConversationController,
    target: String,
): GroupMutationResultFfi = promoteAdminDetailed(account, controller.group.groupIdHex, target)
