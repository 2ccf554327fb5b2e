/*
 * Shared Robolectric fixture: three accounts in one core, an app state over it, and helpers that
 * create groups, open a conversation controller per account and drive the main looper. A test
 * builds a group, opens it as one or more accounts and acts. It then calls idle, await or toast so
 * that work posted to the main thread has finished before it asserts.
 */
package dev.ipf.whitenoise.android

import android.os.Looper
import dev.ipf.marmotkit.AppGroupRecordFfi
import dev.ipf.marmotkit.Marmot
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Alice (the active account), Bob and Carol over the in-memory core, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val context = RuntimeEnvironment.getApplication()
    val marmot = Marmot(context.filesDir.absolutePath)
    val alice = marmot.createAccount("Alice", "alice@example.com", "https://example.com/a.png").accountIdHex
    val bob = marmot.createAccount("Bob", "bob@example.com").accountIdHex
    val carol = marmot.createAccount("Carol").accountIdHex
    val appState = WhiteNoiseAppState(context, marmot)

    /**
     * Alice always creates the group, so the accounts passed in are its other members.
     */
    fun group(vararg members: String, isDm: Boolean = false): AppGroupRecordFfi =
        marmot.createGroup(alice, "Team", "", members.toList(), isDm)

    /**
     * Looks the group up as the given account sees it, so the controller holds that account's own
     * record. The first call throws if the account has no such group.
     */
    fun open(account: String, group: AppGroupRecordFfi) = ConversationController(
        appState,
        account,
        marmot.groups(account).first { it.groupIdHex == group.groupIdHex },
    ).also { appState.attachConversationController(it) }

    fun <T> run(block: suspend CoroutineScope.() -> T): T = runBlocking(block = block)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done], for work that hops between the main thread and IO. */
    fun await(done: () -> Boolean) {
        // Gives up after 300 rounds, so at least about three seconds of sleeping.
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun toast(): String? {
        // Idling first lets a toast posted to the main thread show before it is read. The result
        // is null when no toast has appeared.
        idle()
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /**
     * Member ids of the admins, in the controller's member order.
     */
    fun ConversationController.admins() = members.filter { it.isAdmin }.map { it.memberIdHex }
}
