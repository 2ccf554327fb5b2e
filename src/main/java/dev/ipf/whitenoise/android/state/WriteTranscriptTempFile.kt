/*
 * Writes transcript bytes to a temporary file under cacheDir through
 * ConversationTranscriptExport.writeTemporaryFile, passing the group id and export time, and
 * returns that file.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.whitenoise.android.core.ConversationTranscriptExport
import java.io.File
import java.time.Instant

internal fun writeTranscriptTempFile(
    cacheDir: File,
    data: ByteArray,
    controller: ConversationController,
    exportedAt: Instant
): File = ConversationTranscriptExport.writeTemporaryFile(
    cacheDir = cacheDir,
    data = data,
    groupIdHex = controller.group.groupIdHex,
    exportedAt = exportedAt
)
