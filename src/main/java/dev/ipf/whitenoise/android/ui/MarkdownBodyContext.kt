package dev.ipf.whitenoise.android.ui

import androidx.compose.ui.text.LinkInteractionListener

/** Link listener and mention resolvers for rendering a message body. */
private data class MarkdownBodyContext(
    val linkListener: LinkInteractionListener,
    val mentionDisplayName: ((String) -> String)?,
    val isGroupMember: ((String) -> Boolean)?,
)
