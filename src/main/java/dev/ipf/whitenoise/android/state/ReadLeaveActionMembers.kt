/*
 * Lists the conversation group's members for an account through Marmot.groupMembers, the same call
 * readLeaveGroupLiveMembers makes.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.AppGroupMemberRecordFfi
import dev.ipf.marmotkit.Marmot

internal suspend fun readLeaveActionMembers(
    marmot: Marmot,
    account: String,
    controller: ConversationController
): List<AppGroupMemberRecordFfi> = marmot.groupMembers(
    accountRef = account,
    groupIdHex = controller.group.groupIdHex
)
