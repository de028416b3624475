/*
 * Wraps the contact list of a contacts response; the list itself may be null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class EngageContactsResponse(
    val contacts: List<EngageContactItem>? = null
)
