/*
 * Animates the message list to a bottom index that is fixed when the object is built.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

/** Animate the timeline to the bottom row. */
internal class ScrollToBottom(
    private val listState: LazyListState,
    private val bottomTimelineIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The index is not recomputed, so it reflects the timeline as it was when this action was
        // created.
        listState.animateScrollToItem(bottomTimelineIndex)
    }
}
