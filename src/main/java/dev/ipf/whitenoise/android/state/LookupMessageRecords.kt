package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.AppMessageRecordFfi
import dev.ipf.marmotkit.Marmot

// Reads the latest 120 messages of the conversation's group.
internal fun lookupMessageRecords(
    marmot: Marmot,
    account: String,
    controller: ConversationController
): List<AppMessageRecordFfi> =
    marmot.messages(account, controller.group.groupIdHex, 120U)
