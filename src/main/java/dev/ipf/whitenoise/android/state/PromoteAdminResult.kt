package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.GroupMutationResultFfi
import dev.ipf.marmotkit.Marmot

/**
 * Promotes [memberHex] to admin of the controller's group via
 * `promoteAdminDetailed`.
 */
internal suspend fun Marmot.promoteAdminResult(
    account: String,
    controller: ConversationController,
    memberHex: String,
): GroupMutationResultFfi = promoteAdminDetailed(
    account,
    controller.group.groupIdHex,
    memberHex,
)
