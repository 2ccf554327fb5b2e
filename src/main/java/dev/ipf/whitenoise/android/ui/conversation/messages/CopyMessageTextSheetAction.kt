/*
 * Wraps the copy of the displayed message body as a () -> Unit, binding every argument up front so
 * a sheet can fire it repeatedly.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.ui.platform.ClipboardManager
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

/** "Copy" action. */
internal class CopyMessageTextSheetAction(
    private val clipboard: ClipboardManager,
    private val displayedBody: String,
    private val appState: WhiteNoiseAppState,
    private val onActionMenuOpenChange: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        copyMessageText(clipboard, displayedBody, appState, onActionMenuOpenChange)
    }
}
