/*
 * Closes the composer attachment sheet whenever a tap lands on the element this pointer handler is
 * attached to.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import dev.ipf.whitenoise.android.ui.conversation.composer.ComposerAttachmentSheetState

/** Tap-to-dismiss gesture that closes the composer attachment sheet. */
internal class DismissAttachmentSheetOnTap(
    private val composerAttachmentSheet: ComposerAttachmentSheetState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps listening until the pointer-input coroutine is cancelled, so
        // each tap calls dismiss(), wherever it falls within the element.
        detectTapGestures { composerAttachmentSheet.dismiss() }
    }
}
