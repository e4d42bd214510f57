/*
 * Outcome of a delete request: status flags, count deleted, URIs that failed, and an optional
 * message.
 */
package app.gallery2

import android.net.Uri

data class DeletionResult(
    val success: Boolean,
    val pendingSystemConfirmation: Boolean = false,
    val partialSuccess: Boolean = false,
    val deletedCount: Int = 0,
    val failedUris: List<Uri> = emptyList(),
    val message: String? = null
)
