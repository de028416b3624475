/*
 * How caller ID is shown: as a notification banner, as the chip on the incoming-call screen, or
 * both. Stored in the "caller_id_display_mode" setting as the lower-case name.
 */
package com.quadetec.mobilego.util;

public enum ChipMode {
    NOTIFICATION,
    INCOMING_CHIP,
    BOTH
}
