package dev.ipf.whitenoise.android.ui.group

import dev.ipf.whitenoise.android.state.ConversationController

/// Helper that calls `stepDownAsAdmin`. The action has no
/// payload to extract. Returned Boolean is the controller's
/// success signal.
suspend fun ConversationController.stepDownAsAdmin(): Boolean =
    stepDownAsAdmin()
