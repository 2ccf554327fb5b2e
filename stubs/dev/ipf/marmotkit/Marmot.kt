// Stands in for the native messaging core (MLS groups over Nostr relays): in-memory, no crypto, no network.
package dev.ipf.marmotkit

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList

class Marmot(dataDir: String) {
    private class Msg(
        val id: String, val seq: Long, val author: String, val kind: String, val content: String, val createdAt: Long,
        val replyTo: String?, val attachments: List<MediaAttachmentReferenceFfi>, val reactions: MutableList<ReactionFfi>,
    )

    private class Group(val id: String, var name: String, var description: String, val isDm: Boolean) {
        var avatarUrl: String? = null
        var retention: ULong? = null
        var epoch: ULong = 0u
        val members = LinkedHashMap<String, Boolean>() // member -> isAdmin
        val invited = LinkedHashSet<String>()
        val gone = HashSet<String>() // accounts that deleted the group on their device
        val archived = HashSet<String>()
        val hidden = HashMap<String, MutableSet<String>>()
        val lastRead = HashMap<String, Msg?>()
        val messages = ArrayList<Msg>()
        val media = HashMap<String, ByteArray>()
    }

    private class Store {
        val accounts = LinkedHashMap<String, UserProfileFfi>()
        val groups = LinkedHashMap<String, Group>()
        val listeners = CopyOnWriteArrayList<(String) -> Unit>()
        var seq = 0L
    }

    /**
     * Every Marmot made on the same directory, compared after normalizing the path, shares one
     * Store from the process-wide map, so separate instances see the same accounts and groups.
     * Nothing is read from or written to that directory, so unlike a persistent core the data
     * lasts only as long as the process.
     */
    private val store = synchronized(stores) { stores.getOrPut(File(dataDir).absoluteFile.normalize().path) { Store() } }

    @Volatile var offline: Boolean = false

    fun addListener(listener: (groupIdHex: String) -> Unit) { store.listeners += listener }

    fun createAccount(name: String, nip05: String? = null, picture: String? = null): AccountFfi = read {
        AccountFfi(randomHex().also { store.accounts[it] = UserProfileFfi(it, name, nip05, picture) })
    }

    fun accounts(): List<AccountFfi> = read { store.accounts.keys.map(::AccountFfi) }

    fun groups(account: String): List<AppGroupRecordFfi> = read {
        account(account)
        store.groups.values.filter { (account in it.members || account in it.invited) && account !in it.gone }
            .map { it.record(account) }
    }

    fun createGroup(
        account: String, name: String, description: String, memberHexes: List<String>, isDm: Boolean = false,
    ): AppGroupRecordFfi = randomHex().let { id ->
        mutate(id) {
            (memberHexes + account).forEach(::account)
            val g = Group(id, name, description, isDm).also { store.groups[id] = it }
            g.members[account] = true
            memberHexes.forEach { g.members.putIfAbsent(it, false) }
            g.record(account)
        }
    }

    fun userProfile(pubkeyHex: String): UserProfileFfi? = read { store.accounts[pubkeyHex] }

    fun groupDetails(account: String, groupIdHex: String): GroupDetailsFfi = read {
        viewer(account, groupIdHex).let { GroupDetailsFfi(it.record(account), it.memberRecords()) }
    }

    fun groupMembers(accountRef: String, groupIdHex: String): List<AppGroupMemberRecordFfi> =
        read { viewer(accountRef, groupIdHex).memberRecords() }

    fun messages(account: String, groupIdHex: String, limit: UInt): List<AppMessageRecordFfi> = read {
        val g = member(account, groupIdHex)
        g.visible(account).takeLast(limit.count()).map { it.record(g, account) }
    }

    fun timelineMessages(accountRef: String, query: TimelineMessageQueryFfi): TimelinePageFfi = read {
        val g = member(accountRef, query.groupIdHex)
        val visible = g.visible(accountRef)
        val end = query.beforeMessageIdHex?.let { visible.indexOf(g.message(accountRef, it)) } ?: visible.size
        val start = maxOf(0, end - query.limit.count())
        TimelinePageFfi(visible.subList(start, end).map { TimelineMessageRecordFfi(it.record(g, accountRef)) }, start > 0)
    }

