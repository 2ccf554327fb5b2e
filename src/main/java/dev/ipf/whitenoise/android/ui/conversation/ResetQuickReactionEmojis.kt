/*
 * Callback that restores the quick-reaction emoji list by delegating to the scope's
 * resetQuickReactionEmojis extension with the touched flag, context and list state.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private class ResetQuickReactionEmojis(
    private val scope: CoroutineScope,
    private val quickReactionEmojisTouched: MutableState<Boolean>,
    private val context: Context,
    private val quickReactionEmojis: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        scope.resetQuickReactionEmojis(quickReactionEmojisTouched, context, quickReactionEmojis)
    }
}
