/*
 * Wraps the group list, which stays null when the groups key is absent.
 */
package com.quadetec.mobilego.data.remote.models.response

data class EngageGroupsResponse(
    val groups: List<EngageGroupItem>? = null,
)
