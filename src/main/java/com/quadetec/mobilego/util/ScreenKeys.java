/*
 * Holds the fixed set of screen keys, built once when the class loads.
 */
package com.quadetec.mobilego.util;

import java.util.Set;

public abstract class ScreenKeys {
    public static final Set allowedScreens = s5.b_2.u(new String[]{"dashboard", "dialer", "call_history", "callbacks", "activities", "breaks", "settings"});
}
