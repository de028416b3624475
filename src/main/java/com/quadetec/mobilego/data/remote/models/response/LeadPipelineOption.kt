/*
 * Pairs a pipeline's id and name with its stage options, which are empty by default.
 */
package com.quadetec.mobilego.data.remote.models.response

data class LeadPipelineOption(
    val id: Long,
    val name: String,
    val stages: List<LeadOptionItem> = emptyList(),
)
