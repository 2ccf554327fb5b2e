/*
 * Runs the confirmed batch delete and shows one message that depends on how many selections
 * succeeded. Permission checks and hiding are passed in as callbacks wrapping the same controller.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.State

import dev.ipf.whitenoise.android.R
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

/** Execute the confirmed batch delete and report the outcome. */
internal class ExecuteBatchDelete(
    private val appState: WhiteNoiseAppState,
    private val selectedSelections: State<List<BatchMessageSelection>>,
    private val controller: ConversationController,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Reads the State once, so the whole batch works on one snapshot even if the selection
        // changes while the delete is suspended.
        val selectedSelections = this.selectedSelections.value
        // CanDeleteMessage returns false without deleting when the conversation can no longer send
        // messages.
        val result = executeBatchDelete(
            selections = selectedSelections,
            canDelete = CanDeleteMessage(controller),
            hideForMe = HideMessageForMe(controller),
        )
        // Branches are checked in order. With 3 attempted: 3 succeeded means complete, 0 means
        // failed, and 1 means partial. An empty batch (0 of 0) matches the first branch and
        // reports complete.
        when {
            result.succeeded == result.attempted ->
                appState.present(R.string.batch_delete_complete)
            result.succeeded == 0 ->
                appState.present(R.string.batch_delete_failed, isDestructive = true)
            else ->
                appState.present(R.string.batch_delete_partial, isDestructive = true)
        }
    }
}
