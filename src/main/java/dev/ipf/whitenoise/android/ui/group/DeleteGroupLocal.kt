/*
 * Deletes the group locally through the controller and returns its success flag.
 */
package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

suspend fun deleteGroupLocal(controller: ConversationController): Boolean =
    controller.deleteGroupLocal()
