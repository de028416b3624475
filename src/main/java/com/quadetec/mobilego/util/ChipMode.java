/*
 * How caller ID is shown for an incoming call: as a notification, as a chip on the incoming-call
 * screen, or both. Read from the caller_id_display_mode setting.
 */
package com.quadetec.mobilego.util;

public enum ChipMode {
    NOTIFICATION,
    INCOMING_CHIP,
    BOTH
}
