/*
 * Invites the given refs through the controller, always passing false as its second argument.
 */
package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

suspend fun inviteMembers(controller: ConversationController, refs: List<String>): Boolean =
    controller.inviteMembers(refs, false)
