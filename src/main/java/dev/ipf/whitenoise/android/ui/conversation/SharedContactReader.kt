/*
 * Queries the picked contact's data rows and sorts each by MIME type into a display name, phone
 * numbers or e-mail addresses. The result is returned as a SharedContact.
 */
package dev.ipf.whitenoise.android.ui.conversation

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName

import dev.ipf.whitenoise.android.ui.conversation.share.SharedContact

/** Name, phone numbers and e-mail addresses of a picked contact; null when it cannot be queried. */
fun readSharedContact(context: Context, contactUri: Uri): SharedContact? {
    var name: String? = null
    val phoneNumbers = mutableListOf<String>()
    val emails = mutableListOf<String>()
    // When query returns null, the elvis returns null. A cursor with no rows still yields a
    // contact with a null name and empty lists.
    context.contentResolver.query(
        Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
        arrayOf(ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1),
        null,
        null,
        null,
    )?.use { cursor ->
        while (cursor.moveToNext()) {
            // Column 0 is MIMETYPE and column 1 is DATA1, following the projection order; rows
            // with no DATA1 are skipped.
            val value = cursor.getString(1) ?: continue
            when (cursor.getString(0)) {
                // With several name rows, the last one read wins, and rows of other MIME types are
                // ignored.
                StructuredName.CONTENT_ITEM_TYPE -> name = value
                Phone.CONTENT_ITEM_TYPE -> phoneNumbers += value
                Email.CONTENT_ITEM_TYPE -> emails += value
            }
        }
    } ?: return null
    return SharedContact(name, phoneNumbers, emails)
}
