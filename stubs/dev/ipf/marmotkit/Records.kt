// Stands in for the records of the native messaging core's generated bindings (not served by any
// registry): plain data classes with the fields the app reads.
package dev.ipf.marmotkit

/** The one error the core throws, as its bindings do. */
class MarmotException(message: String) : Exception(message)

data class AccountFfi(val accountIdHex: String)

data class UserProfileFfi(val pubkeyHex: String, val name: String?, val nip05: String?, val picture: String?)

/** A group as one account sees it: `archived` and `pendingInvite` belong to that account. */
data class AppGroupRecordFfi(
    val groupIdHex: String,
    val name: String,
    val description: String,
    val avatarUrl: String?,
    val isDm: Boolean,
    val archived: Boolean,
    val pendingInvite: Boolean,
    val messageRetentionSecs: ULong?,
)

data class AppGroupMemberRecordFfi(val memberIdHex: String, val isAdmin: Boolean)

data class GroupDetailsFfi(val group: AppGroupRecordFfi, val members: List<AppGroupMemberRecordFfi>)

data class GroupMutationDetailsFfi(val group: AppGroupRecordFfi, val members: List<AppGroupMemberRecordFfi>)

data class GroupMutationResultFfi(val details: GroupMutationDetailsFfi)

data class SendSummaryFfi(val eventIdHex: String)

data class MediaAttachmentReferenceFfi(val fileHashHex: String, val mimeType: String, val sourceEpoch: ULong)

data class MediaRecordFfi(val messageIdHex: String, val reference: MediaAttachmentReferenceFfi)

data class ReactionFfi(val emoji: String, val authorHex: String)

/** `direction` is "sent" for the reading account's own messages, "received" for others'. */
data class AppMessageRecordFfi(
    val messageIdHex: String,
    val groupIdHex: String,
    val authorHex: String,
    val direction: String,
    val kind: String,
    val content: String,
    val createdAt: Long,
    val replyToMessageIdHex: String?,
    val attachments: List<MediaAttachmentReferenceFfi>,
    val reactions: List<ReactionFfi>,
)

data class TimelineMessageRecordFfi(val message: AppMessageRecordFfi)

/** The page of at most [limit] messages just before [beforeMessageIdHex] (the newest when null). */
data class TimelineMessageQueryFfi(val groupIdHex: String, val beforeMessageIdHex: String?, val limit: UInt)

/** Oldest first. */
data class TimelinePageFfi(val messages: List<TimelineMessageRecordFfi>, val hasMoreBefore: Boolean)

data class ChatListRowFfi(val groupIdHex: String, val lastReadMessageIdHex: String?, val unreadCount: UInt)

data class AppGroupMlsStateFfi(val groupIdHex: String, val epoch: ULong, val memberCount: UInt)

data class GroupPushDebugInfoFfi(val groupIdHex: String, val recipientCount: UInt)

data class SecureDeleteExpiredResultFfi(val deletedMessages: UInt)
