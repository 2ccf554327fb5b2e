/*
 * Closes the reaction sheet by setting its shared open state to false when the participant list is
 * empty.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.runtime.MutableState
import dev.ipf.whitenoise.android.state.ReactionParticipant

private suspend fun closeEmptyReactionSheet(
    participants: List<ReactionParticipant>,
    reactionSheetOpen: MutableState<Boolean>,
) {
    // Non-empty lists leave the open state unchanged.
    if (participants.isEmpty()) {
        reactionSheetOpen.value = false
    }
}
