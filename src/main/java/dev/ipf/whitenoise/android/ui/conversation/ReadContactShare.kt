/*
 * Reads a shared contact from a URI, then either reports a failure or stages the contact as the
 * pending share.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import dev.ipf.whitenoise.android.R
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState
import dev.ipf.whitenoise.android.ui.conversation.share.SharedContact

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readContactShare(
    appState: WhiteNoiseAppState,
    context: Context,
    contactUri: Uri,
    pendingContactShare: MutableState<SharedContact?>,
) {
    // The read runs on the IO dispatcher, and this coroutine resumes with its result.
    val contact = withContext(Dispatchers.IO) { readSharedContact(context, contactUri) }
    // A null result and a contact whose isEmpty is true both count as a failed read, so the user
    // sees contact_read_failed and nothing is staged.
    if (contact == null || contact.isEmpty) {
        appState.present(R.string.contact_read_failed)
    } else {
        pendingContactShare.value = contact
    }
}
