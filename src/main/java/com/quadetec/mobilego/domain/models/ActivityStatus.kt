package com.quadetec.mobilego.domain.models

/**
 * Activity Status
 * State of a follow-up or activity as the server writes it ("pending", "overdue", "completed",
 * "cancelled"); fromString reads that text.
 */
enum class ActivityStatus {
    PENDING,
    OVERDUE,
    COMPLETED,
    CANCELLED;

    companion object {
        /**
         * Case and surrounding blanks are ignored, and "canceled", "complete" and "done" are
         * accepted too. Null, blank or any other text gives null, which matches no status.
         */
        fun fromString(value: String?): ActivityStatus? =
            when (value?.trim()?.lowercase()) {
                "pending" -> PENDING
                "overdue" -> OVERDUE
                "completed", "complete", "done" -> COMPLETED
                "cancelled", "canceled" -> CANCELLED
                else -> null
            }
    }
}
