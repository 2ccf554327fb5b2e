/*
 * Builds the app state over a core stored under the app's files directory, then opens a
 * conversation controller for one group of the active account. The controller is registered with
 * the app state so group changes reload it, and it is disposed in onDestroy.
 */
package dev.ipf.whitenoise.android

import android.app.Activity
import android.os.Bundle

import dev.ipf.marmotkit.Marmot
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState
import dev.ipf.whitenoise.android.ui.conversation.ConversationDisposable

/** Opens the conversation of a group of the active account: the one named in [EXTRA_GROUP_ID], else its first. */
class MainActivity : Activity() {
    lateinit var appState: WhiteNoiseAppState
        private set
    var controller: ConversationController? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appState = WhiteNoiseAppState(applicationContext, Marmot(filesDir.absolutePath))
        // With no account or no group, onCreate returns early and controller stays null, so
        // onDestroy has nothing to dispose.
        val account = appState.activeAccount?.accountIdHex ?: return
        val groups = appState.marmot.groups(account)
        // An id that matches none of the account's groups falls back to the first group.
        val group = intent.getStringExtra(EXTRA_GROUP_ID)
            ?.let { id -> groups.find { it.groupIdHex == id } }
            ?: groups.firstOrNull()
            ?: return
        controller = ConversationController(appState, account, group).also {
            appState.attachConversationController(it)
        }
    }

    override fun onDestroy() {
        controller?.let { ConversationDisposable(appState, it).dispose() }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_GROUP_ID = "group_id"
    }
}
