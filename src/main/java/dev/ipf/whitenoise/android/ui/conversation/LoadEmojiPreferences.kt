/*
 * Loads recent emojis and then quick reactions from RecentEmojiPreferences, returning them as a
 * pair in that order.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context

import dev.ipf.whitenoise.android.ui.RecentEmojiPreferences

suspend fun loadEmojiPreferences(context: Context): Pair<List<String>, List<String>> =
    RecentEmojiPreferences.load(context) to RecentEmojiPreferences.loadQuickReactions(context)
