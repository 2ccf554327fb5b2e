/*
 * Fetches the conversation group's timeline messages for a transcript export by handing
 * ConversationTranscriptExport.fetchAllMessages the account, the group id and a reader object.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.TimelineMessageRecordFfi
import dev.ipf.marmotkit.TimelineMessageQueryFfi
import dev.ipf.marmotkit.TimelinePageFfi
import dev.ipf.whitenoise.android.core.ConversationTranscriptExport
import dev.ipf.whitenoise.android.core.ConversationTranscriptTimelineReader

internal suspend fun fetchTranscriptMessages(
    account: String,
    controller: ConversationController
): List<TimelineMessageRecordFfi> = ConversationTranscriptExport.fetchAllMessages(
    reader = object : ConversationTranscriptTimelineReader {
        // The exporter calls this for each page query it issues, and each call runs inside
        // controller.appState.marmotIo.
        override suspend fun timelineMessages(
            accountRef: String,
            query: TimelineMessageQueryFfi
        ): TimelinePageFfi =
            controller.appState.marmotIo { timelineMessages(accountRef, query) }
    },
    accountRef = account,
    groupIdHex = controller.group.groupIdHex
)
