/*
 * Binds the body to forward, the menu callback and the forward sheet's open flag, and hands all
 * three to beginForward when invoked.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.runtime.MutableState

/**
 * "Forward" action — starts forwarding this message's body.
 */
internal class ForwardAction(
    private val forwardBody: String,
    private val onActionMenuOpenChange: (Boolean) -> Unit,
    private val forwardSheetOpen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        beginForward(forwardBody, onActionMenuOpenChange, forwardSheetOpen)
    }
}
