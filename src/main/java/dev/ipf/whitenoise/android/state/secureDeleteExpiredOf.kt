package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.Marmot
import dev.ipf.marmotkit.SecureDeleteExpiredResultFfi

/** Secure-delete expired material of this group. */
internal suspend fun Marmot.secureDeleteExpiredOf(
    account: String,
    controller: ConversationController,
): SecureDeleteExpiredResultFfi = secureDeleteExpired(account, controller.group.groupIdHex)
