/*
 * Sorts indexed values ascending by index, so entries with the same index compare equal whatever
 * their values.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import kotlin.collections.IndexedValue
import kotlin.comparisons.compareValues

private class MessageBubbleIndexComparatorAlt<T> : Comparator<IndexedValue<T>> {
    override fun compare(a: IndexedValue<T>, b: IndexedValue<T>): Int = compareValues(a.index, b.index)
}
