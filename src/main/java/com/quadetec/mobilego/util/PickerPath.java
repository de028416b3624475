/*
 * Which way of asking to become the default dialer is in progress: none, the role request
 * (RoleManager), the telecom change-default-dialer request, or the manual settings screen.
 */
package com.quadetec.mobilego.util;

public enum PickerPath {
    NONE,
    ROLE,
    TELECOM,
    MANUAL
}
