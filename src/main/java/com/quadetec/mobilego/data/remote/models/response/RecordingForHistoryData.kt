/*
 * Recording URL and duration for a history entry; either is null when absent.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class RecordingForHistoryData(
    @SerializedName("recording_url")
    val recordingUrl: String? = null,
    val duration: Int? = null
)
