/*
 * Drives each group-management action through a ConversationController or a UI action helper, then
 * reads the group back from the core for each account. In the fixture, alice is the only admin and
 * bob and carol are plain members. So most actions are tried from bobChat to see them refused and
 * from aliceChat to see them succeed. record() gives null once an account has left the group, been
 * removed from it or deleted it locally.
 */
package dev.ipf.whitenoise.android

import androidx.compose.runtime.mutableStateOf
import dev.ipf.marmotkit.AppGroupRecordFfi
import dev.ipf.whitenoise.android.core.LeaveAction
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.groupDetailsOf
import dev.ipf.whitenoise.android.state.secureDeleteExpiredOf
import dev.ipf.whitenoise.android.state.updateGroupAvatarUrlResult
import dev.ipf.whitenoise.android.state.updateGroupProfileResult
import dev.ipf.whitenoise.android.ui.conversation.HandleLeaveAction
import dev.ipf.whitenoise.android.ui.conversation.LaunchMutationAction
import dev.ipf.whitenoise.android.ui.conversation.ToggleArchivedAction
import dev.ipf.whitenoise.android.ui.group.*
import org.junit.Assert.*
import org.junit.Test

class GroupManageTest : AppTest() {
    /**
     * JUnit builds a new instance for every test method, so each test starts with its own fresh
     * team and chats.
     */
    private val team = group(bob, carol)
    private val aliceChat = open(alice, team)
    private val bobChat = open(bob, team)

    private fun record(account: String, g: AppGroupRecordFfi = team) =
        marmot.groups(account).find { it.groupIdHex == g.groupIdHex }

    private fun ConversationController.member(hex: String) = members.first { it.memberIdHex == hex }

    /**
     * Runs HandleLeaveAction on fresh state holders and returns what it left in them: whether an
     * admin transfer must come first, and which leave confirmation is pending.
     */
    private fun leaveOutcome(chat: ConversationController): Pair<Boolean, LeaveAction?> {
        val transferFirst = mutableStateOf(false)
        val pending = mutableStateOf<LeaveAction?>(null)
        run { HandleLeaveAction(chat, transferFirst, pending)() }
        return transferFirst.value to pending.value
    }

    @Test
    fun leavesAsTheMembersAllow() {
        val alone = open(alice, group())
        // Alice, sole admin of a group that still has members, must transfer admin first. Bob, a
        // plain member, gets the standard leave. The only member of alone is offered deleting the
        // group.
        assertEquals(true to null, leaveOutcome(aliceChat))
        assertEquals(false to LeaveAction.Standard, leaveOutcome(bobChat))
        assertEquals(false to LeaveAction.SoleMemberDeletesGroup, leaveOutcome(alone))
        // A sole admin cannot leave: leaveGroup's keepAdmin check needs at least 2 admins, and
        // alice is the only one, so false is expected.
        assertFalse(run { aliceChat.leaveGroupConfirmed(DetailsConfirm.Leave(team.name)) })
        assertTrue(run { bobChat.leaveGroupConfirmed(DetailsConfirm.Leave(team.name)) })
        assertNull(record(bob))
        marmot.offline = true
        assertTrue(run { alone.leaveSoleMember(DetailsConfirm.LeaveSoleMember(team.name)) })
        assertNull(record(alice, alone.group))
    }

    @Test
    fun goesBackOnlyAfterLeaving() {
        var backs = 0
        marmot.offline = true
        // While offline the leave fails and the back callback must not run; the launched action
        // below finishes asynchronously, hence the await.
        run { bobChat.conversationMutation { backs++ }() }
        assertEquals(0, backs)
        marmot.offline = false
        LaunchMutationAction(appState, bobChat) { backs++ }()
        await { backs == 1 }
        assertNull(record(bob))
    }

