/*
 * Disposal result that calls the supplied unregister function each time it is disposed.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.DisposableEffectResult

class UnregisterDisposable(
    private val unregister: () -> Unit,
) : DisposableEffectResult {
    override fun dispose() { unregister() }
}
