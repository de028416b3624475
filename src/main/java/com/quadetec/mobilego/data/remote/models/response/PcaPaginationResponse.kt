/*
 * Paging data from JSON; missing keys fall back to page 1 of 1, 20 per page, total 0.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class PcaPaginationResponse(
    @SerializedName("current_page")
    val currentPage: Int = 1,

    @SerializedName("last_page")
    val lastPage: Int = 1,

    @SerializedName("per_page")
    val perPage: Int = 20,

    val total: Int = 0
)
