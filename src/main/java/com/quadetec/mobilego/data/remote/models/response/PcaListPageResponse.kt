/*
 * One list page, holding its rows, free-form stats keyed by string, and paging data.
 */
package com.quadetec.mobilego.data.remote.models.response

data class PcaListPageResponse(
    val items: List<PcaListItemResponse>? = null,
    val stats: Map<String, Any?>? = null,
    val pagination: PcaPaginationResponse? = null
)
