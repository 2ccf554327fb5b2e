package dev.ipf.whitenoise.android.state

import kotlinx.coroutines.CoroutineScope

/**
 * Self-demotes the caller through Marmot and applies the resulting mutation
 * details to the conversation.
 */
internal suspend fun CoroutineScope.transferAdminAction(
    controller: ConversationController,
    account: String,
) {
    // No target is passed, because demoteAdminResult only demotes the calling account.
    val result = controller.appState.marmotIo { demoteAdminResult(account, controller) }
    controller.applyMutationDetails(account, result.details)
}
