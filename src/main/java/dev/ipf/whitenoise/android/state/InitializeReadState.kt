/*
 * Initializes the chat read state of the conversation's group for an account, returning Marmot's
 * chat-list row or null.
 */
package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.ChatListRowFfi
import dev.ipf.marmotkit.Marmot

internal fun initializeReadState(
    marmot: Marmot,
    account: String,
    controller: ConversationController
): ChatListRowFfi? =
    marmot.initializeChatReadState(account, controller.group.groupIdHex)
