package dev.ipf.whitenoise.android.core

object ReplySwipe {
    /** True once the drag has gone [thresholdPx] past [origin]. */
    fun shouldTriggerReply(offset: Float, origin: Float, thresholdPx: Float): Boolean =
        offset - origin >= thresholdPx

    /** Holds a drag within 0..[maxPx]. */
    fun visualOffset(raw: Float, maxPx: Float): Float = raw.coerceIn(0f, maxPx)
}
