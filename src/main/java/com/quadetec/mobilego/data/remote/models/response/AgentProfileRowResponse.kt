/*
 * One label and value row in a section; unlike a badge, its tone defaults to null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class AgentProfileRowResponse(
  val label: String = "",
  val value: String = "",
  val tone: String? = null
)
