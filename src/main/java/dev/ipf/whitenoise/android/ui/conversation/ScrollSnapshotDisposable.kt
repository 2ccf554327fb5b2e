/*
 * On disposal, captures the conversation list's scroll position, ties the first visible row to a
 * timeline message as an anchor, and passes the snapshot to onSaveScrollSnapshot.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult

import dev.ipf.whitenoise.android.core.MessageProjector
import dev.ipf.whitenoise.android.state.ConversationController

class ScrollSnapshotDisposable(
    private val controller: ConversationController,
    private val listState: LazyListState,
    private val onSaveScrollSnapshot: (ConversationScrollSnapshot) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // Edit records are left out, because the index arithmetic below treats this filtered list
        // as the list's message rows.
        val visibleMessages = controller.timeline.filterNot { MessageProjector.isEdit(it.record) }
        val hasTimelineHeader = controller.hasMoreBefore || controller.isLoadingOlder
        // Subtracts one leading row, plus one more when the older-messages header is shown. For
        // example, row 5 with a header maps to message 3, and row 0 gives a negative index, which
        // makes both anchors null.
        val firstVisibleMessageIndex = listState.firstVisibleItemIndex - 1 - if (hasTimelineHeader) 1 else 0
        val snapshot = conversationScrollSnapshotOnLeave(
            firstVisibleItemIndex = listState.firstVisibleItemIndex,
            firstVisibleItemScrollOffset = listState.firstVisibleItemScrollOffset,
            isNearBottom = isNearBottom(listState, visibleMessages.size, hasTimelineHeader),
            anchorMessageId = visibleMessages.getOrNull(firstVisibleMessageIndex)?.id,
            anchorMessageIdHex = visibleMessages.getOrNull(firstVisibleMessageIndex)?.record?.messageIdHex,
        )
        onSaveScrollSnapshot(snapshot)
    }
}
