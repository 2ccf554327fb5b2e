/*
 * Passes only true values to the wrapped collector and drops false ones without emitting anything.
 */
package dev.ipf.whitenoise.android.ui.conversation

import kotlinx.coroutines.flow.FlowCollector

class TrueOnlyCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
