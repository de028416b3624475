/*
 * Wraps the live agent list with an optional interval; a missing list stays empty.
 */
package com.quadetec.mobilego.data.remote.models.response

data class LocationLiveData(
    val agents: List<LocationLiveAgentResponse> = emptyList(),
    val interval: Int? = null,
)
