package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.GroupMutationResultFfi
import dev.ipf.marmotkit.Marmot

/** Self-demotes the caller; the demote step of an admin transfer. */
internal suspend fun Marmot.demoteAdminResult(
    account: String,
    controller: ConversationController,
): GroupMutationResultFfi = selfDemoteAdminDetailed(account, controller.group.groupIdHex)
