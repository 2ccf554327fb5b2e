/*
 * Binds a coroutine scope, context and quick-reaction state into a callback that hands each chosen
 * emoji list to the scope's saveQuickReactionEmojis extension.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private class QuickReactionEmojisSaver(
    private val scope: CoroutineScope,
    private val quickReactionEmojisTouched: MutableState<Boolean>,
    private val context: Context,
    private val quickReactionEmojis: MutableState<List<String>>,
) : (List<String>) -> Unit {
    override fun invoke(emojis: List<String>) {
        // The touched flag and current list state are passed along with the new list.
        scope.saveQuickReactionEmojis(
            quickReactionEmojisTouched,
            context,
            quickReactionEmojis,
            emojis,
        )
    }
}
