package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.Marmot
import dev.ipf.marmotkit.SendSummaryFfi

/**
 * Sends the controller's group an updated name and description.
 */
internal suspend fun Marmot.updateGroupProfileResult(
    account: String,
    controller: ConversationController,
    updatedName: String,
    updatedDescription: String,
): SendSummaryFfi = updateGroupProfile(
    account,
    controller.group.groupIdHex,
    updatedName,
    updatedDescription,
)
