/*
 * Animates the list to its last item.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToLastItem(listState: LazyListState) {
    // An empty list gives -1, which is clamped to index 0.
    val lastItem = (listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
    listState.animateScrollToItem(lastItem)
}
