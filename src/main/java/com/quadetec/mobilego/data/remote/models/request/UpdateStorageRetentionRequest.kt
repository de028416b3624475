/*
 * Carries a retention period in days and a local-cleanup flag, which Gson serializes under
 * snake_case keys.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class UpdateStorageRetentionRequest(
    @SerializedName("retention_days") val retentionDays: Int,
    @SerializedName("local_cleanup_enabled") val localCleanupEnabled: Boolean,
)
