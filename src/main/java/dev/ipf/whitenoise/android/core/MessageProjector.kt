package dev.ipf.whitenoise.android.core

import dev.ipf.marmotkit.AppMessageRecordFfi

object MessageProjector {
    /** A notice the group itself posted (member joined, name changed...). */
    fun isGroupSystem(record: AppMessageRecordFfi): Boolean = record.kind == "group_system"

    /** An edit of another message, not shown as a row of its own. */
    fun isEdit(record: AppMessageRecordFfi): Boolean = record.kind == "edit"
}
