package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.Marmot
import dev.ipf.marmotkit.SendSummaryFfi

/** Sends the controller's group a new avatar URL. */
internal suspend fun Marmot.updateGroupAvatarUrlResult(
    account: String,
    controller: ConversationController,
    normalized: String?,
): SendSummaryFfi = updateGroupAvatarUrl(account, controller.group.groupIdHex, normalized, null, null)
