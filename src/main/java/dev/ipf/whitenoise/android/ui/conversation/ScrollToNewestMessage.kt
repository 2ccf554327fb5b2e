/*
 * Scrolls the timeline to a target that depends on the unread count, the read anchor and which
 * rows are on screen at the moment the action runs.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import dev.ipf.whitenoise.android.state.TimelineMessage

import kotlinx.coroutines.CoroutineScope

/** "Jump to the newest message" action over the live rendered timeline. */
internal class ScrollToNewestMessage(
    private val renderedTimeline: List<TimelineMessage>,
    private val listState: LazyListState,
    private val olderHeaderCount: Int,
    private val bottomTimelineIndex: Int,
    private val unreadIncomingCount: State<Int>,
    private val readAnchorMessageId: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The unread count and the read anchor are read from State when the action runs, but
        // renderedTimeline is the list captured at construction.
        val unreadIncomingCount = this.unreadIncomingCount.value
        val readAnchorMessageId = this.readAnchorMessageId.value
        // Message ids are listed in the same order as renderedTimeline, so an id's position
        // matches its timeline position.
        val orderedMessageIds = renderedTimeline.map { it.record.messageIdHex }
        // Indices of the list items currently laid out, as a set for membership checks.
        val visibleTimelineIndices = listState.layoutInfo.visibleItemsInfo.map { it.index }.toSet()
        val targetIndex = conversationJumpToNewestTargetListIndex(
            unreadIncomingCount = unreadIncomingCount,
            readAnchorMessageId = readAnchorMessageId,
            orderedMessageIds = orderedMessageIds,
            visibleTimelineIndices = visibleTimelineIndices,
            olderHeaderCount = olderHeaderCount,
            bottomTimelineIndex = bottomTimelineIndex,
        )
        // Scrolls to whichever list index the helper returned.
        listState.animateScrollToItem(targetIndex)
    }
}