    @Test
    fun transfersAdminThenLeaves() {
        // The top-level helper and the controller method get the same checks, each on its own
        // group, because a successful pass takes alice out.
        val forms = listOf<suspend (ConversationController, String) -> Boolean>(
            { chat, hex -> transferAdminAndLeave(chat, chat.member(hex), team.name) },
            { chat, hex -> chat.transferAdminAndLeave(DetailsConfirm.LeaveSoleAdminTransfer(chat.member(hex), team.name)) },
        )
        for (transferAndLeave in forms) {
            val g = group(bob, carol)
            val carolChat = open(carol, g)
            val aliceChat = open(alice, g)
            assertFalse(run { transferAndLeave(carolChat, bob) })
            assertNotNull(record(carol, g))
            assertTrue(run { transferAndLeave(aliceChat, bob) })
            assertNull(record(alice, g))
            // Bob ends as the only admin, so the role passed to him before alice left.
            assertEquals(listOf(bob), open(bob, g).admins())
        }
    }

    @Test
    fun removesAMember() {
        assertFalse(run { removeConfirmedMember(bobChat, DetailsConfirm.RemoveMember(bobChat.member(carol))) })
        assertTrue(run { removeConfirmedMember(aliceChat, DetailsConfirm.RemoveMember(aliceChat.member(bob))) })
        // The core keeps members in insertion order, creator first, so removing bob from alice,
        // bob, carol leaves alice, carol.
        assertEquals(listOf(alice, carol), aliceChat.members.map { it.memberIdHex })
        assertNull(record(bob))
    }

    @Test
    fun invitesMembers() {
        val dave = marmot.createAccount("Dave").accountIdHex
        assertFalse(run { inviteMembers(bobChat, listOf(dave)) })
        assertTrue(run { inviteMembers(aliceChat, listOf(dave)) })
        assertTrue(record(dave)!!.pendingInvite)
    }

    @Test
    fun deletesTheGroupOnThisDeviceOnly() {
        assertTrue(run { deleteGroupLocal(aliceChat) })
        // Bob keeps the group, since a local delete only marks alice as gone.
        assertEquals(emptyList<Any>(), aliceChat.members)
        assertNull(record(alice))
        assertNotNull(record(bob))
    }

    @Test
    fun archivesAndUnarchives() {
        assertTrue(run { toggleArchived(aliceChat) })
        assertTrue(aliceChat.group.archived)
        assertTrue(record(alice)!!.archived)
        assertFalse(record(bob)!!.archived)
        run { ToggleArchivedAction(aliceChat)() }
        assertFalse(aliceChat.group.archived)
        assertFalse(record(alice)!!.archived)
    }

    @Test
    fun retentionDeletesExpiredMessages() {
        marmot.sendMessage(bob, team.groupIdHex, "hi", null)
        assertTrue(run { updateMessageRetention(aliceChat, 3600) })
        assertEquals(3600UL, aliceChat.group.messageRetentionSecs)
        // No message is an hour old yet, so a 3600-second retention deletes nothing.
        assertEquals(0U, run { marmot.secureDeleteExpiredOf(alice, aliceChat) }.deletedMessages)
        assertFalse(run { updateMessageRetention(bobChat, 0) })
        run { updateMessageRetention(aliceChat, 0) }
        // A retention of 0 expires every message: bob's "hi" plus the notices from alice's two
        // retention changes make 3. Bob's refused attempt added none.
        assertEquals(3U, run { marmot.secureDeleteExpiredOf(alice, aliceChat) }.deletedMessages)
        idle()
        // The core announces a deletion to its listeners whenever it removed anything; after
        // idle() the controller's timeline shows it.
        assertEquals(emptyList<Any>(), aliceChat.timeline)
    }

    @Test
    fun editsNameDescriptionAndAvatar() {
        val details = run {
            marmot.updateGroupProfileResult(alice, aliceChat, "Crew", "Friends")
            marmot.updateGroupAvatarUrlResult(alice, aliceChat, "https://example.com/g.png")
            marmot.groupDetailsOf(bob, bobChat).group
        }
        assertEquals(listOf("Crew", "Friends", "https://example.com/g.png"), details.run { listOf(name, description, avatarUrl) })
        // Bob is not an admin, so the core throws and alice's name stays.
        assertTrue(runCatching { run { marmot.updateGroupProfileResult(bob, bobChat, "Mine", "") } }.isFailure)
        assertEquals("Crew", run { marmot.groupDetailsOf(alice, aliceChat) }.group.name)
    }
}
