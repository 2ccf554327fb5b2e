package dev.ipf.whitenoise.android.core

import dev.ipf.marmotkit.TimelineMessageQueryFfi
import dev.ipf.marmotkit.TimelinePageFfi

/** Reads one page of a group's timeline for the transcript export. */
interface ConversationTranscriptTimelineReader {
    suspend fun timelineMessages(accountRef: String, query: TimelineMessageQueryFfi): TimelinePageFfi
}
