package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.GroupDetailsFfi
import dev.ipf.marmotkit.Marmot

/** Group details for this conversation's group. */
internal suspend fun Marmot.groupDetailsOf(
    account: String,
    controller: ConversationController,
): GroupDetailsFfi = groupDetails(account, controller.group.groupIdHex)
