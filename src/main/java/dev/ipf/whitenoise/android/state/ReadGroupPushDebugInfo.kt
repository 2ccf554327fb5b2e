/*
 * Reads push debug info for the conversation's group and account straight from Marmot, returned
 * unchanged.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.GroupPushDebugInfoFfi
import dev.ipf.marmotkit.Marmot

internal suspend fun readGroupPushDebugInfo(
    marmot: Marmot,
    account: String,
    controller: ConversationController
): GroupPushDebugInfoFfi =
    marmot.groupPushDebugInfo(account, controller.group.groupIdHex)
