/*
 * Reads the MLS state of the conversation's group for an account straight from Marmot, unchanged.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.AppGroupMlsStateFfi
import dev.ipf.marmotkit.Marmot

internal suspend fun readGroupMlsState(
    marmot: Marmot,
    account: String,
    controller: ConversationController
): AppGroupMlsStateFfi =
    marmot.groupMlsState(account, controller.group.groupIdHex)
