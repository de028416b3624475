/*
 * Number of deals in one stage, read from the stage_name and count JSON keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class DealStageCount(
    @SerializedName("stage_name") val stageName: String = "",
    @SerializedName("count") val count: Int = 0
)
