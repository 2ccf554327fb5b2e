package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.GroupMutationResultFfi
import dev.ipf.marmotkit.Marmot

/**
 * Self-demotes the *current user* in the controller's group via
 * `selfDemoteAdminDetailed`.
 */
internal suspend fun Marmot.selfDemoteAdminResult(
    account: String,
    controller: ConversationController,
): GroupMutationResultFfi = selfDemoteAdminDetailed(account, controller.group.groupIdHex)
