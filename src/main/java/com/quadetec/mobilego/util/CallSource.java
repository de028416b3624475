/*
 * Where a caller-ID name came from: the phone's contacts, a CRM lead, the carrier's (TRAI) name,
 * a spam label, the block list, or nowhere. CallerIdResult carries one and the source chip shows
 * it.
 */
package com.quadetec.mobilego.util;

public enum CallSource {
    PHONE,
    LEAD,
    TRAI,
    SPAM,
    BLOCKED,
    NONE
}
