package dev.ipf.whitenoise.android.ui

import android.content.Context

/** Recent emoji and quick reactions, kept in SharedPreferences as "\n"-joined lists. */
object RecentEmojiPreferences {
    val DEFAULT_QUICK_REACTIONS = listOf("👍", "❤️", "😂", "😮", "😢", "🙏")
    private const val MAX_RECENT = 32
    private const val RECENT = "recent"
    private const val QUICK_REACTIONS = "quick_reactions"
    private const val SEPARATOR = "\n"

    private fun prefs(context: Context) = context.getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE)

    private fun read(context: Context, key: String): List<String>? =
        prefs(context).getString(key, null)?.takeIf { it.isNotEmpty() }?.split(SEPARATOR)

    private fun write(context: Context, key: String, emojis: List<String>) =
        prefs(context).edit().putString(key, emojis.joinToString(SEPARATOR)).apply()

    /** [recent] with [emoji] moved or put first, without repeats, capped. */
    fun withRecent(recent: List<String>, emoji: String): List<String> =
        (listOf(emoji) + recent).distinct().take(MAX_RECENT)

    /** Recent emoji, newest first. */
    fun load(context: Context): List<String> = read(context, RECENT).orEmpty()

    fun saveRecent(context: Context, emojis: List<String>) = write(context, RECENT, emojis)

    /** The saved quick reactions, or the defaults when none are saved. */
    fun loadQuickReactions(context: Context): List<String> = read(context, QUICK_REACTIONS) ?: DEFAULT_QUICK_REACTIONS

    fun saveQuickReactions(context: Context, emojis: List<String>) = write(context, QUICK_REACTIONS, emojis)

    /** Drops the saved quick reactions, so the defaults apply again. */
    fun resetQuickReactions(context: Context) = prefs(context).edit().remove(QUICK_REACTIONS).apply()
}