    fun sendMessage(
        account: String, groupIdHex: String, content: String, replyToMessageIdHex: String?,
        attachments: List<MediaAttachmentReferenceFfi> = emptyList(),
    ): AppMessageRecordFfi = mutate(groupIdHex) {
        val g = member(account, groupIdHex)
        replyToMessageIdHex?.let { g.message(account, it) }
        attachments.forEach { if (it.fileHashHex !in g.media) throw MarmotException("unknown media") }
        g.append(account, "chat", content, replyToMessageIdHex, attachments.toList()).record(g, account)
    }

    fun uploadMedia(account: String, groupIdHex: String, bytes: ByteArray, mimeType: String): MediaAttachmentReferenceFfi =
        read {
            val g = member(account, groupIdHex)
            val hash = MessageDigest.getInstance("SHA-256").digest(bytes).hex()
            g.media[hash] = bytes.copyOf()
            MediaAttachmentReferenceFfi(hash, mimeType, g.epoch)
        }

    fun mediaBytes(account: String, groupIdHex: String, reference: MediaAttachmentReferenceFfi): ByteArray = read {
        member(account, groupIdHex).media[reference.fileHashHex]?.copyOf() ?: throw MarmotException("unknown media")
    }

    fun listMedia(account: String, groupIdHex: String, messageIdHex: String?): List<MediaRecordFfi> = read {
        member(account, groupIdHex).visible(account).filter { messageIdHex == null || it.id == messageIdHex }
            .flatMap { m -> m.attachments.map { MediaRecordFfi(m.id, it) } }
    }

    fun deleteMessage(account: String, groupIdHex: String, messageIdHex: String, asAdmin: Boolean): Unit = mutate(groupIdHex) {
        val g = member(account, groupIdHex)
        val m = g.message(account, messageIdHex)
        if (asAdmin) admin(account, groupIdHex) else if (m.author != account) throw MarmotException("not your message")
        g.messages.remove(m)
    }

    fun hideMessage(account: String, groupIdHex: String, messageIdHex: String): Unit = mutate(groupIdHex, publish = false) {
        val g = member(account, groupIdHex)
        g.hidden.getOrPut(account) { HashSet() } += g.message(account, messageIdHex).id
    }

    fun addReaction(account: String, groupIdHex: String, messageIdHex: String, emoji: String): AppMessageRecordFfi =
        react(account, groupIdHex, messageIdHex) { if (ReactionFfi(emoji, account) !in it) it += ReactionFfi(emoji, account) }

    fun removeReaction(account: String, groupIdHex: String, messageIdHex: String, emoji: String): AppMessageRecordFfi =
        react(account, groupIdHex, messageIdHex) { it -= ReactionFfi(emoji, account) }

    fun initializeChatReadState(account: String, groupIdHex: String): ChatListRowFfi? = read {
        account(account)
        group(groupIdHex).takeIf { it.isMember(account) }?.let { g -> g.lastRead.putIfAbsent(account, null); g.row(account) }
    }

    fun markRead(account: String, groupIdHex: String, messageIdHex: String): ChatListRowFfi {
        val (row, changed) = read {
            val g = member(account, groupIdHex)
            val m = g.message(account, messageIdHex)
            val changed = g.lastRead[account] !== m
            g.lastRead[account] = m
            g.row(account) to changed
        }
        if (changed) notify(groupIdHex)
        return row
    }

    fun promoteAdminDetailed(account: String, groupIdHex: String, memberHex: String): GroupMutationResultFfi =
        mutate(groupIdHex) {
            val g = admin(account, groupIdHex)
            if (g.members[target(g, memberHex)] == true) throw MarmotException("already an admin")
            g.members[memberHex] = true
            g.changed(account, "${who(account)} made ${who(memberHex)} an admin.")
        }

    fun demoteAdminDetailed(account: String, groupIdHex: String, memberHex: String): GroupMutationResultFfi =
        mutate(groupIdHex) {
            val g = admin(account, groupIdHex)
            if (g.members[target(g, memberHex)] != true) throw MarmotException("not an admin")
            g.keepAdmin()
            g.members[memberHex] = false
            g.changed(account, "${who(account)} removed ${who(memberHex)} as admin.")
        }

    fun selfDemoteAdminDetailed(account: String, groupIdHex: String): GroupMutationResultFfi = mutate(groupIdHex) {
        val g = admin(account, groupIdHex).also { it.keepAdmin() }
        g.members[account] = false
        g.changed(account, "${who(account)} stepped down as admin.")
    }

