/*
 * Turns down a call the app will not take: a ringing call is rejected, any other call is
 * disconnected. The source names the screen or service that asked, for the log.
 */
package com.alsatra.simcalling.service;

import android.telecom.Call;
import android.util.Log;

public final class CallRejector {

    private CallRejector() {
    }

    public static void reject(Call call, String source) {
        if (call == null) return;
        try {
            int state = call.getDetails() != null ? call.getDetails().getState() : call.getState();
            if (state == Call.STATE_RINGING) {
                call.reject(false, null);
            } else {
                call.disconnect();
            }
            Log.d("CallRejector", "Call turned down by " + source + " in state " + state);
        } catch (Exception e) {
            Log.w("CallRejector", "Could not turn down call for " + source, e);
        }
    }
}
