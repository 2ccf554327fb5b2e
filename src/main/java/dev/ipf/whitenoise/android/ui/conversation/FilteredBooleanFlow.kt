/*
 * Passes on only the true values of the source flow, dropping each false; every collection
 * re-collects the source.
 */
package dev.ipf.whitenoise.android.ui.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

class FilteredBooleanFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.filter { it }.collect { collector.emit(it) }
    }
}
