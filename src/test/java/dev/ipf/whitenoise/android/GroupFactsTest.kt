/*
 * Checks group facts that the UI reads from the core: mention candidates, member profiles, MLS
 * state, push info, media lists, read state and the full transcript export. Profile loading
 * finishes later than composition, so those checks poll with await.
 */
package dev.ipf.whitenoise.android

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import dev.ipf.marmotkit.*
import dev.ipf.whitenoise.android.core.MentionComposer.Candidate
import dev.ipf.whitenoise.android.state.*
import dev.ipf.whitenoise.android.ui.conversation.composer.*
import dev.ipf.whitenoise.android.ui.group.requestMemberProfiles
import java.time.Instant
import org.junit.Assert.*
import org.junit.Test

class GroupFactsTest : AppTest() {
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun mentionCandidatesSkipMeAndDirectMessages() = runComposeUiTest {
        val dave = marmot.createAccount("Dave", "d@x.org", "d.png").accountIdHex
        val chat = open(alice, group(dave))
        val dm = open(alice, group(bob, isDm = true))
        var pickers = emptyList<ConversationMentionPickerState>()
        setContent { pickers = listOf(chat, dm).map { rememberConversationMentionPickerState(it, appState) } }
        // Polls until Dave's profile has filled in the nip05 field of his candidate.
        await { waitForIdle(); pickers[0].candidates[0].nip05 != null }
        assertEquals(listOf(Candidate(dave, appState.npub(dave), "Dave", "d@x.org", "d.png")), pickers[0].candidates)
        // The direct-message picker stays off and offers no candidates.
        assertEquals(ConversationMentionPickerState(false, emptyList()), pickers[1])
        assertNull(appState.userProfile(bob))
        // Bob has no stored profile until the request for the DM's members is made.
        requestMemberProfiles(appState, dm)
        await { appState.userProfile(bob) != null }
    }

    @Test
    fun groupFactsAreReadForMembersOnly() {
        val g = group(bob, carol)
        val id = g.groupIdHex
        val file = marmot.uploadMedia(bob, id, byteArrayOf(1), "image/png")
        marmot.sendMessage(bob, id, "photo", null, listOf(file))
        repeat(130) { marmot.sendMessage(bob, id, "m$it", null) }
        val c = open(alice, g)
        val former = open(carol, g)
        // With the photo plus 130 texts sent, the opened timeline holds m10 to m129, the newest
        // 120. All 131 still count as unread.
        assertEquals((10 until 130).map { "m$it" }, c.timeline.map { it.record.content })
        assertEquals(131u, c.readState!!.unreadCount)
        run {
            assertEquals(AppGroupMlsStateFfi(id, 0u, 3u), readGroupMlsState(marmot, alice, c))
            assertEquals(readGroupMlsState(marmot, alice, c), marmot.groupMlsStateOf(alice, c))
            assertEquals(2u, readGroupPushDebugInfo(marmot, alice, c).recipientCount)
            assertEquals(listOf(file), marmot.listMediaForGroup(alice, c).map { it.reference })
        }
        // Carol's old controller remains, but after her removal her read state is null.
        marmot.removeMembers(alice, id, listOf(carol))
        assertNull(initializeReadState(marmot, carol, former))
    }

    @Test
    fun transcriptHoldsEveryPageInOrder() {
        val g = group(bob)
        val sent = List(450) { marmot.sendMessage(bob, g.groupIdHex, "m$it", null).messageIdHex }
        val c = open(alice, g)
        // All 450 messages come back in send order across the fetched pages.
        assertEquals(sent, run { fetchTranscriptMessages(alice, c) }.map { it.message.messageIdHex })
        val file = writeTranscriptTempFile(context.cacheDir, byteArrayOf(7), c, Instant.ofEpochSecond(9))
        // The name joins the first 12 characters of the group id with the epoch seconds of the
        // given instant, here 9.
        assertEquals("transcript-${g.groupIdHex.take(12)}-9.txt", file.name)
        assertArrayEquals(byteArrayOf(7), file.readBytes())
    }
}
