/*
 * Holds how many missing recordings were removed or skipped; the counts default to zero and the
 * error list to null.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class RemoveMissingRecordingsResponse(
    @SerializedName("removed") val removed: Int = 0,
    @SerializedName("skipped") val skipped: Int = 0,
    @SerializedName("errors") val errors: List<String>? = null,
)
