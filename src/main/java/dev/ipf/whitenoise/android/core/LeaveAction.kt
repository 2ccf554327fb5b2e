package dev.ipf.whitenoise.android.core

/** What leaving a group takes for the active account. */
enum class LeaveAction {
    /** The only admin among other members must hand admin over first. */
    SoleAdminMustTransfer,

    /** The last member leaving deletes the group. */
    SoleMemberDeletesGroup,
    Standard,
}
