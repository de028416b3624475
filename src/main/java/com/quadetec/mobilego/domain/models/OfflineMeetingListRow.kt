package com.quadetec.mobilego.domain.models

/**
 * Unified row for the meeting list: either a local recording or a remote meeting.
 */
data class OfflineMeetingListRow(
    val key: String,
    val title: String,
    val phone: String?,
    val durationLabel: String,
    val whenLabel: String,
    val isLocal: Boolean,
    val localPath: String? = null,
    val playUrl: String? = null,
    val durationSeconds: Int? = null,
    val lastModifiedMs: Long = 0L,
    val remoteId: Long? = null,
)
