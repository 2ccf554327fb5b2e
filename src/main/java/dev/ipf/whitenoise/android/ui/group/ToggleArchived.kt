/*
 * Flips the group's archived flag, so an archived group is unarchived and any other group is
 * archived.
 */
package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

suspend fun toggleArchived(controller: ConversationController): Boolean =
    controller.setArchived(!controller.group.archived)
