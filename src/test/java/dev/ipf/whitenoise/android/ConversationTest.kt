/*
 * Checks conversation flows against the core with Alice, Bob and Carol: invites, sending, sharing,
 * batch deletion, retrying failed sends, read position and paging in older history. Most tests act
 * through an action object or a controller call. They then read the result back through Bob's view
 * of the group, a controller's timeline or the latest toast.
 */
package dev.ipf.whitenoise.android

import android.content.*
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.unit.dp
import dev.ipf.marmotkit.*
import dev.ipf.whitenoise.android.state.SendState.*
import dev.ipf.whitenoise.android.ui.conversation.*
import dev.ipf.whitenoise.android.ui.conversation.messages.sendAccepted
import dev.ipf.whitenoise.android.ui.conversation.share.*
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.*
import org.robolectric.shadows.ShadowToast

class ConversationTest : AppTest() {
    private val g = group(bob)
    private val id = g.groupIdHex
    private fun say(text: String) = marmot.sendMessage(bob, id, text, null)
    /**
     * Bob's view of the group, read with a limit of 999 messages.
     */
    private fun bobSees() = marmot.messages(bob, id, 999u).map { it.content }
    /**
     * Carol is invited but has not answered, so her controller starts on a pending invite.
     */
    private fun invitedCarol() = marmot.inviteMembers(alice, id, listOf(carol)).let { open(carol, g) }

    @Test
    fun acceptInviteJoins() {
        val c = invitedCarol()
        run { AcceptInviteAction(c)() }
        assertTrue(c.canSendMessages)
        assertFalse(marmot.groups(carol).single().pendingInvite)
    }

    @Test
    fun declineGoesBackOnlyWhenDeclined() {
        val c = invitedCarol()
        var backs = 0
        val decline = DeclineInviteAction(c) { backs++ }
        // The second decline finds no invite left, so going back happens only once.
        run { decline(); decline() }
        assertEquals(1, backs)
        assertEquals(emptyList<Any>(), marmot.groups(carol))
    }

    @Test
    fun sentMessageReachesTheOtherMember() {
        val a = open(alice, g)
        val b = open(bob, g)
        var accepted: Any? = null
        // The callback runs while the new entry is still Pending, before the core has sent it.
        run { SendMessageAction(a, "hi") { accepted = a.timeline.last().sendState }() }
        assertEquals(Pending, accepted)
        // Idling lets Bob's controller take in the message on the main thread.
        idle()
        assertEquals("received", b.timeline.single().record.direction)
        run { sendAccepted(b, "yo") {} }
        idle()
        assertEquals(listOf("hi", "yo"), a.timeline.map { it.record.content })
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun locationShareIsSentThenScrolledTo() = runComposeUiTest {
        val list = LazyListState()
        lateinit var scope: CoroutineScope
        setContent {
            scope = rememberCoroutineScope()
            LazyColumn(state = list) { items(99) { Spacer(Modifier.height(50.dp)) } }
        }
        // After sending, the list scrolls to the index passed, 30. Bob receives the label and a
        // geo: URI with six decimals.
        run { sendLocationShare(open(alice, g), SharedLocation(1.5, -2.25, "Home"), scope, list, 30) }
        waitForIdle()
        assertEquals(30, list.firstVisibleItemIndex)
        assertEquals(listOf("Home\ngeo:1.500000,-2.250000"), bobSees())
    }

    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * Path segment 1 is the contact id. Id 9 gets a null cursor, id 1 gets a name, a null
         * phone, a phone and an email, and any other id gets an empty cursor.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if (u.pathSegments[1] == "9") null else MatrixCursor(p).apply {
                if (u.pathSegments[1] == "1") for ((type, value) in listOf(
                    StructuredName.CONTENT_ITEM_TYPE to "Ann", Phone.CONTENT_ITEM_TYPE to null,
                    Phone.CONTENT_ITEM_TYPE to "123", Email.CONTENT_ITEM_TYPE to "a@b.org",
                )) addRow(arrayOf(type, value))
            }
    }

