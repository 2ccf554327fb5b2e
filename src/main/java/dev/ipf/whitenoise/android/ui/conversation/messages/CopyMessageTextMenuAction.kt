/*
 * Binds the clipboard, displayed body, app state and menu callback when built, so a menu entry can
 * run the copy with no arguments.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.ui.platform.ClipboardManager
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

/**
 * "Copy" action.
 */
internal class CopyMessageTextMenuAction(
    private val clipboard: ClipboardManager,
    private val displayedBody: String,
    private val appState: WhiteNoiseAppState,
    private val onActionMenuOpenChange: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Each call passes the same captured values again, because the fields are never reset.
     */
    override fun invoke() {
        copyMessageText(clipboard, displayedBody, appState, onActionMenuOpenChange)
    }
}
