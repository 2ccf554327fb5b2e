/*
 * Lists the group-details actions held until the user confirms. Each one keeps what its confirmed
 * step needs: the group's name, the affected member, or both when leaving hands admin to another
 * member.
 */
package dev.ipf.whitenoise.android.ui.group

import dev.ipf.marmotkit.AppGroupMemberRecordFfi

/** A group details action that waits for the user's confirmation. */
sealed interface DetailsConfirm {
    data class Leave(val groupName: String) : DetailsConfirm
    data class LeaveSoleMember(val groupName: String) : DetailsConfirm
    data class RemoveMember(val member: AppGroupMemberRecordFfi) : DetailsConfirm
    data class TransferAdmin(val member: AppGroupMemberRecordFfi) : DetailsConfirm
    data class LeaveSoleAdminTransfer(val newAdmin: AppGroupMemberRecordFfi, val groupName: String) : DetailsConfirm
}
