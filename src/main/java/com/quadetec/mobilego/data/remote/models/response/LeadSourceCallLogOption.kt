/*
 * Holds one call-log record read by Gson from snake_case JSON keys and turns it into a single-line
 * label for display.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class LeadSourceCallLogOption(
    val id: Long,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    val direction: String? = null,
    @SerializedName("started_at") val startedAt: String? = null,
    val duration: Int? = null,
    val status: String? = null
) {
    fun displayLabel(): String {
        val directionLabel = direction?.uppercase(Locale.getDefault()).orEmpty().ifBlank { "-" }
        val numberLabel = phoneNumber?.takeIf { it.isNotBlank() } ?: "-"
        val durationLabel = duration ?: 0
        // Null or blank direction and number show as "-" and a null duration as 0, so id 5, "in",
        // null number, 30 gives "#5 | IN | - | 30s".
        return "#$id | $directionLabel | $numberLabel | ${durationLabel}s"
    }
}
