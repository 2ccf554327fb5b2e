package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.MutableState
import dev.ipf.whitenoise.android.state.ConversationController
import kotlinx.coroutines.flow.FlowCollector

/** Loads the next older page once the initial anchor is set and the first visible index
 *  comes within a few items of the older-history headers. */
internal class OlderHistoryCollector(
    private val controller: ConversationController,
    private val olderHeaderCount: Int,
    private val initialTimelineAnchoredState: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Paging waits for the initial anchor and skips while a load is running. With 2 header
        // items, a first visible index of 6 or less triggers it.
        if (
            initialTimelineAnchoredState.value &&
            controller.hasMoreBefore &&
            !controller.isLoadingOlder &&
            value <= olderHeaderCount + 4
        ) {
            controller.loadOlder()
        }
    }
}
