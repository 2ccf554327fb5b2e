/*
 * Lists one account's media records for a conversation's group, by hex id.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.Marmot
import dev.ipf.marmotkit.MediaRecordFfi

/**
 * The third listMedia argument is always null here.
 */
internal suspend fun Marmot.listMediaForGroup(
    account: String,
    controller: ConversationController,
): List<MediaRecordFfi> = listMedia(account, controller.group.groupIdHex, null)
