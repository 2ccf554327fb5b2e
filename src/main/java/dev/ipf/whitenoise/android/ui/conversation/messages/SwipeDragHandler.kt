/*
 * Turns horizontal drags on a message into a swipe offset held in swipeDrag. Each move adds
 * dragAmount to the current offset and passes the sum through ReplySwipe.visualOffset with
 * maxSwipeOffsetPx. Ending or cancelling a drag puts the offset back to zero, and only the end
 * path can start a reply.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import dev.ipf.marmotkit.AppMessageRecordFfi
import dev.ipf.whitenoise.android.core.ReplySwipe
import dev.ipf.whitenoise.android.state.ConversationController

/**
 * Horizontal swipe-to-reply pointer handler.
 */
// The reply is decided at drag end
// (`ReplySwipe.shouldTriggerReply`) before the offset resets to zero.
internal class SwipeDragHandler(
    private val replySwipeThresholdPx: Float,
    private val swipeDrag: MutableState<Float>,
    private val readOnly: Boolean,
    private val controller: ConversationController,
    private val record: AppMessageRecordFfi,
    private val onActionMenuOpenChange: (Boolean) -> Unit,
    private val maxSwipeOffsetPx: Float,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A move is consumed when the offset changes or dragAmount is positive. If visualOffset
        // returns the current value, a +5 px move is still consumed but a -5 px move is not.
        detectHorizontalDragGestures(
            onDragEnd = {
                if (ReplySwipe.shouldTriggerReply(swipeDrag.value, 0f, replySwipeThresholdPx)) {
                    // readOnly is not checked here; it is passed on to beginReply along with the
                    // record.
                    beginReply(readOnly, controller, record, onActionMenuOpenChange)
                }
                swipeDrag.value = 0f
            },
            onDragCancel = { swipeDrag.value = 0f },
            onHorizontalDrag = { change, dragAmount ->
                val next = ReplySwipe.visualOffset(swipeDrag.value + dragAmount, maxSwipeOffsetPx)
                if (next != swipeDrag.value || dragAmount > 0f) change.consume()
                swipeDrag.value = next
            },
        )
    }
}
