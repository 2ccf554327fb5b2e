package dev.ipf.whitenoise.android.audio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Owns the screen's voice recording; nothing in this module starts one, so there is no recorder to hold yet. */
class VoiceRecordingController {
    /** True once [release] has run. */
    var isReleased by mutableStateOf(false)
        private set

    fun release() {
        isReleased = true
    }
}
