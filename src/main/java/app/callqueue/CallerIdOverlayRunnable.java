/*
 * Runnable posted for a CallerIdOverlayActivity that does one job per variant: 0, 1 and 3 close
 * the overlay, 2 refreshes the in-call root view if the layout has one, and any other value turns
 * the card into the missed-call view. The missed-call path wires in two CallerIdOverlayAction
 * callbacks, one closing at once and one delaying, and then keeps the overlay for one more minute.
 */
package app.callqueue;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity;
import com.quadetec.mobilego.util.CallOverlayViews;
import com.quadetec.mobilego.util.CallerIdOverlay2;
import com.quadetec.mobilego.util.CallerIdResult;

public final class CallerIdOverlayRunnable implements Runnable {
    public final int variant;
    public final CallerIdOverlayActivity activity;

    public CallerIdOverlayRunnable(CallerIdOverlayActivity callerIdOverlayActivity, int variant) {
        this.variant = variant;
        this.activity = callerIdOverlayActivity;
    }

    @Override
    public final void run() {
        CallerIdOverlayActivity callerIdOverlayActivity = this.activity;
        switch (this.variant) {
            case 0: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return;
            }
            case 1: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return;
            }
            case 2:
                View findViewById = callerIdOverlayActivity.findViewById(R.id.samsungInCallRoot);
                // Null when the current layout has no samsungInCallRoot, in which case nothing
                // happens.
                if (findViewById != null) {
                    CallOverlayViews.scheduleOverlayUpdate(findViewById);
                    return;
                }
                return;
            case 3: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return;
            }
            default:
                CallerIdResult missedCall = callerIdOverlayActivity.missedCall;
                // Without a stored missedCall this branch does nothing.
                if (missedCall != null) {
                    View rootView = callerIdOverlayActivity.findViewById(R.id.callerIdOverlayCard).getRootView();
                    Handler handler = CallerIdOverlay2.mainHandler;
                    // Variant 0 closes the overlay at once and variant 1 delays closing by 60 s;
                    // after the view is shown the activity also schedules its own dismissal in 60
                    // s.
                    CallerIdOverlay2.showMissedCall(callerIdOverlayActivity, rootView, missedCall, new CallerIdOverlayAction(callerIdOverlayActivity, 0), new CallerIdOverlayAction(callerIdOverlayActivity, 1));
                    callerIdOverlayActivity.dismissAfter(60000L);
                    Log.d("CallerIdOverlayAct", "overlay activity missed state phone=".concat(missedCall.phoneNumber));
                    return;
                }
                return;
        }
    }
}
