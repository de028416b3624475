package com.quadetec.mobilego.domain.models

/** One row in the recent calls picker. */
data class RecentCallPickerItem(
    val contactName: String,
    val phoneNumber: String,
    val callType: Int,
    val timestampMs: Long,
    val dateFormatted: String,
    val mobileCallLogId: Long? = null
)
