/*
 * Starts playback of one voice attachment from a timeline message. run() sets ownership from the
 * message direction, materializes the attachment, builds the playback key from message id, index
 * and source epoch, and passes the file and ownerKey to the shared playback controller.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context
import dev.ipf.marmotkit.MediaAttachmentReferenceFfi
import dev.ipf.whitenoise.android.audio.VoicePlaybackController
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.TimelineMessage
import dev.ipf.whitenoise.android.ui.conversation.media.materializeVoiceAttachment
import dev.ipf.whitenoise.android.ui.conversation.media.voicePlaybackKey

/** Materializes a voice attachment to a local file, then plays it under
 *  its per-attachment playback key. Nothing is played if materializing fails. */
internal class MaterializeAndPlayVoice(
    private val message: TimelineMessage,
    private val idx: Int,
    private val ref: MediaAttachmentReferenceFfi,
    private val ownerKey: String,
    private val context: Context,
    private val controller: ConversationController,
) {
    suspend fun run() {
        // Any direction other than "received" counts as the user's own message.
        val mine = message.record.direction != "received"
        val file = try {
            materializeVoiceAttachment(
                context,
                controller,
                message.record.messageIdHex,
                idx,
                ref,
                mine,
            )
        } catch (_: Throwable) {
            // Any thrown error, like a null result, ends run() without playing anything.
            null
        } ?: return
        // The key includes sourceEpoch, so the same index under a different epoch gets a distinct
        // key.
        val key = voicePlaybackKey(
            message.record.messageIdHex,
            idx,
            ref.sourceEpoch,
        )
        VoicePlaybackController.play(key, file, ownerKey)
    }
}
