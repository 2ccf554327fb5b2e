package dev.ipf.whitenoise.android.ui.conversation.share

import java.util.Locale

data class SharedLocation(val latitude: Double, val longitude: Double, val label: String?)

/** The label on its own line when there is one, then a geo: URI. */
fun formatLocationShareText(location: SharedLocation): String {
    val uri = "geo:%.6f,%.6f".format(Locale.US, location.latitude, location.longitude)
    return if (location.label.isNullOrBlank()) uri else "${location.label}\n$uri"
}

data class SharedContact(val name: String?, val phoneNumbers: List<String>, val emails: List<String>) {
    val isEmpty get() = name.isNullOrBlank() && phoneNumbers.isEmpty() && emails.isEmpty()
}
