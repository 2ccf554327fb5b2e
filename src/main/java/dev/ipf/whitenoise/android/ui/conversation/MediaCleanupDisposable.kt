/*
 * When disposed, deletes the media temp files for the given context and then has the controller
 * clear its retained uploads.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.ui.conversation.media.clearMediaTempFiles

class MediaCleanupDisposable(
    private val context: Context,
    private val controller: ConversationController,
) : DisposableEffectResult {
    override fun dispose() {
        clearMediaTempFiles(context)
        controller.clearRetainedUploads()
    }
}
