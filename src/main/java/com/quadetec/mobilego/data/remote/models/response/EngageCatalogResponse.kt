/*
 * Wraps the template list of a catalog response; the list itself may be null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class EngageCatalogResponse(
    val templates: List<EngageTemplateResponse>? = null
)
