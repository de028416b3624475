/*
 * Which way a call went, as the caller-ID card shows it: the card picks its direction icon and
 * its heading text from this value.
 */
package com.quadetec.mobilego.util;

public enum CallType {
    /** A call coming in to the agent. */
    INCOMING,
    /** A call the agent placed. */
    OUTGOING,
    /** An incoming call that was not answered. */
    MISSED
}
