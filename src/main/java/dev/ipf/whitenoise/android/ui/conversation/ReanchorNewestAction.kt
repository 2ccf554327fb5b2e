/*
 * Packages the arguments for reanchorNewestAfterBottomInputChange into a no-argument callback.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

class ReanchorNewestAction(
    private val nearBottom: Boolean,
    private val scope: CoroutineScope,
    private val initialTimelineAnchored: MutableState<Boolean>,
    private val listState: LazyListState,
) : () -> Unit {
    /**
     * nearBottom is the value captured when this object was built, so a later scroll does not
     * change what this call passes.
     */
    override fun invoke() {
        reanchorNewestAfterBottomInputChange(
            nearBottom = nearBottom,
            scope = scope,
            initialTimelineAnchored = initialTimelineAnchored,
            listState = listState,
        )
    }
}
