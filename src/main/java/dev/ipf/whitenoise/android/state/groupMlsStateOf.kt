/*
 * Reads one account's MLS state for a conversation's group, keyed by its hex id.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.AppGroupMlsStateFfi
import dev.ipf.marmotkit.Marmot

/**
 * A null result is returned unchanged.
 */
internal suspend fun Marmot.groupMlsStateOf(
    account: String,
    controller: ConversationController,
): AppGroupMlsStateFfi? = groupMlsState(account, controller.group.groupIdHex)
