/*
 * Asks the app state for the profiles of every member the controller currently lists, passing
 * their `memberIdHex` values in list order.
 */
package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

fun requestMemberProfiles(state: WhiteNoiseAppState, controller: ConversationController) {
    state.requestProfiles(controller.members.map { it.memberIdHex })
}
