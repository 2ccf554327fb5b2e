package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where the timeline stood when the conversation was left. */
data class ConversationScrollSnapshot(
    val firstVisibleItemIndex: Int,
    val firstVisibleItemScrollOffset: Int,
    val isNearBottom: Boolean,
    val anchorMessageId: String?,
    val anchorMessageIdHex: String?,
)

/** Near the bottom the anchor is dropped, so the conversation reopens at the newest message. */
fun conversationScrollSnapshotOnLeave(
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int,
    isNearBottom: Boolean,
    anchorMessageId: String?,
    anchorMessageIdHex: String?,
): ConversationScrollSnapshot = ConversationScrollSnapshot(
    firstVisibleItemIndex = firstVisibleItemIndex,
    firstVisibleItemScrollOffset = firstVisibleItemScrollOffset,
    isNearBottom = isNearBottom,
    anchorMessageId = if (isNearBottom) null else anchorMessageId,
    anchorMessageIdHex = if (isNearBottom) null else anchorMessageIdHex,
)

/** True when the last visible item is within one row of the last message row, or nothing is laid out. */
fun isNearBottom(listState: LazyListState, messageCount: Int, hasTimelineHeader: Boolean): Boolean {
    val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return true
    // One leading item, the header when shown, then the messages.
    val lastMessageIndex = messageCount + if (hasTimelineHeader) 1 else 0
    return lastVisibleIndex >= lastMessageIndex - 1
}

/**
 * With unread incoming messages after a known read anchor, the first unread message while it is off
 * screen; otherwise the bottom row.
 */
fun conversationJumpToNewestTargetListIndex(
    unreadIncomingCount: Int,
    readAnchorMessageId: String?,
    orderedMessageIds: List<String>,
    visibleTimelineIndices: Set<Int>,
    olderHeaderCount: Int,
    bottomTimelineIndex: Int,
): Int {
    val anchorIndex = if (unreadIncomingCount > 0) orderedMessageIds.indexOf(readAnchorMessageId) else -1
    val target = olderHeaderCount + anchorIndex + 1
    return if (anchorIndex in 0 until orderedMessageIds.lastIndex && target !in visibleTimelineIndices) {
        target
    } else {
        bottomTimelineIndex
    }
}

/** Keeps a timeline that sat at the bottom on its last item after the input below it changed size. */
fun reanchorNewestAfterBottomInputChange(
    nearBottom: Boolean,
    scope: CoroutineScope,
    initialTimelineAnchored: MutableState<Boolean>,
    listState: LazyListState,
) {
    if (nearBottom && initialTimelineAnchored.value) {
        scope.launch { listState.scrollToItem((listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)) }
    }
}
