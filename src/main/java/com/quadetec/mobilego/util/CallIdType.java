/*
 * Why a recording file was matched to a call: the call id at the start of the file name, the
 * call's internal timestamp in the name, the scored OEM name match (time, number and name), or
 * the OEM fallback on phone number and time alone.
 */
package com.quadetec.mobilego.util;

public enum CallIdType {
    CALL_ID_PREFIX,
    CALL_INTERNAL_TIMESTAMP,
    OEM_SCORED,
    OEM_FALLBACK_PHONE_TIME
}
