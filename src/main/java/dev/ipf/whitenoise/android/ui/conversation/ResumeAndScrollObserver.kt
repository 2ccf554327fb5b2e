package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import dev.ipf.whitenoise.android.ui.conversation.composer.shouldClearFocusOnResume

/** On resume, restores or clears composer focus, then, once the keyboard's bottom inset
 *  has settled, keeps the timeline on its newest item. */
internal class ResumeAndScrollObserver(
    private val restoreFocus: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val nearBottom: Boolean,
    private val imeInsets: WindowInsets,
    private val density: Density,
    private val composerFocus: FocusRequester,
    private val searchOpenState: MutableState<Boolean>,
    private val initialTimelineAnchoredState: MutableState<Boolean>,
    private val listState: LazyListState,
) {
    suspend fun run() {
        if (restoreFocus) {
            // Requesting focus can throw if the requester is not attached yet; the keyboard is
            // still shown.
            try { composerFocus.requestFocus() } catch (_: Throwable) {}
            keyboardController?.show()
        } else if (shouldClearFocusOnResume(restoreFocus, searchOpenState.value)) {
            focusManager.clearFocus(force = true)
            keyboardController?.hide()
        }
        // Wait until the keyboard's bottom inset stops moving (or a frame limit is hit)
        // before aligning to the newest item.
        if (!initialTimelineAnchoredState.value || !nearBottom) return
        // -1 never matches a real inset, so the first read always counts as a change.
        var previousBottom = -1
        var stableFrames = 0
        // At most 24 frames. This stops after two more frames read the same inset as the one
        // before. Once stable, the remaining iterations do nothing.
        repeat(24) {
            if (stableFrames >= 2) return@repeat
            withFrameNanos { }
            val bottom = imeInsets.getBottom(density)
            if (bottom == previousBottom) {
                stableFrames++
            } else {
                previousBottom = bottom
                stableFrames = 0
            }
        }
        if (!nearBottom) return
        // Jump without animation to the last item on each of the following frames,
        // ignoring scroll failures.
        repeat(24) {
            withFrameNanos { }
            // The item count is re-read every frame, so later items are followed. An empty list
            // gives -1, which is raised to 0.
            val lastIndex = (listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
            try {
                listState.scrollToItem(
                    lastIndex,
                )
            } catch (_: Throwable) {}
        }
    }
}
