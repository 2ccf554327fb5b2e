package dev.ipf.whitenoise.android.core

import dev.ipf.marmotkit.AppGroupMemberRecordFfi

object GroupProjector {
    /** Whether [member] is the active account; never when no account is active. */
    fun isActiveAccountMember(member: AppGroupMemberRecordFfi, activeAccountIdHex: String?): Boolean =
        member.memberIdHex.equals(activeAccountIdHex, ignoreCase = true)
}
