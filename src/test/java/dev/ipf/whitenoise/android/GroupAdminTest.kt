/*
 * Checks admin changes in a three-member group created by Alice: promoting and demoting,
 * transferring admin, stepping down, and the cases where a non-admin acts or the last admin would
 * go. Each result is checked on Alice's controller and through a controller freshly opened for
 * Carol, which reads what the core stored.
 */
package dev.ipf.whitenoise.android

import dev.ipf.whitenoise.android.state.applyMemberAdmin
import dev.ipf.whitenoise.android.state.demoteAdminOf
import dev.ipf.whitenoise.android.ui.group.DetailsConfirm.TransferAdmin
import dev.ipf.whitenoise.android.ui.group.transferAdmin
import dev.ipf.whitenoise.android.ui.group.stepDownAsAdmin as stepDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GroupAdminTest : AppTest() {
    private val team = group(bob, carol)
    private val aliceChat = open(alice, team)

    /**
     * A new controller per call, so the list reflects the core rather than Alice's cached members.
     */
    private fun coreAdmins() = open(carol, team).admins()

    private fun transferTo(hex: String) =
        run { aliceChat.transferAdmin(TransferAdmin(aliceChat.members.first { it.memberIdHex == hex })) }

    @Test
    fun promotesAndDemotesMembers() {
        run { applyMemberAdmin(true, aliceChat, alice, bob) }
        assertEquals(listOf(alice, bob), aliceChat.admins())
        assertEquals("Admin added", toast())
        assertEquals(listOf(alice, bob), coreAdmins())
        run { applyMemberAdmin(false, aliceChat, alice, bob) }
        assertEquals(listOf(alice), aliceChat.admins())
        assertEquals("Admin removed", toast())
        assertEquals(listOf(alice), coreAdmins())
        run { applyMemberAdmin(true, aliceChat, alice, carol) }
        // Demotes Carol right after promoting her, and reads the admins from the returned details.
        val demoted = run { marmot.demoteAdminOf(alice, aliceChat, carol) }.details.members
        assertEquals(listOf(alice), demoted.filter { it.isAdmin }.map { it.memberIdHex })
    }

    @Test
    fun transfersAdminToTheChosenMember() {
        assertTrue(transferTo(bob))
        assertEquals(listOf(bob), aliceChat.admins())
        assertEquals(listOf(bob), coreAdmins())
        // With Alice no longer an admin, a second transfer returns false and Bob stays the only
        // admin.
        assertFalse(transferTo(carol))
        assertEquals(listOf(bob), coreAdmins())
    }

    @Test
    fun stepsDownOnlyBesideAnotherAdmin() {
        // Alice is the only admin, so stepping down is refused.
        assertFalse(run { aliceChat.stepDown() })
        assertEquals(listOf(alice), coreAdmins())
        marmot.promoteAdminDetailed(alice, team.groupIdHex, bob)
        assertTrue(run { aliceChat.stepDown() })
        assertEquals(listOf(bob), aliceChat.admins())
        assertEquals(listOf(bob), coreAdmins())
    }

    @Test
    fun onlyAnAdminChangesAdminsAndOneAdminStays() {
        val bobChat = open(bob, team)
        // runCatching absorbs whatever these refused calls throw; only their lack of effect is
        // checked below.
        runCatching { run { applyMemberAdmin(true, bobChat, bob, carol) } }
        runCatching { run { applyMemberAdmin(false, bobChat, bob, alice) } }
        runCatching { run { applyMemberAdmin(false, aliceChat, alice, alice) } }
        assertFalse(run { bobChat.stepDown() })
        // None of the refused changes shows a toast, and Alice stays the only admin.
        assertNull(toast())
        assertEquals(listOf(alice), coreAdmins())
    }
}
