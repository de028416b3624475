/*
 * Groups profile badges and titled sections, both defaulting to empty lists when absent.
 */
package com.quadetec.mobilego.data.remote.models.response

data class AgentProfileDetailsResponse(
  val badges: List<AgentProfileBadgeResponse> = emptyList(),
  val sections: List<AgentProfileSectionResponse> = emptyList()
)
