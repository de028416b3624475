/*
 * Where a caller's name on the caller-ID card came from, or why the card warns about the caller.
 * The order is fixed: the incoming-call screen picks the source chip's text by ordinal (0 blocked,
 * 1 spam, 3 TRAI, 4 phone; a lead and NONE show no chip).
 */
package com.quadetec.mobilego.util;

public enum CallSource {
    /** The number is on the agent's block list. */
    BLOCKED,
    /** The number is reported or labelled as spam. */
    SPAM,
    /** The name comes from a lead or the remote caller-name cache. */
    LEAD,
    /** The name comes from the network (CNAP / TRAI caller name) or the call log's cached name. */
    TRAI,
    /** The name comes from a saved contact on the phone. */
    PHONE,
    /** No known source. */
    NONE
}
