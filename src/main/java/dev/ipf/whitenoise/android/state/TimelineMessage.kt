package dev.ipf.whitenoise.android.state

import dev.ipf.marmotkit.AppMessageRecordFfi

enum class SendState { Sent, Pending, Failed }

/** One row of a conversation: a record from the core, or an own message not yet published. */
data class TimelineMessage(
    val id: String,
    val record: AppMessageRecordFfi,
    val sendState: SendState = SendState.Sent,
)

/** One account's reaction to a message. */
data class ReactionParticipant(
    val pubkeyHex: String,
    val emoji: String,
)
