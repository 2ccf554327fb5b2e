package dev.ipf.whitenoise.android.core

object MentionComposer {
    /** A group member who can be mentioned. */
    data class Candidate(
        val pubkeyHex: String,
        val bech32: String,
        val displayName: String,
        val nip05: String?,
        val avatarUrl: String?,
    )
}
