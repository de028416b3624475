package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/** Data retention config; backend: { retention_days, local_cleanup_enabled } */
data class StorageRetentionConfigResponse(
    @SerializedName("retention_days") val retentionDays: Int = 90,
    @SerializedName("local_cleanup_enabled") val localCleanupEnabled: Boolean = true
)
