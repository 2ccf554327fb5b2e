package dev.ipf.whitenoise.android.ui.conversation

import dev.ipf.marmotkit.AppMessageRecordFfi

/** A selected message: the account's own are deleted for everyone, others' hidden for me. */
data class BatchMessageSelection(val record: AppMessageRecordFfi, val deleteForEveryone: Boolean)

data class BatchDeleteResult(val attempted: Int, val succeeded: Int)

/** Deletes or hides each selected message in turn and counts how many went through. */
suspend fun executeBatchDelete(
    selections: List<BatchMessageSelection>,
    canDelete: suspend (AppMessageRecordFfi) -> Boolean,
    hideForMe: suspend (String) -> Boolean,
): BatchDeleteResult = BatchDeleteResult(
    attempted = selections.size,
    succeeded = selections.count {
        if (it.deleteForEveryone) canDelete(it.record) else hideForMe(it.record.messageIdHex)
    },
)
