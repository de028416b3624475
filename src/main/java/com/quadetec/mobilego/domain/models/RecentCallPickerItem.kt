package com.quadetec.mobilego.domain.models

/** One row in the recent calls picker. */
data class RecentCallPickerItem(
    val contactName: String,
    val phoneNumber: String,
    val callType: Int,
    val timestampMs: Long,
    val dateFormatted: String,
    val mobileCallLogId: Long? = null
) {
    /** The server call log id an offline-meeting row carries, for prefetch. */
    val serverCallLogId: Long? get() = mobileCallLogId
}
