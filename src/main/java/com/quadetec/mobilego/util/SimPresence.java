/*
 * Whether the agent's registered SIM is in the phone right now: present, absent, or not known
 * (no permission to read the SIMs, or nothing registered to compare with).
 */
package com.quadetec.mobilego.util;

public enum SimPresence {
    UNKNOWN,
    PRESENT,
    ABSENT
}
