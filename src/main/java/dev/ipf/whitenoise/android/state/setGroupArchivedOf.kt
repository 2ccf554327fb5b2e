package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.AppGroupRecordFfi
import dev.ipf.marmotkit.Marmot

/** Set this group's archived flag; returns the updated record. */
internal suspend fun Marmot.setGroupArchivedOf(
    account: String,
    controller: ConversationController,
    archived: Boolean,
): AppGroupRecordFfi = setGroupArchived(account, controller.group.groupIdHex, archived)
