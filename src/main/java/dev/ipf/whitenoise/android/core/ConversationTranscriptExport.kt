package dev.ipf.whitenoise.android.core

import dev.ipf.marmotkit.TimelineMessageQueryFfi
import dev.ipf.marmotkit.TimelineMessageRecordFfi

import java.io.File
import java.time.Instant

object ConversationTranscriptExport {
    private const val PAGE_SIZE = 200u

    /** Every message of the group, oldest first, read page by page back from the newest. */
    suspend fun fetchAllMessages(
        reader: ConversationTranscriptTimelineReader,
        accountRef: String,
        groupIdHex: String,
    ): List<TimelineMessageRecordFfi> {
        val pages = mutableListOf<List<TimelineMessageRecordFfi>>()
        var beforeMessageIdHex: String? = null
        while (true) {
            val page = reader.timelineMessages(
                accountRef,
                TimelineMessageQueryFfi(groupIdHex, beforeMessageIdHex, PAGE_SIZE),
            )
            if (page.messages.isEmpty()) break
            pages += page.messages
            if (!page.hasMoreBefore) break
            beforeMessageIdHex = page.messages.first().message.messageIdHex
        }
        // Pages come newest first; each page is already oldest first.
        return pages.asReversed().flatten()
    }

    /** Writes [data] to a cache file named for the group and the export time. */
    fun writeTemporaryFile(cacheDir: File, data: ByteArray, groupIdHex: String, exportedAt: Instant): File =
        File(cacheDir, "transcript-${groupIdHex.take(12)}-${exportedAt.epochSecond}.txt").apply { writeBytes(data) }
}
