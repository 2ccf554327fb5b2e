/*
 * Sends a location as formatted text through the controller and scrolls the list to
 * bottomTimelineIndex from the callback passed to send.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.ui.conversation.share.SharedLocation
import dev.ipf.whitenoise.android.ui.conversation.share.formatLocationShareText

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun sendLocationShare(
    controller: ConversationController,
    location: SharedLocation,
    scope: CoroutineScope,
    listState: LazyListState,
    bottomTimelineIndex: Int,
) {
    val text = formatLocationShareText(location)
    // animateScrollToItem suspends, so the callback launches it in scope instead of running it
    // directly.
    controller.send(text) {
        scope.launch { listState.animateScrollToItem(bottomTimelineIndex) }
    }
}
