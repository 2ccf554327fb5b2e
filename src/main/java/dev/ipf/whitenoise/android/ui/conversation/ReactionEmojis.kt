package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context

import androidx.compose.runtime.MutableState

import dev.ipf.whitenoise.android.ui.RecentEmojiPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Shows [emojis] as the quick reactions at once and saves them off the main thread. */
fun CoroutineScope.saveQuickReactionEmojis(
    quickReactionEmojisTouched: MutableState<Boolean>,
    context: Context,
    quickReactionEmojis: MutableState<List<String>>,
    emojis: List<String>,
) {
    quickReactionEmojisTouched.value = true
    quickReactionEmojis.value = emojis
    launch(Dispatchers.IO) { RecentEmojiPreferences.saveQuickReactions(context, emojis) }
}

/** Restores the default quick reactions, in the state at once and in the preferences off the main thread. */
fun CoroutineScope.resetQuickReactionEmojis(
    quickReactionEmojisTouched: MutableState<Boolean>,
    context: Context,
    quickReactionEmojis: MutableState<List<String>>,
) {
    quickReactionEmojisTouched.value = true
    quickReactionEmojis.value = RecentEmojiPreferences.DEFAULT_QUICK_REACTIONS
    launch(Dispatchers.IO) { RecentEmojiPreferences.resetQuickReactions(context) }
}

/**
 * Puts [emoji] first among the recent ones. Each write, serialized by [recentEmojiWriteMutex], saves
 * the list as it stands then, so the last write holds the newest list whatever order writes run in.
 */
fun CoroutineScope.recordReactionEmoji(
    recentEmojiWriteMutex: Mutex,
    context: Context,
    recentReactionEmojis: MutableState<List<String>>,
    emoji: String,
) {
    recentReactionEmojis.value = RecentEmojiPreferences.withRecent(recentReactionEmojis.value, emoji)
    launch(Dispatchers.IO) { recentEmojiWriteMutex.withLock { RecentEmojiPreferences.saveRecent(context, recentReactionEmojis.value) } }
}
