/*
 * Asks the controller which leave path applies and turns it into Compose state: the sole-admin
 * case sets the transfer-admin flag, while the other two cases are stored as the pending top-bar
 * leave action.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.MutableState

import dev.ipf.whitenoise.android.core.LeaveAction
import dev.ipf.whitenoise.android.state.ConversationController

class HandleLeaveAction(
    private val controller: ConversationController,
    private val showTransferAdminFirst: MutableState<Boolean>,
    private val pendingTopBarLeaveAction: MutableState<LeaveAction?>,
) {
    internal suspend operator fun invoke() {
        when (val leaveAction = controller.leaveAction()) {
            LeaveAction.SoleAdminMustTransfer -> showTransferAdminFirst.value = true
            LeaveAction.SoleMemberDeletesGroup,
            LeaveAction.Standard -> pendingTopBarLeaveAction.value = leaveAction
        }
    }
}
