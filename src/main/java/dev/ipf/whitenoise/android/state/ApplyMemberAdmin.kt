/*
 * Changes one member's admin role: a single Marmot call runs inside marmotIo, its result details
 * go to the controller, then a toast confirms.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.whitenoise.android.R

/**
 * Promotes or demotes [target] through Marmot, applies the resulting mutation
 * details and reports success.
 */
internal suspend fun applyMemberAdmin(
    admin: Boolean,
    controller: ConversationController,
    account: String,
    target: String,
) {
    // True promotes through the promoteAdminResult helper; false demotes target directly rather
    // than the caller.
    if (admin) {
        val result = controller.appState.marmotIo { promoteAdminResult(account, controller, target) }
        // An exception thrown before this point skips the success toast.
        controller.applyMutationDetails(account, result.details)
        controller.appState.present(R.string.toast_admin_added)
    } else {
        val result = controller.appState.marmotIo {
            demoteAdminDetailed(account, controller.group.groupIdHex, target)
        }
        controller.applyMutationDetails(account, result.details)
        controller.appState.present(R.string.toast_admin_removed)
    }
}
