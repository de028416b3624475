/*
 * One profile badge; every field has a default, and tone falls back to "muted".
 */
package com.quadetec.mobilego.data.remote.models.response

data class AgentProfileBadgeResponse(
  val label: String = "",
  val value: String = "",
  val tone: String = "muted",
  val title: String? = null
)
