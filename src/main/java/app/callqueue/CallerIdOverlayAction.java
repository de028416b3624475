/*
 * Zero-argument callback that acts on a CallerIdOverlayActivity according to variant. Variants 0,
 * 2, 4, 5, 6 and 7 close the overlay at once, while 1, 3 and any other value schedule dismissal
 * after 60 seconds. It always returns Unit, so it fits wherever a Kotlin () -> Unit is expected;
 * CallerIdOverlayRunnable passes variants 0 and 1 as the two callbacks of the missed-call view.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallerIdOverlayAction implements Function0 {
    /**
     * Fixed at construction; values above 7 take the default branch, which behaves like 1 and 3.
     */
    public final int variant;
    public final CallerIdOverlayActivity activity;

    public CallerIdOverlayAction(CallerIdOverlayActivity callerIdOverlayActivity, int variant) {
        this.variant = variant;
        this.activity = callerIdOverlayActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CallerIdOverlayActivity callerIdOverlayActivity = this.activity;
        switch (this.variant) {
            case 0: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return unit;
            }
            case 1: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                // 60000 ms is one minute, the time the overlay stays on screen before dismissAfter
                // closes it.
                callerIdOverlayActivity.dismissAfter(60000L);
                return unit;
            }
            case 2: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return unit;
            }
            case 3: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismissAfter(60000L);
                return unit;
            }
            case 4: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return unit;
            }
            case 5: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return unit;
            }
            case 6: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return unit;
            }
            case 7: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismiss();
                return unit;
            }
            default: {
                int token = CallerIdOverlayActivity.ACTION_TOKEN;
                callerIdOverlayActivity.dismissAfter(60000L);
                return unit;
            }
        }
    }
}
