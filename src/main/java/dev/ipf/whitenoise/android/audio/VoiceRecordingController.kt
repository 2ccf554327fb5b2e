package dev.ipf.whitenoise.android.audio

import android.media.MediaRecorder
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Owns the screen's voice recorder. */
class VoiceRecordingController {
    private var recorder: MediaRecorder? = null

    /** True once [release] has run. */
    var isReleased by mutableStateOf(false)
        private set

    /** Frees the recorder, if one is held. */
    fun release() {
        recorder?.release()
        recorder = null
        isReleased = true
    }
}
