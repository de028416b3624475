package com.quadetec.mobilego.domain.models

/**
 * Call Status
 * The stages a call record goes through, as the server reports them.
 */
enum class CallStatus {
    INITIATED,
    RINGING,
    IN_PROGRESS,
    COMPLETED,
    NO_ANSWER,
    BUSY,
    MISSED,
    REJECTED,
    FAILED
}
