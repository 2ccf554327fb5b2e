/*
 * Bundles what is needed to jump from a reply to the message it quotes into a callback that takes
 * the replying message. When invoked, it delegates to the scope's navigateToReplyTarget extension.
 * That call receives the job holder, controller, app state, list state, the measured item heights
 * keyed by message-id hex, and the highlighted-id state.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.TimelineMessage
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

private class ReplyTargetNavigator(
    private val scope: CoroutineScope,
    private val navigateReplyJob: MutableState<Job?>,
    private val controller: ConversationController,
    private val appState: WhiteNoiseAppState,
    private val listState: LazyListState,
    private val timelineItemHeightsPx: SnapshotStateMap<String, Int>,
    private val highlightedMessageId: MutableState<String?>,
) : (TimelineMessage) -> Unit {
    override fun invoke(message: TimelineMessage) {
        scope.navigateToReplyTarget(
            navigateReplyJob,
            controller,
            appState,
            listState,
            timelineItemHeightsPx,
            highlightedMessageId,
            message,
        )
    }
}
