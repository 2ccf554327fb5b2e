/*
 * Flips the group's archived flag by setting the negation of the controller's current value.
 */
package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.whitenoise.android.state.ConversationController

class ToggleArchivedAction(
    private val controller: ConversationController,
) {
    internal suspend operator fun invoke() {
        controller.setArchived(!controller.group.archived)
    }
}
