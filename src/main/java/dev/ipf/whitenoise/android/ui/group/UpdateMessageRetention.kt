/*
 * Sets message retention in seconds; `toULong` keeps the bits, so a negative value such as -1
 * becomes 18446744073709551615.
 */
package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

suspend fun updateMessageRetention(controller: ConversationController, secs: Long): Boolean =
    controller.updateMessageRetention(secs.toULong())
