/*
 * Holds how many items a purge deleted, zero when no count is given.
 */
package com.quadetec.mobilego.data.remote.models.response

data class OfflineMeetingPurgeResult(
    val deleted: Int = 0,
)
