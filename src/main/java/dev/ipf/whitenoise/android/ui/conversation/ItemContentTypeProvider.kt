/*
 * Maps a list index to a content-type label: "groupSystem" when MessageProjector classifies that
 * item's record as a group system entry, otherwise "message".
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.core.MessageProjector
import dev.ipf.whitenoise.android.state.TimelineMessage

class ItemContentTypeProvider(
    private val items: List<TimelineMessage>,
) : (Int) -> String {
    override fun invoke(index: Int): String =
        if (MessageProjector.isGroupSystem(items[index].record)) "groupSystem" else "message"
}
