/*
 * Wraps a scope, context, write mutex and recent-emoji state into a callback that records each
 * used reaction emoji through the scope's recordReactionEmoji extension.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

private class ReactionEmojiRecorder(
    private val scope: CoroutineScope,
    private val recentEmojiWriteMutex: Mutex,
    private val context: Context,
    private val recentReactionEmojis: MutableState<List<String>>,
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        scope.recordReactionEmoji(recentEmojiWriteMutex, context, recentReactionEmojis, emoji)
    }
}
