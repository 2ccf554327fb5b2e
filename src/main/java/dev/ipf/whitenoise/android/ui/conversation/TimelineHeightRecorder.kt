/*
 * Records each message item's measured pixel height into a shared map keyed by message-id hex.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.IntSize

import dev.ipf.whitenoise.android.state.TimelineMessage

private class TimelineHeightRecorder(
    private val timelineItemHeightsPx: SnapshotStateMap<String, Int>,
    private val item: TimelineMessage,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Zero heights are skipped, and an unchanged height causes no write to the snapshot map.
        if (size.height > 0 && timelineItemHeightsPx[item.record.messageIdHex] != size.height) {
            timelineItemHeightsPx[item.record.messageIdHex] = size.height
        }
    }
}
