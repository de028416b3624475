/*
 * Why RecordingMatcher tied a recording file to a call: a call-id prefix in the file name, the
 * call's internal timestamp in the name, an OEM recording scored on time, number and name, or the
 * OEM fallback on phone number and time alone.
 */
package com.quadetec.mobilego.util;

public enum CallIdType {
    CALL_ID_PREFIX,
    CALL_INTERNAL_TIMESTAMP,
    OEM_SCORED,
    OEM_FALLBACK_PHONE_TIME
}
