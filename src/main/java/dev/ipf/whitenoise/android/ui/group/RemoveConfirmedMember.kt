/*
 * Removes the member carried by a `RemoveMember` confirmation; any other `DetailsConfirm` variant
 * makes the cast throw `ClassCastException`.
 */
package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

suspend fun removeConfirmedMember(controller: ConversationController, confirm: DetailsConfirm): Boolean =
    controller.removeMember((confirm as DetailsConfirm.RemoveMember).member)
