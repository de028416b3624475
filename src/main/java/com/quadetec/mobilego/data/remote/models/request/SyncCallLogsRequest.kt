/*
 * Gson request body that wraps the call entries under the JSON key calls.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class SyncCallLogsRequest(
    @SerializedName("calls") val calls: List<SyncCallEntry>
)