    @Test
    fun contactShareIsReadOrReported() {
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        val pending = mutableStateOf<SharedContact?>(null)
        fun read(n: Int): String? {
            run { readContactShare(appState, context, Uri.parse("content://com.android.contacts/contacts/$n"), pending) }
            return toast()
        }
        // A readable contact shows no toast, and the null phone row is left out of the result.
        assertNull(read(1))
        val ann = SharedContact("Ann", listOf("123"), listOf("a@b.org"))
        assertEquals(ann, pending.value)
        // Both the empty cursor and the null cursor report the same failure and leave the earlier
        // contact pending.
        assertEquals("Could not read contact", read(2))
        assertEquals("Could not read contact", read(9))
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(ann, pending.value)
    }

    @Test
    fun batchDeleteAndHideForMeReportEachOutcome() {
        val mine = List(2) { marmot.sendMessage(alice, id, "m$it", null) }
        val theirs = List(2) { say("t$it") }
        val c = open(alice, g)
        fun delete(vararg s: Pair<AppMessageRecordFfi, Boolean>): String? {
            val picked = s.map { BatchMessageSelection(it.first, it.second) }
            run { ExecuteBatchDelete(appState, mutableStateOf(picked), c)() }
            return toast()
        }
        // Alice's own message is deleted for everyone, while Bob's is only hidden for her, so Bob
        // still sees t0.
        assertEquals("Messages deleted", delete(mine[0] to true, theirs[0] to false))
        assertEquals(listOf("m1", "t1"), c.timeline.map { it.record.content })
        assertEquals(listOf("m1", "t0", "t1"), bobSees())
        // When one message fails and another succeeds, the mixed result gets the partial message.
        assertEquals("Some messages could not be deleted", delete(mine[1] to true, theirs[1] to true))
        // Messages already removed fail as a whole, and an empty selection still reports success.
        assertEquals("Could not delete messages", delete(mine[0] to true, theirs[0] to false))
        assertEquals("Messages deleted", delete())
    }

    @Test
    fun failedSendIsRetriedWhileRetained() {
        val c = open(alice, g)
        marmot.offline = true
        // Both sends fail while the core is offline, leaving two Failed entries, hi first.
        run { c.send("hi") {}; c.send("lost") {} }
        val (hi, lost) = c.timeline
        marmot.offline = false
        // Retrying hi twice, the second time through its Sent entry, still delivers it to Bob only
        // once.
        run { c.retryFailedSend(hi); c.retryFailedSend(c.timeline[0]) }
        c.clearRetainedUploads()
        // Once the retained uploads are cleared, the retry leaves lost Failed and Bob never gets
        // it.
        run { c.retryFailedSend(lost) }
        assertEquals(listOf("hi" to Sent, "lost" to Failed), c.timeline.map { it.record.content to it.sendState })
        assertEquals(listOf("hi"), bobSees())
    }

    @Test
    fun readPositionMovesToTheMarkedMessage() {
        val first = say("a").also { say("b") }.messageIdHex
        val c = open(alice, g)
        assertEquals(2u, c.readState!!.unreadCount)
        // Marking up to a leaves one unread, and an id that matches no message leaves the state as
        // it was.
        run { c.markReadUpTo(first); c.markReadUpTo(" ") }
        assertEquals(ChatListRowFfi(id, first, 1u), c.readState)
    }

    @Test
    fun olderHistoryPagesInNearTheTopOnceAnchored() {
        // Opening shows the newest 120 of these 200 messages.
        val sent = List(200) { say("m$it").messageIdHex }
        val c = open(alice, g)
        val anchored = mutableStateOf(false)
        val older = OlderHistoryCollector(c, 2, anchored)
        fun shown() = c.timeline.map { it.id } to c.hasMoreBefore
        // The emit before anchoring loads nothing, and neither does index 7 after it.
        run { older.emit(0); anchored.value = true; older.emit(7) }
        assertEquals(sent.takeLast(120) to true, shown())
        // Index 6 pages in 50 older messages; the next load brings the last 30 and clears
        // hasMoreBefore.
        run { older.emit(6) }
        assertEquals(sent.takeLast(170) to true, shown())
        run { older.emit(6) }
        assertEquals(sent to false, shown())
    }
}
