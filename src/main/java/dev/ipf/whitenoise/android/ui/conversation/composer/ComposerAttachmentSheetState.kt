package dev.ipf.whitenoise.android.ui.conversation.composer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether the composer's attachment sheet shows. */
class ComposerAttachmentSheetState {
    var isOpen by mutableStateOf(false)

    fun dismiss() {
        isOpen = false
    }
}

/** On resume, focus is cleared unless it is being restored or search holds it. */
fun shouldClearFocusOnResume(restoreFocus: Boolean, searchOpen: Boolean): Boolean =
    !restoreFocus && !searchOpen
