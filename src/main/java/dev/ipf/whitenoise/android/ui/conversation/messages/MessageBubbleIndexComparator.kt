/*
 * Orders indexed values by their index alone, ascending, and ignores the wrapped values.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import kotlin.collections.IndexedValue
import kotlin.comparisons.compareValues

private class MessageBubbleIndexComparator<T> : Comparator<IndexedValue<T>> {
    /**
     * Equal indices compare as 0.
     */
    override fun compare(a: IndexedValue<T>, b: IndexedValue<T>): Int = compareValues(a.index, b.index)
}
