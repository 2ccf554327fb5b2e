package dev.ipf.whitenoise.android.audio

import android.media.MediaPlayer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.io.File

/** Plays one voice clip at a time across the app. */
object VoicePlaybackController {
    private var player: MediaPlayer? = null

    /** The key of the clip playing now, or null. */
    var playingKey by mutableStateOf<String?>(null)
        private set

    /**
     * Playing the clip that plays already stops it; another clip replaces it. A clip that cannot
     * be read does not play.
     */
    fun play(key: String, file: File, ownerKey: String) {
        val same = key == playingKey
        stop()
        if (same) return
        player = MediaPlayer().also {
            try {
                it.setDataSource(file.path)
                it.setOnCompletionListener { stop() }
                it.prepare()
                it.start()
            } catch (_: Exception) {
                it.release()
                return
            }
        }
        playingKey = key
    }

    private fun stop() {
        player?.release()
        player = null
        playingKey = null
    }
}
