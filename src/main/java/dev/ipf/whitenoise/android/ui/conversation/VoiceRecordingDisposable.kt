/*
 * When the effect leaves composition, calls release on the voice recording controller it was
 * given.
 */
package dev.ipf.whitenoise.android.ui.conversation

import androidx.compose.runtime.DisposableEffectResult

import dev.ipf.whitenoise.android.audio.VoiceRecordingController

class VoiceRecordingDisposable(
    private val voiceRecordingController: VoiceRecordingController,
) : DisposableEffectResult {
    override fun dispose() {
        voiceRecordingController.release()
    }
}
