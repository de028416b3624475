/*
 * Handles the end of a telecom session: it copies the current caller-id number and name in
 * ViewUtils into the recent-call fields, clears the current fields, dismisses the caller-id
 * activity, and then passes the reason to every registered CallStatusPoster. The two phases catch
 * exceptions separately, so a failure while dismissing never stops the listeners from being told.
 */
package telecom.calls;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quadetec.mobilego.util.CallerIdOverlay;
import com.quadetec.mobilego.util.CallerIdUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.calls.listeners.CallStatusPoster;
import app.common.AppLogger;
import kotlin.text.StringsKt;

public abstract class InCallUiCloser {
    /**
     * Copy-on-write, so listeners can be added or removed while onSessionEnded loops, and the loop
     * works on the snapshot taken when it started.
     */
    public static final CopyOnWriteArrayList<CallStatusPoster> listeners = new CopyOnWriteArrayList<>();

    public static void onSessionEnded(Context context, String reason) {
        CopyOnWriteArrayList<CallStatusPoster> currentListeners = listeners;
        Log.d("InCallUiCloser", "telecom session ended reason=" + reason + " listeners=" + currentListeners.size());
        try {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Falls back to the overlay's current number when ViewUtils has none; the display name
            // always comes from ViewUtils.
            String currentNumber = CallerIdUtils.lastNumber;
            if (currentNumber == null) {
                Handler handler = CallerIdOverlay.mainHandler;
                currentNumber = CallerIdOverlay.getCurrentNumber();
            }
            String displayName = CallerIdUtils.lastDisplayName;
            // Remember the ended call before clearing the current caller-id state.
            if (currentNumber != null && !StringsKt.isBlank(currentNumber)) {
                CallerIdUtils.recentNumber = currentNumber;
                CallerIdUtils.recentDisplayName = displayName;
                CallerIdUtils.recentAtMillis = System.currentTimeMillis();
            }
            // Cleared even when no number was found, so the next call starts with empty caller-id
            // fields.
            CallerIdUtils.lastNumber = null;
            CallerIdUtils.lastDisplayName = null;
            CallerIdUtils.lastOutgoing = false;
            CallerIdUtils.lastShownAtMillis = 0L;
            CallerIdOverlay.dismissCallerIdActivity(applicationContext);
        } catch (Exception e) {
            AppLogger.error("overlay dismiss failed: ", e.getMessage(), "InCallUiCloser");
        }
        for (CallStatusPoster callStatusPoster : currentListeners) {
            try {
                // Each listener has its own try, so one that throws does not stop the rest from
                // being called.
                callStatusPoster.post(reason);
            } catch (Exception e) {
                AppLogger.error("listener failed: ", e.getMessage(), "InCallUiCloser");
            }
        }
    }
}
