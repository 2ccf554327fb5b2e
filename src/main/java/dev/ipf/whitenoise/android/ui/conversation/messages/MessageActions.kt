package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import dev.ipf.marmotkit.AppMessageRecordFfi
import dev.ipf.whitenoise.android.R
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

/** Makes [record] the reply target unless the conversation is read-only; closes the menu either way. */
fun beginReply(
    readOnly: Boolean,
    controller: ConversationController,
    record: AppMessageRecordFfi,
    onActionMenuOpenChange: (Boolean) -> Unit,
) {
    if (!readOnly) controller.replyTarget = record
    onActionMenuOpenChange(false)
}

/** Puts [body] on the clipboard, tells the user and closes the menu. */
fun copyMessageText(
    clipboard: ClipboardManager,
    body: String,
    appState: WhiteNoiseAppState,
    onActionMenuOpenChange: (Boolean) -> Unit,
) {
    clipboard.setText(AnnotatedString(body))
    appState.present(R.string.message_copied)
    onActionMenuOpenChange(false)
}

/** Closes the menu and opens the forward sheet; the caller keeps [body] for the sheet. */
fun beginForward(
    body: String,
    onActionMenuOpenChange: (Boolean) -> Unit,
    forwardSheetOpen: MutableState<Boolean>,
) {
    onActionMenuOpenChange(false)
    forwardSheetOpen.value = true
}

/** Closes the menu and opens the message info sheet. */
fun openInfoSheet(onActionMenuOpenChange: (Boolean) -> Unit, infoSheetOpen: MutableState<Boolean>) {
    onActionMenuOpenChange(false)
    infoSheetOpen.value = true
}

/** Closes the customize-reactions picker, which leaves the reaction sheet showing. */
fun closeCustomizeToReactionSheet(customizeReactionsOpen: MutableState<Boolean>) {
    customizeReactionsOpen.value = false
}
