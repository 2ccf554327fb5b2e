/*
 * Exercises the conversation screen's handler and action objects against real controllers, mostly
 * inside a Compose test host whose scope tests launch into. The covered ground is swiping to reply
 * and jumping to a replied message, reactions and stored emoji lists, the long-press menu, scroll
 * targets and saved positions, voice playback, and cleanup on leaving. Messages come from Bob in
 * the shared group g, and the conversation is opened as Alice.
 */
@file:OptIn(ExperimentalTestApi::class)

package dev.ipf.whitenoise.android

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.*
import dev.ipf.whitenoise.android.audio.*
import dev.ipf.whitenoise.android.state.*
import dev.ipf.whitenoise.android.ui.*
import dev.ipf.whitenoise.android.ui.conversation.*
import dev.ipf.whitenoise.android.ui.conversation.composer.*
import dev.ipf.whitenoise.android.ui.conversation.media.*
import dev.ipf.whitenoise.android.ui.conversation.messages.*
import dev.ipf.whitenoise.android.ui.conversation.replies.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class ConversationScreenTest : AppTest() {
    private val g = group(bob)
    /**
     * Stands in for the action menu's open flag, and setMenu is passed wherever an
     * onActionMenuOpenChange callback is wanted.
     */
    private var menu = true
    private val setMenu: (Boolean) -> Unit = { menu = it }
    private fun say(text: String, replyTo: String? = null) = marmot.sendMessage(bob, g.groupIdHex, text, replyTo)
    private fun clip() = marmot.uploadMedia(bob, g.groupIdHex, byteArrayOf(1, 2), "audio/ogg")

    /**
     * Reopens the menu before the action, so the check proves this action closed it rather than an
     * earlier one.
     */
    private fun closes(action: () -> Unit) {
        menu = true
        action()
        assertFalse(menu)
    }

    /**
     * Captures the composition's coroutine scope so checks can launch scrolls and navigation in
     * it. The Robolectric context is also provided so composables read the same app files as the
     * core.
     */
    private fun ui(content: @Composable () -> Unit, checks: suspend ComposeUiTest.(CoroutineScope) -> Unit) = runComposeUiTest {
        lateinit var scope: CoroutineScope
        setContent {
            scope = rememberCoroutineScope()
            CompositionLocalProvider(LocalContext provides context, content = content)
        }
        checks(scope)
    }

    @Test
    fun swipeToReplyAndJumpToRepliedMessage() {
        // root is the oldest message, gone is the second oldest, and 130 filler messages push both
        // far above the newest ones.
        val root = say("root").messageIdHex
        val gone = say("gone").messageIdHex
        repeat(130) { say("$it") }
        say("re", root)
        say("re2", gone)
        // The reply re2 now points at a deleted message, which the last navigation relies on.
        marmot.deleteMessage(bob, g.groupIdHex, gone, false)
        val c = open(alice, g)
        val lit = mutableStateOf<String?>(null)
        val list = LazyListState(50)
        // Both rows swipe-reply to the newest timeline entry, which is re2. The tag tells the
        // read-only row from the writable one.
        fun row(readOnly: Boolean) = Modifier.size(400.dp, 50.dp).testTag("$readOnly")
            .pointerInput(Unit, SwipeDragHandler(100f, mutableStateOf(0f), readOnly, c, c.timeline.last().record, setMenu, 300f))
        ui({ Column {
            Box(row(false))
            Box(row(true))
            cancelReplyIcon()
            LazyColumn(state = list) { items(300) { Box(Modifier.size(300.dp)) } }
        } }) { scope ->
            fun nav(i: Int) = scope.navigateToReplyTarget(mutableStateOf(null), c, appState, list, mutableStateMapOf(), lit, c.timeline[i])
            fun swipe(px: Float, readOnly: Boolean = false) = onNodeWithTag("$readOnly").performTouchInput { swipeRight(0f, px) }
            // The short 80 px swipe sets no reply: replyTarget is still null after the read-only
            // swipe that follows.
            swipe(80f)
            // A full swipe on the read-only row still closes the menu but leaves no reply target,
            // matching beginReply.
            closes { swipe(250f, true) }
            assertNull(c.replyTarget)
            closes { swipe(250f) }
            assertEquals("re2", c.replyTarget?.content)
            onNodeWithContentDescription("Cancel reply").assertExists()
            // Entry 118 is re, the reply to root; lit turning to root's id shows the jump found
            // and highlighted it.
            nav(118)
            waitUntil { lit.value == root }
            assertEquals(1, list.firstVisibleItemIndex)
            // The last entry is re2, whose target was deleted, so the jump only reports it through
            // a toast.
            nav(c.timeline.lastIndex)
            waitForIdle()
            assertEquals("The original message is no longer available", toast())
        }
    }

    @Test
    fun reactionsToggleAndEmojiListsKeepOrder() {
        say("hi")
        val c = open(alice, g)
        val counts = List(2) {
            // The same emoji toggled twice adds one reaction and then removes it again, giving
            // counts 1 and 0.
            run { c.toggleReaction("👍", c.timeline[0].record) }
            c.timeline[0].record.reactions.size
        }
        assertEquals(listOf(1, 0), counts)
        val picker = mutableStateOf(true)
        CloseReactionSheetAction(picker)()
        val touched = mutableStateOf(false)
        val (quick, recent) = List(2) { mutableStateOf(listOf<String>()) }
        run { saveQuickReactionEmojis(touched, context, quick, listOf("a")) }
        // Recording x, y, y yields y then x: the newest is first and a repeat is not listed twice.
        listOf("x", "y", "y").forEach { run { recordReactionEmoji(Mutex(), context, recent, it) } }
        assertEquals(listOf(false, true, listOf("a"), listOf("y", "x")), listOf(picker.value, touched.value, quick.value, recent.value))
        // Loading reads back the recent list first and the quick list second, matching what was
        // just stored.
        assertEquals(recent.value to quick.value, run { loadEmojiPreferences(context) })
        run { resetQuickReactionEmojis(touched, context, quick) }
        // Reset restores the defaults both in the state and in what is loaded afterwards.
        assertEquals(List(2) { RecentEmojiPreferences.DEFAULT_QUICK_REACTIONS }, listOf(quick.value, run { loadEmojiPreferences(context) }.second))
    }

    @Test
    fun longPressOpensMenuAndActionsCloseIt() {
        val y = mutableStateOf(0f)
        ui({ Column {
            // The menu's vertical position goes into y, starting from the 100 handed in.
            val handler = LongPressHandler(LocalHapticFeedback.current, setMenu, mutableStateOf(100f), y)
            Box(Modifier.size(100.dp).testTag("row").pointerInput(Unit, handler))
            ComposableSingletonsMessageActionsKt.emojiPickerIcon()
            LazyColumn { item(content = ComposableSingletonsMessageActionsKt.recentChatsHeader) }
        } }) {
            menu = false
            onNodeWithTag("row").performTouchInput { longClick(Offset(10f, 30f)) }
            // The expected 130 equals the 100 handed in plus the press's y of 30.
            assertEquals(true to 130f, menu to y.value)
            onNodeWithContentDescription("Open emoji picker").assertExists()
            onNodeWithText("Recent chats").assertExists()
        }
        // Fake clipboard that just keeps the last text set, so the copied value can be read back.
        val clip = object : ClipboardManager {
            var copied: AnnotatedString? = null
            override fun setText(annotatedString: AnnotatedString) { copied = annotatedString }
            override fun getText() = copied
        }
        val sheets = List(2) { mutableStateOf(false) }
        // The menu and sheet copy actions both put the text on the clipboard and close the menu;
        // only the first toast is checked.
        closes(CopyMessageTextMenuAction(clip, "a", appState, setMenu))
        assertEquals("a" to "Message copied", clip.copied?.text to toast())
        closes(CopyMessageTextSheetAction(clip, "b", appState, setMenu))
        closes(ForwardAction("b", setMenu, sheets[0]))
        closes(OpenInfoSheetAction(setMenu, sheets[1]))
        assertEquals(listOf("b", true, true), listOf(clip.copied?.text) + sheets.map { it.value })
    }

    @Test
    fun jumpsToFirstUnreadOrBottomAndSavesPosition() {
        // Promoting Bob adds a group system entry after the 130 messages, which is why entry 119
        // has the groupSystem content type below.
        repeat(130) { say("$it") }
        marmot.promoteAdminDetailed(alice, g.groupIdHex, bob)
        val c = open(alice, g)
        val tl = c.timeline
        val list = LazyListState()
        var saved: ConversationScrollSnapshot? = null
        ui({ LazyColumn(state = list) { items(122) { Box(Modifier.size(400.dp)) } } }) { scope ->
            suspend fun scroll(to: suspend (CoroutineScope) -> Unit) {
                scope.launch { to(this) }
                waitForIdle()
                // Disposing the snapshot disposable right after each scroll makes it save the
                // position it sees at that moment.
                ScrollSnapshotDisposable(c, list) { saved = it }.dispose()
            }
            // One unread and a read anchor at tl[4], after 2 leading items, give a target of 2 + 4
            // + 1 = 7. The saved anchor is tl[5], the message shown at index 7.
            scroll(ScrollToNewestMessage(tl, list, 2, 121, mutableStateOf(1), mutableStateOf(tl[4].id)))
            assertEquals(7 to tl[5].id, list.firstVisibleItemIndex to saved?.anchorMessageIdHex)
            scroll(ScrollToBottom(list, 121))
            // At the bottom the snapshot keeps isNearBottom and drops the anchor, as
            // conversationScrollSnapshotOnLeave does.
            assertEquals(true to null, saved?.isNearBottom to saved?.anchorMessageIdHex)
        }
        fun target(unread: Int, anchor: String, visible: Int = 0) =
            conversationJumpToNewestTargetListIndex(unread, anchor, listOf("a", "b", "c"), setOf(visible), 1, 9)
        // With ids a, b, c, one leading item and bottom 9: an anchor at b gives 1 + 1 + 1 = 3. No
        // unread, an anchor on the last id, or 3 already visible all fall back to 9.
        assertEquals(listOf(3, 9, 9, 9), listOf(target(1, "b"), target(0, "b"), target(1, "c"), target(1, "b", 3)))
        assertEquals(3 to tl[3].id, ItemKeyProvider({ i, m -> i to m.id }, tl)(3))
        // List index 0 is a message, and index 119 is the system entry from the promotion.
        assertEquals(listOf("message", "groupSystem"), listOf(0, 119).map(ItemContentTypeProvider(tl)))
    }

    @Test
    fun resumeAndInputChangesKeepTheNewestInView() {
        val list = LazyListState()
        val anchored = mutableStateOf(true)
        lateinit var resume: ResumeAndScrollObserver
        ui({
            resume = ResumeAndScrollObserver(false, null, LocalFocusManager.current, true, WindowInsets(0), LocalDensity.current,
                FocusRequester(), mutableStateOf(false), anchored, list)
            LazyColumn(state = list) { items(99) { Box(Modifier.size(50.dp)) } }
        }) { scope ->
            fun last() = list.layoutInfo.visibleItemsInfo.last().index
            // The false call must do nothing; only the near-bottom call scrolls, to item 98, the
            // last of 99.
            ReanchorNewestAction(false, scope, anchored, list)()
            ReanchorNewestAction(true, scope, anchored, list)()
            waitForIdle()
            assertEquals(98, last())
            // Scrolling to the top and then running the resume observer must bring the newest item
            // back into view.
            scope.launch { list.scrollToItem(0); resume.run() }
            waitUntil { last() == 98 }
        }
    }

    @Test
    fun receivedVoiceClipIsWrittenAndPlayed() {
        val ref = clip()
        marmot.sendMessage(bob, g.groupIdHex, "", null, listOf(ref))
        val c = open(alice, g)
        val m = c.timeline[0]
        val key = voicePlaybackKey(m.id, 0, ref.sourceEpoch)
        // Received clips get the in- prefix in media_temp, the same path
        // materializeVoiceAttachment writes for mine = false.
        val file = context.cacheDir.resolve("media_temp/in-$key")
        // Registers media info for that path so Robolectric's MediaPlayer can prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val play = MaterializeAndPlayVoice(m, 0, ref, "owner", context, c)
        run { play.run() }
        // The written file holds the two uploaded bytes, and the clip's key is now playing.
        assertEquals(2L to key, file.length() to VoicePlaybackController.playingKey)
        run { play.run() }
        run { MaterializeAndPlayVoice(m, 0, ref.copy(fileHashHex = "00"), "owner", context, c).run() }
        // After playing the same clip again and then a clip whose hash does not match, nothing is
        // playing.
        assertNull(VoicePlaybackController.playingKey)
        assertTrue(VoiceRecordingController().also { VoiceRecordingDisposable(it).dispose() }.isReleased)
    }

    @Test
    fun leavingDetachesClearsAndCleansUp() {
        val c = open(alice, g)
        // Writes an outgoing clip to the temp directory so the media cleanup has something to
        // delete.
        val temp = run { materializeVoiceAttachment(context, c, "m", 0, clip(), true) }!!
        c.replyTarget = say("hi")
        MediaCleanupDisposable(context, c).dispose()
        ConversationDisposable(appState, c).dispose()
        say("after")
        idle()
        // After both disposables run, the temp file is gone, the reply is cleared, and a message
        // sent later never reaches the detached timeline.
        assertEquals(listOf(false, null, 0), listOf(temp.exists(), c.replyTarget, c.timeline.size))
        val events = mutableListOf<Any>()
        // createUnsafe skips the main-thread checks, so the state can be moved directly from the
        // test.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) }
        val observer = LifecycleEventObserver { _, e -> events += e }
        owner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(owner, observer).dispose()
        // Moving to STARTED after disposal would record an event if the observer were still
        // registered.
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        UnregisterDisposable { events += "unregistered" }.dispose()
        assertEquals(listOf("unregistered"), events)
    }

    @Test
    fun onlyTrueValuesPass() {
        val seen = mutableListOf<Boolean>()
        run {
            FilteredBooleanFlow(flowOf(true, false)).collect { seen += it }
            // The collector is fed false and then true, so only the true is recorded.
            listOf(false, true).forEach { TrueOnlyCollector { seen += it }.emit(it) }
        }
        assertEquals(listOf(true, true), seen)
    }

    @Test
    fun disappearingTooltipShowsAndIsRemembered() {
        val tip = TooltipState()
        // Starting undispatched runs the show up to its first suspension, so the tooltip is
        // visible before the job is cancelled.
        run { launch(start = CoroutineStart.UNDISPATCHED) { ShowDisappearingTooltip(appState, tip)(this) }.also { assertTrue(tip.isVisible) }.cancel() }
        // A fresh app state over the same context reads the shown flag back as true.
        assertTrue(WhiteNoiseAppState(context, marmot).disappearingTooltipShown)
    }

    @Test
    fun tapDismissesSheetAndVideoCloseIsLabelled() {
        val sheet = ComposerAttachmentSheetState().apply { isOpen = true }
        ui({ Box(Modifier.size(100.dp).testTag("scrim").pointerInput(Unit, DismissAttachmentSheetOnTap(sheet))) { ComposableSingletonsMediaVideoKt.closeIcon() } }) {
            onNodeWithTag("scrim").performClick()
            assertFalse(sheet.isOpen)
            onNodeWithContentDescription("Cancel").assertExists()
        }
    }
}
