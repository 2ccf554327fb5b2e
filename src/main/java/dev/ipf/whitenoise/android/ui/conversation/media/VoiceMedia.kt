package dev.ipf.whitenoise.android.ui.conversation.media

import android.content.Context

import dev.ipf.marmotkit.MediaAttachmentReferenceFfi
import dev.ipf.whitenoise.android.state.ConversationController

import java.io.File

/** Decrypted media files live here only while a conversation is open. */
private fun mediaTempDir(context: Context) = File(context.cacheDir, "media_temp")

/** Names one attachment of one message; also its temp file's name. */
fun voicePlaybackKey(messageIdHex: String, idx: Int, sourceEpoch: ULong): String =
    "$messageIdHex-$idx-$sourceEpoch"

/** Writes the attachment's bytes from the core to a temp file, off the main thread. */
suspend fun materializeVoiceAttachment(
    context: Context,
    controller: ConversationController,
    messageIdHex: String,
    idx: Int,
    ref: MediaAttachmentReferenceFfi,
    mine: Boolean,
): File? = controller.appState.marmotIo {
    val bytes = mediaBytes(controller.account, controller.group.groupIdHex, ref)
    val name = (if (mine) "out-" else "in-") + voicePlaybackKey(messageIdHex, idx, ref.sourceEpoch)
    File(mediaTempDir(context).apply { mkdirs() }, name).apply { writeBytes(bytes) }
}

fun clearMediaTempFiles(context: Context) {
    mediaTempDir(context).deleteRecursively()
}
