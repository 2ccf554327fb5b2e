package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Long-press gesture handler that records the long-press Y position and opens
 * the action menu with a long-press haptic.
 */
internal class LongPressHandler(
    private val haptics: HapticFeedback,
    private val onActionMenuOpenChange: (Boolean) -> Unit,
    private val rowBoundsTopPx: MutableState<Float>,
    private val longPressWindowY: MutableState<Float>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // With requireUnconsumed = false, a down event already consumed by another handler,
            // such as the swipe, can still start a long press.
            val down = awaitFirstDown(requireUnconsumed = false)
            // A null result means the pointer lifted or was consumed first, so nothing happens and
            // the next gesture is awaited.
            awaitLongPressOrCancellation(down.id)?.let { change ->
                change.consume()
                // Row top in window coordinates plus the local Y of the press.
                longPressWindowY.value = rowBoundsTopPx.value + change.position.y
                // The Y position is stored before the menu opens, so the menu sees this press's
                // position.
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                onActionMenuOpenChange(true)
            }
        }
    }
}
