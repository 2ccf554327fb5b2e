/*
 * Holds Compose state for one group's screen: the group, its members, timeline rows, paging flags
 * and read state. reload rebuilds that state from the core, and loadOlder adds older pages in
 * front. send and retryFailedSend put local Pending rows in the timeline and back them with
 * retainedUploads. On success, publish swaps such a row for the core's copy; on failure, it marks
 * the row Failed. Calls that return Boolean go through succeeds, so a MarmotException from the
 * core becomes false.
 */
package dev.ipf.whitenoise.android.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import dev.ipf.marmotkit.AppGroupMemberRecordFfi
import dev.ipf.marmotkit.AppGroupRecordFfi
import dev.ipf.marmotkit.AppMessageRecordFfi
import dev.ipf.marmotkit.ChatListRowFfi
import dev.ipf.marmotkit.GroupMutationDetailsFfi
import dev.ipf.marmotkit.MarmotException
import dev.ipf.marmotkit.TimelineMessageQueryFfi
import dev.ipf.whitenoise.android.core.LeaveAction
import dev.ipf.whitenoise.android.ui.conversation.LeaveGroupAndBack

import java.util.UUID

import kotlinx.coroutines.coroutineScope

/** One open conversation: what its screen shows of a group, and what it can do there. */
class ConversationController(
    val appState: WhiteNoiseAppState,
    val account: String,
    group: AppGroupRecordFfi,
) {
    var group by mutableStateOf(group)
        private set
    /**
     * Empty until reload reads it, and emptied again when the group is gone, left or deleted
     * locally, which makes canSendMessages false.
     */
    var members by mutableStateOf(emptyList<AppGroupMemberRecordFfi>())
        private set
    /**
     * Oldest first: Sent rows from the core, with local Pending or Failed rows kept at the end by
     * reload.
     */
    var timeline by mutableStateOf(emptyList<TimelineMessage>())
        private set
    /**
     * Whether messages exist before the first Sent row; loadOlder does nothing while it is false.
     */
    var hasMoreBefore by mutableStateOf(false)
        private set
    var isLoadingOlder by mutableStateOf(false)
        private set
    /**
     * Set by reload only while still null, afterwards replaced only by markReadUpTo.
     */
    var readState by mutableStateOf<ChatListRowFfi?>(null)
        private set

    /** The message the next send replies to. */
    var replyTarget by mutableStateOf<AppMessageRecordFfi?>(null)

    /** Own messages kept until the core has published them, so a failed one can be sent again. */
    private val retainedUploads = mutableMapOf<String, AppMessageRecordFfi>()

    val isDm: Boolean get() = group.isDm

    /**
     * False while an invite is pending, and also before members load or after leaving, since the
     * account is then not among members.
     */
    val canSendMessages: Boolean
        get() = !group.pendingInvite && members.any { it.memberIdHex == account }

    init {
        reload()
    }

    /** Reads the group, its members and the newest messages again, keeping older pages and unsent rows. */
    internal fun reload() {
        val marmot = appState.marmot
        // The group is found again by id in the account's group list, so a missing entry means the
        // account no longer lists it.
        val current = marmot.groups(account).find { it.groupIdHex == group.groupIdHex }
        if (current == null) {
            // Left, removed or deleted here: nothing more to read or send.
            members = emptyList()
            return
        }
        group = current
        // While the invite is pending, members, timeline and read state are left untouched.
        if (group.pendingInvite) return
        members = marmot.groupMembers(account, group.groupIdHex)
        val latest = lookupMessageRecords(marmot, account, this)
        val firstId = latest.firstOrNull()?.messageIdHex
        // Probes for older history by asking for a single message before the oldest of the latest
        // batch; an empty batch gives false.
        val olderExist = firstId != null && marmot.timelineMessages(
            account,
            TimelineMessageQueryFfi(group.groupIdHex, firstId, 1U),
        ).messages.isNotEmpty()
        // Keeps the Sent rows loaded ahead of the latest batch, stopping at the batch's first id
        // or the first unsent row. Example: timeline [A, B, C, D, P(pending)] and latest [C, D, E]
        // keep [A, B].
        val kept = if (olderExist) {
            timeline.takeWhile { it.sendState == SendState.Sent && it.id != firstId }
        } else {
            emptyList()
        }
        // Kept older rows mean hasMoreBefore already reflects loadOlder's last page, so it is
        // reset only when nothing was kept.
        if (kept.isEmpty()) hasMoreBefore = olderExist
        // Continuing the example, the new timeline is [A, B, C, D, E, P]: unsent rows move to the
        // end.
        timeline = kept + latest.map { TimelineMessage(it.messageIdHex, it) } +
            timeline.filter { it.sendState != SendState.Sent }
        if (readState == null) readState = initializeReadState(marmot, account, this)
    }

    fun applyMutationDetails(account: String, details: GroupMutationDetailsFfi) {
        // Details for another account are ignored; group and members are taken as given, with no
        // core call.
        if (account != this.account) return
        group = details.group
        members = details.members
    }

    suspend fun loadOlder() {
        // Prevents overlapping loads and paging past the start of the history.
        if (isLoadingOlder || !hasMoreBefore) return
        isLoadingOlder = true
        try {
            // Local rows carry generated ids, so only a Sent row's id serves as the cursor; with
            // no Sent row the cursor is null.
            val before = timeline.firstOrNull { it.sendState == SendState.Sent }?.id
            val page = appState.marmotIo {
                timelineMessages(account, TimelineMessageQueryFfi(group.groupIdHex, before, OLDER_PAGE_SIZE))
            }
            timeline = page.messages.map { TimelineMessage(it.message.messageIdHex, it.message) } + timeline
            hasMoreBefore = page.hasMoreBefore
        } catch (_: MarmotException) {
        } finally {
            // Reset in finally, so a swallowed MarmotException leaves hasMoreBefore unchanged and
            // a later call can try again.
            isLoadingOlder = false
        }
    }

    /** Shows the message as pending, reports it accepted, then publishes it. */
    suspend fun send(text: String, onAccepted: () -> Unit) {
        // The local- prefix plus a random UUID keeps the pending row's id apart from the core's
        // ids until publish removes the row.
        val id = "local-${UUID.randomUUID()}"
        // The timestamp is in seconds, and the current reply target's id is captured here.
        val record = AppMessageRecordFfi(
            id, group.groupIdHex, account, "sent", "chat", text,
            System.currentTimeMillis() / 1000, replyTarget?.messageIdHex, emptyList(), emptyList(),
        )
        // Cleared once captured, so the next send is not a reply unless a target is set again.
        replyTarget = null
        retainedUploads[id] = record
        timeline = timeline + TimelineMessage(id, record, SendState.Pending)
        // Runs before publish suspends, so the caller can react without waiting for the core.
        onAccepted()
        publish(id)
    }

    suspend fun retryFailedSend(message: TimelineMessage) {
        // Only Failed rows still held in retainedUploads are published again; anything else is
        // ignored.
        if (message.sendState == SendState.Failed && message.id in retainedUploads) publish(message.id)
    }

    private suspend fun publish(id: String) {
        // getValue throws NoSuchElementException when the id is no longer retained.
        val record = retainedUploads.getValue(id)
        // A retry shows the row as Pending again before the core call.
        setSendState(id, SendState.Pending)
        try {
            appState.marmotIo {
                sendMessage(account, group.groupIdHex, record.content, record.replyToMessageIdHex)
            }
        } catch (_: MarmotException) {
            setSendState(id, SendState.Failed)
            return
        }
        // On success, the retained copy and local row are dropped, and reload brings in the core's
        // copy.
        retainedUploads -= id
        timeline = timeline.filterNot { it.id == id }
        reload()
    }

    private fun setSendState(id: String, state: SendState) {
        timeline = timeline.map { if (it.id == id) it.copy(sendState = state) else it }
    }

    fun clearRetainedUploads() {
        retainedUploads.clear()
    }

    fun onCleared() {
        replyTarget = null
        clearRetainedUploads()
    }

    /** Hides the message for this account only; throws when the core refuses. */
    fun hideMessageForMe(messageIdHex: String) {
        // Runs on the calling thread without marmotIo or succeeds; the row is removed only if the
        // core call returns.
        appState.marmot.hideMessage(account, group.groupIdHex, messageIdHex)
        timeline = timeline.filterNot { it.id == messageIdHex }
    }

    suspend fun deleteMessage(record: AppMessageRecordFfi, asAdmin: Boolean): Boolean = succeeds {
        appState.marmotIo { deleteMessage(account, group.groupIdHex, record.messageIdHex, asAdmin) }
        // Reached only after the core call returns, so a refusal yields false and keeps the row.
        timeline = timeline.filterNot { it.id == record.messageIdHex }
    }

    /** Adds this account's [emoji] to the message, or takes it back when already there. */
    suspend fun toggleReaction(emoji: String, record: AppMessageRecordFfi) {
        succeeds {
            // Decides add or remove from the reactions of the record passed in, not from the row
            // in timeline.
            val reacted = record.reactions.any { it.emoji == emoji && it.authorHex == account }
            val updated = appState.marmotIo {
                if (reacted) {
                    removeReaction(account, group.groupIdHex, record.messageIdHex, emoji)
                } else {
                    addReaction(account, group.groupIdHex, record.messageIdHex, emoji)
                }
            }
            // The core returns the updated record, and only the row with that id is replaced.
            timeline = timeline.map { if (it.id == updated.messageIdHex) it.copy(record = updated) else it }
        }
    }

    suspend fun markReadUpTo(messageIdHex: String) {
        succeeds { readState = appState.marmotIo { markRead(account, group.groupIdHex, messageIdHex) } }
    }

    suspend fun acceptInvite() {
        succeeds {
            // reload then reads members and messages, provided the group is no longer pending.
            group = appState.marmotIo { acceptInvite(account, group.groupIdHex) }
            reload()
        }
    }

    suspend fun declineInvite(): Boolean = succeeds {
        appState.marmotIo { declineInvite(account, group.groupIdHex) }
    }

    suspend fun deleteGroupLocal(): Boolean = succeeds {
        appState.marmotIo { deleteGroupLocal(account, group.groupIdHex) }
        members = emptyList()
    }

    /** Invites [refs] (hex public keys); with [requestProfiles], their profiles are fetched too. */
    suspend fun inviteMembers(refs: List<String>, requestProfiles: Boolean): Boolean = succeeds {
        appState.marmotIo { inviteMembers(account, group.groupIdHex, refs) }
        // Profiles are requested only after the invite call succeeds.
        if (requestProfiles) appState.requestProfiles(refs)
    }

    suspend fun removeMember(member: AppGroupMemberRecordFfi): Boolean = succeeds {
        val result = appState.marmotIo { removeMembers(account, group.groupIdHex, listOf(member.memberIdHex)) }
        // The core's mutation details replace group and members directly, without a reload.
        applyMutationDetails(account, result.details)
    }

    /** Makes [member] an admin, then steps the caller down. */
    suspend fun transferAdmin(member: AppGroupMemberRecordFfi): Boolean = succeeds {
        val result = appState.marmotIo { promoteAdminOf(account, this@ConversationController, member.memberIdHex) }
        applyMutationDetails(account, result.details)
        // coroutineScope makes this call wait for transferAdminAction, and a MarmotException it
        // throws also yields false.
        coroutineScope { transferAdminAction(this@ConversationController, account) }
    }

    suspend fun stepDownAsAdmin(): Boolean = succeeds {
        val result = appState.marmotIo { selfDemoteAdminResult(account, this@ConversationController) }
        applyMutationDetails(account, result.details)
    }

    suspend fun setArchived(archived: Boolean): Boolean = succeeds {
        group = appState.marmotIo { setGroupArchivedOf(account, this@ConversationController, archived) }
    }

    suspend fun updateMessageRetention(seconds: ULong): Boolean = succeeds {
        group = appState.marmotIo { setMessageRetention(account, group.groupIdHex, seconds) }
    }

    suspend fun leaveAction(): LeaveAction {
        // Reads members from the core at call time, not from members; a core failure propagates
        // here, since succeeds is not used.
        val members = appState.marmotIo { readLeaveActionMembers(this, account, this@ConversationController) }
        val admins = members.filter { it.isAdmin }
        return when {
            // Checked first, so a lone admin who is the only member gets SoleMemberDeletesGroup.
            // With [me (admin), bob], the result is SoleAdminMustTransfer; with two admins, it is
            // Standard.
            members.size <= 1 -> LeaveAction.SoleMemberDeletesGroup
            admins.singleOrNull()?.memberIdHex == account -> LeaveAction.SoleAdminMustTransfer
            else -> LeaveAction.Standard
        }
    }

    /**
     * Leaves the group; a sole member has nobody to tell, so the group is deleted on this device.
     * [groupName] is the name the confirmation showed; the core leaves by id.
     */
    suspend fun leaveGroup(@Suppress("UNUSED_PARAMETER") groupName: String = group.name): Boolean = succeeds {
        appState.marmotIo {
            val live = readLeaveGroupLiveMembers(this, account, this@ConversationController)
            // Decided inside the same IO block from the live member list: if the account is the
            // only one left, the group is deleted locally instead.
            if (live.singleOrNull()?.memberIdHex == account) {
                deleteGroupLocal(account, group.groupIdHex)
            } else {
                leaveGroup(account, group.groupIdHex)
            }
        }
        // Cleared on either path, which also makes canSendMessages false.
        members = emptyList()
    }

    fun conversationMutation(onBack: () -> Unit): suspend () -> Unit = LeaveGroupAndBack(this, onBack)

    /** Runs [block]; false when the core refuses. */
    private suspend fun succeeds(block: suspend () -> Unit): Boolean = try {
        block()
        true
    } catch (_: MarmotException) {
        false
    }

    private companion object {
        /**
         * Messages per loadOlder page; the probe in reload asks for only one.
         */
        const val OLDER_PAGE_SIZE = 50U
    }
}
