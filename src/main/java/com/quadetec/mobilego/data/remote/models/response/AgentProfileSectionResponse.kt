/*
 * Titled section of label and value rows; title and rows both default to empty.
 */
package com.quadetec.mobilego.data.remote.models.response

data class AgentProfileSectionResponse(
  val title: String = "",
  val rows: List<AgentProfileRowResponse> = emptyList()
)
