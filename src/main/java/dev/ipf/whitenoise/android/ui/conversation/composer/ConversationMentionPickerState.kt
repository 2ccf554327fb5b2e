/*
 * Builds the mention picker state for a conversation composer. Mentions are off in direct
 * messages; in groups, each member other than the active account becomes a candidate, with name,
 * nip05 and avatar taken from app state. Member profiles are requested in the background, and the
 * candidate list is rebuilt when members, the profile revision or the active account changes.
 */
package dev.ipf.whitenoise.android.ui.conversation.composer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import dev.ipf.whitenoise.android.core.GroupProjector
import dev.ipf.whitenoise.android.core.MentionComposer
import dev.ipf.whitenoise.android.state.ConversationController
import dev.ipf.whitenoise.android.state.WhiteNoiseAppState

@Composable
fun rememberConversationMentionPickerState(
    controller: ConversationController,
    appState: WhiteNoiseAppState,
    requestProfiles: Boolean = true,
): ConversationMentionPickerState {
    val enabled = !controller.isDm
    val members = controller.members
    // Remembered per member list, so the effect below restarts only when the members change.
    val memberIds = remember(members) { controller.members.map { it.memberIdHex } }
    LaunchedEffect(enabled, requestProfiles, memberIds) {
        if (enabled && requestProfiles && memberIds.isNotEmpty()) {
            appState.requestProfiles(memberIds)
        }
    }

    val candidates: List<MentionComposer.Candidate> = if (enabled) {
        // The revision is a remember key, so candidates are rebuilt with fresh names once
        // requested profiles arrive.
        val revision = appState.profileRevisionForCompose
        val activeAccountIdHex = appState.activeAccount?.accountIdHex
        remember(controller.members, revision, activeAccountIdHex) {
            controller.members
                .filter { !GroupProjector.isActiveAccountMember(it, activeAccountIdHex) }
                .map { member ->
                    MentionComposer.Candidate(
                        pubkeyHex = member.memberIdHex,
                        bech32 = appState.npub(member.memberIdHex),
                        displayName = appState.chatMemberTitleCached(member.memberIdHex),
                        nip05 = appState.userProfile(member.memberIdHex)?.nip05,
                        avatarUrl = appState.avatarUrl(member.memberIdHex),
                    )
                }
        }
    } else {
        // Direct messages get no candidates, so nothing can be mentioned there.
        emptyList()
    }

    return ConversationMentionPickerState(enabled = enabled, candidates = candidates)
}

/** Whether mentions are on, and the members that can be mentioned. */
data class ConversationMentionPickerState(
    val enabled: Boolean,
    val candidates: List<MentionComposer.Candidate>,
)
