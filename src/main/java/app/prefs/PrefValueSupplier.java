/*
 * Reads one of the device-login settings of an AppPreferences, chosen by the kind fixed at
 * construction, for the calling-agent clients: 0 the device identifier, 1 the id of the user the
 * device is assigned to, 2 the base URL of the server. Passed to AppPreferences' read family, which
 * runs it with crypto recovery.
 */
package app.prefs;

import app.prefs2.AppPreferences;
import app.prefs2.DevicePrefReader;
import app.prefs2.PrefValueReader;

import kotlin.jvm.functions.Function0;

public final class PrefValueSupplier implements Function0<String> {
    public final AppPreferences owner;
    public final int kind;

    public PrefValueSupplier(AppPreferences appPreferences, int i) {
        this.owner = appPreferences;
        this.kind = i;
    }

    @Override
    public final String invoke() {
        switch (this.kind) {
            case 0:
                // The main store first, then the token backup copy.
                return (String) new PrefValueReader(this.owner, 10).invoke();
            case 1: {
                // The signed-in user is the one the device is assigned to; null before login.
                Object userId = new PrefValueReader(this.owner, 15).invoke();
                return userId != null ? String.valueOf(userId) : null;
            }
            default:
                // The stored server URL, or the fixed default when none is stored.
                return (String) new DevicePrefReader(this.owner, 11).invoke();
        }
    }
}
