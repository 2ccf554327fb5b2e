package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import dev.ipf.whitenoise.android.R
import dev.ipf.whitenoise.android.core.MessageProjector
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.TimelineMessage
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val REPLY_HIGHLIGHT_MS = 1500L

/**
 * Scrolls to the message [message] replies to, loading older pages until it turns up, and
 * highlights it for a moment. A new navigation cancels the one still running.
 */
fun CoroutineScope.navigateToReplyTarget(
    navigateReplyJob: MutableState<Job?>,
    controller: ConversationController,
    appState: WhiteNoiseAppState,
    listState: LazyListState,
    timelineItemHeightsPx: SnapshotStateMap<String, Int>,
    highlightedMessageId: MutableState<String?>,
    message: TimelineMessage,
) {
    val targetIdHex = message.record.replyToMessageIdHex ?: return
    navigateReplyJob.value?.cancel()
    navigateReplyJob.value = launch {
        fun shown() = controller.timeline.filterNot { MessageProjector.isEdit(it.record) }
        var messages = shown()
        var index = messages.indexOfFirst { it.record.messageIdHex == targetIdHex }
        while (index < 0 && controller.hasMoreBefore) {
            controller.loadOlder()
            // A load that brings nothing older ends the search rather than spinning.
            if (shown().size == messages.size) break
            messages = shown()
            index = messages.indexOfFirst { it.record.messageIdHex == targetIdHex }
        }
        if (index < 0) {
            appState.present(R.string.reply_target_missing)
            return@launch
        }
        val listIndex = 1 + (if (controller.hasMoreBefore || controller.isLoadingOlder) 1 else 0) + index
        // A negative offset moves the row down from the top edge, centering it when its height is known.
        val offset = timelineItemHeightsPx[targetIdHex]?.let { -(listState.layoutInfo.viewportSize.height - it) / 2 } ?: 0
        listState.animateScrollToItem(listIndex, offset)
        highlightedMessageId.value = messages[index].id
        delay(REPLY_HIGHLIGHT_MS)
        highlightedMessageId.value = null
    }
}
