/*
 * Turns a key function over index and item into a key lookup by index alone, reading items at that
 * index.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.TimelineMessage

class ItemKeyProvider(
    private val key: (Int, TimelineMessage) -> Any,
    private val items: List<TimelineMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
