/*
 * On disposal, removes the given observer from the owner's lifecycle so it stops receiving
 * lifecycle events once the effect leaves composition.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
