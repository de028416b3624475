package com.quadetec.mobilego.data.remote.models.response

/**
 * Names one template, defaulting language to en_US and name to empty.
 */
data class EngageTemplateResponse(
    val id: String? = null,
    val name: String = "",
    val language: String = "en_US"
)