    fun inviteMembers(account: String, groupIdHex: String, memberHexes: List<String>): SendSummaryFfi = mutate(groupIdHex) {
        val g = admin(account, groupIdHex)
        if (memberHexes.isEmpty()) throw MarmotException("no one to invite")
        memberHexes.forEachIndexed { i, hex ->
            account(hex)
            if (hex in g.members) throw MarmotException("already a member")
            if (hex in g.invited || memberHexes.indexOf(hex) != i) throw MarmotException("already invited")
        }
        memberHexes.forEach { g.invited += it; g.gone -= it }
        g.changed(account, "${who(account)} invited ${memberHexes.joinToString(", ") { who(it) }}.")
        SendSummaryFfi(randomHex())
    }

    fun removeMembers(account: String, groupIdHex: String, memberHexes: List<String>): GroupMutationResultFfi =
        mutate(groupIdHex) {
            val g = admin(account, groupIdHex)
            if (memberHexes.isEmpty()) throw MarmotException("no one to remove")
            memberHexes.forEach {
                if (it == account) throw MarmotException("cannot remove yourself")
                if (it !in g.members && it !in g.invited) throw MarmotException("unknown member")
            }
            memberHexes.forEach { g.members -= it; g.invited -= it; g.forget(it) }
            g.changed(account, "${who(account)} removed ${memberHexes.joinToString(", ") { who(it) }}.")
        }

    fun leaveGroup(account: String, groupIdHex: String): Unit = mutate(groupIdHex) {
        val g = member(account, groupIdHex)
        if (g.members.size == 1) store.groups.remove(g.id) else {
            if (g.members[account] == true) g.keepAdmin()
            g.members -= account
            g.forget(account)
            g.changed(account, "${who(account)} left the group.")
        }
    }

    fun deleteGroupLocal(account: String, groupIdHex: String): Unit = mutate(groupIdHex, publish = false) {
        account(account)
        val g = group(groupIdHex)
        g.invited -= account
        g.gone += account
        g.forget(account)
    }

    fun acceptInvite(account: String, groupIdHex: String): AppGroupRecordFfi = mutate(groupIdHex) {
        account(account)
        val g = group(groupIdHex)
        if (!g.invited.remove(account)) throw MarmotException("no pending invite")
        g.members[account] = false
        g.changed(account, "${who(account)} joined the group.")
        g.record(account)
    }

    fun declineInvite(account: String, groupIdHex: String): Unit = mutate(groupIdHex, publish = false) {
        account(account)
        if (!group(groupIdHex).invited.remove(account)) throw MarmotException("no pending invite")
    }

    fun setMessageRetention(account: String, groupIdHex: String, seconds: ULong): AppGroupRecordFfi = mutate(groupIdHex) {
        val g = admin(account, groupIdHex)
        g.retention = seconds
        g.changed(account, "${who(account)} " +
            if (seconds == ULong.MAX_VALUE) "turned off disappearing messages." else "set disappearing messages to $seconds seconds.")
        g.record(account)
    }

    fun secureDeleteExpired(account: String, groupIdHex: String): SecureDeleteExpiredResultFfi {
        val count = read {
            val g = member(account, groupIdHex)
            val keep = g.retention?.takeIf { it <= Long.MAX_VALUE.toULong() }?.toLong() ?: return@read 0
            val now = now()
            g.messages.size - g.messages.apply { removeAll { now - it.createdAt >= keep } }.size
        }
        if (count > 0) notify(groupIdHex)
        return SecureDeleteExpiredResultFfi(count.toUInt())
    }

    fun setGroupArchived(account: String, groupIdHex: String, archived: Boolean): AppGroupRecordFfi =
        mutate(groupIdHex, publish = false) {
            val g = viewer(account, groupIdHex)
            if (archived) g.archived += account else g.archived -= account
            g.record(account)
        }

    fun updateGroupProfile(account: String, groupIdHex: String, name: String, description: String): SendSummaryFfi =
        mutate(groupIdHex) {
            val g = admin(account, groupIdHex)
            g.name = name
            g.description = description
            g.changed(account, "${who(account)} updated the group name and description.")
            SendSummaryFfi(randomHex())
        }

    fun updateGroupAvatarUrl(
        account: String, groupIdHex: String, url: String?, imageHashHex: String?, imageKeyHex: String?,
    ): SendSummaryFfi = mutate(groupIdHex) {
        val g = admin(account, groupIdHex)
        g.avatarUrl = url
        g.changed(account, "${who(account)} ${if (url == null) "removed" else "changed"} the group picture.")
        SendSummaryFfi(randomHex())
    }

