package dev.ipf.whitenoise.android.ui

import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle

/** Style/context bundle for inline-content rendering. */
private class MarkdownInlineRenderContext(
    val codeStyle: SpanStyle,
    val linkStyle: SpanStyle,
    val linkListener: LinkInteractionListener?,
    val mentionDisplayName: ((String) -> String)?,
    val isGroupMember: ((String) -> Boolean)?,
)
