/*
 * Holds the fixed set of screen keys, built once when the class loads.
 */
package com.quadetec.mobilego.util;

import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class ScreenKeys {
    public static final Set allowedScreens = SetsKt.setOf(new String[]{"dashboard", "dialer", "call_history", "callbacks", "activities", "breaks", "settings"});
}