    fun groupMlsState(account: String, groupIdHex: String): AppGroupMlsStateFfi = read {
        member(account, groupIdHex).let { AppGroupMlsStateFfi(it.id, it.epoch, it.members.size.toUInt()) }
    }

    fun groupPushDebugInfo(account: String, groupIdHex: String): GroupPushDebugInfoFfi = read {
        member(account, groupIdHex).let { GroupPushDebugInfoFfi(it.id, (it.members.size - 1).toUInt()) }
    }

    private fun <T> read(block: () -> T): T = synchronized(store) { block() }
    private fun notify(groupIdHex: String) = store.listeners.forEach { it(groupIdHex) }

    private fun <T> mutate(groupIdHex: String, publish: Boolean = true, block: () -> T): T {
        if (publish && offline) throw MarmotException("relays unreachable")
        return read(block).also { notify(groupIdHex) }
    }

    private fun react(account: String, groupIdHex: String, messageId: String, edit: (MutableList<ReactionFfi>) -> Unit) =
        mutate(groupIdHex) {
            val g = member(account, groupIdHex)
            g.message(account, messageId).also { edit(it.reactions) }.record(g, account)
        }

    private fun account(hex: String) { if (hex !in store.accounts) throw MarmotException("unknown account") }
    private fun group(id: String): Group = store.groups[id] ?: throw MarmotException("unknown group")

    private fun viewer(account: String, id: String): Group = group(id).also {
        account(account)
        if (!it.isMember(account) && (account !in it.invited || account in it.gone)) throw MarmotException("not a member")
    }

    private fun member(account: String, id: String): Group = group(id).also {
        account(account)
        if (!it.isMember(account)) throw MarmotException("not a member")
    }

    private fun admin(account: String, id: String): Group = member(account, id).also {
        if (it.members[account] != true) throw MarmotException("not an admin")
    }

    private fun target(g: Group, hex: String): String = hex.also { if (it !in g.members) throw MarmotException("unknown member") }
    private fun who(hex: String): String = store.accounts[hex]?.name?.takeIf { it.isNotBlank() } ?: hex.take(8)
    private fun UInt.count(): Int = coerceAtMost(Int.MAX_VALUE.toUInt()).toInt()
    private fun Group.isMember(account: String) = account in members && account !in gone
    private fun Group.keepAdmin() { if (members.values.count { it } < 2) throw MarmotException("a group must keep one admin") }
    private fun Group.forget(account: String) { archived -= account; hidden -= account; lastRead -= account }
    private fun Group.visible(account: String): List<Msg> = messages.filter { it.id !in hidden[account].orEmpty() }

    private fun Group.message(account: String, id: String): Msg =
        messages.firstOrNull { it.id == id && it.id !in hidden[account].orEmpty() } ?: throw MarmotException("unknown message")

    private fun Group.append(author: String, kind: String, text: String, reply: String?, files: List<MediaAttachmentReferenceFfi>) =
        Msg(randomHex(), ++store.seq, author, kind, text, now(), reply, files, ArrayList()).also { messages += it }

    private fun Group.changed(actor: String, text: String): GroupMutationResultFfi {
        epoch++
        append(actor, "group_system", text, null, emptyList())
        return GroupMutationResultFfi(GroupMutationDetailsFfi(record(actor), memberRecords()))
    }

    private fun Group.record(account: String) =
        AppGroupRecordFfi(id, name, description, avatarUrl, isDm, account in archived, account in invited, retention)
    private fun Group.memberRecords() = members.map { (hex, admin) -> AppGroupMemberRecordFfi(hex, admin) }

    private fun Group.row(account: String): ChatListRowFfi {
        val last = lastRead[account]
        val unread = visible(account).count { it.kind == "chat" && it.author != account && it.seq > (last?.seq ?: 0) }
        return ChatListRowFfi(id, last?.id, unread.toUInt())
    }

    private fun Msg.record(g: Group, account: String) = AppMessageRecordFfi(
        id, g.id, author, if (author == account) "sent" else "received", kind, content, createdAt, replyTo, attachments,
        reactions.toList(),
    )

    companion object {
        private val stores = HashMap<String, Store>()
        private val random = SecureRandom()

        private fun randomHex(): String = ByteArray(32).also(random::nextBytes).hex()
        private fun ByteArray.hex(): String = joinToString("") { "%02x".format(it) }
        private fun now(): Long = System.currentTimeMillis() / 1000
    }
}
