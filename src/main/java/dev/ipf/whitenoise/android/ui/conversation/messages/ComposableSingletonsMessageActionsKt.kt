/*
 * Holds prebuilt composable lambdas for message action icons and a list section header. Each is
 * created once, when the object is first accessed, and every caller then shares it. All icons
 * except the emoji picker are drawn at 20 dp with a null content description, so screen readers
 * skip them. The emoji picker icon keeps the Icon default size and has a localized description.
 * The header lambda has a LazyItemScope receiver, so it fits where lazy list item content is
 * expected.
 */
package dev.ipf.whitenoise.android.ui.conversation.messages

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Forward
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import dev.ipf.whitenoise.android.R
import dev.ipf.whitenoise.android.ui.chats.newchat.SectionHeader

internal object ComposableSingletonsMessageActionsKt {
    /**
     * This is the only icon here with no size modifier and a non-null description.
     */
    internal val emojiPickerIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.EmojiEmotions,
                stringResource(
                    R.string.open_emoji_picker
                )
            )
        }

    /**
     * Dp(20f) equals 20.dp, and the value is repeated in each icon below, so changing it here
     * leaves the others at 20.
     */
    internal val replyIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.AutoMirrored.Filled.Reply,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    internal val editIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    internal val checkCircleIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    internal val copyIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.ContentCopy,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    internal val forwardIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.AutoMirrored.Filled.Forward,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    internal val infoIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Info,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    /**
     * Draws the same Delete icon at the same size as deleteIconAlt below, but as a separate lambda
     * instance.
     */
    internal val deleteIcon: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Delete,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    internal val deleteIconAlt: @Composable () -> Unit =
        {
            Icon(
                Icons.Default.Delete,
                contentDescription = null,
                modifier = Modifier.size(Dp(20f))
            )
        }

    /**
     * The string is read during composition, so the header text comes from the resources current
     * at that time.
     */
    internal val recentChatsHeader: @Composable LazyItemScope.() -> Unit =
        {
            SectionHeader(
                stringResource(
                    R.string.recent_chats
                )
            )
        }
}
