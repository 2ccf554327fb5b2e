package dev.ipf.whitenoise.android.ui.conversation.replies

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import dev.ipf.whitenoise.android.R

// ── Cancel Reply Icon ─────────────────────────────────────

val cancelReplyIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.cancel_reply),
        modifier = Modifier.size(16.dp)
    )
}
