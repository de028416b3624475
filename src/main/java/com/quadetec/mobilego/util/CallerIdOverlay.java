/*
 * The caller-ID card drawn over other apps through WindowManager while a call rings or runs, and
 * the shared static state that the overlay's runnables, drag listeners and call-state listeners
 * read and write. show adds the card (window overlay with the draw-over-apps permission, else the
 * CallerIdOverlayActivity), binds it through ScreenActionThunk kind 0 and keeps it on top with
 * OverlayEnsureTopRunnable until its timeout. Call-state changes switch it to the in-call card when
 * answered, to the missed-call card when a ringing call ends unanswered (StartupTask 3), or hide it
 * when the call ends (StartupTask 4). All window work happens on mainHandler.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.telephony.CallHelper;

import com.quadetec.mobilego.R;

import kotlin.jvm.internal.Ref;

// Window overlay of the caller-ID card and its shared state.
public final class CallerIdOverlay {
    private static final String TAG = "CallerIdOverlay";

    /** Handler of the main looper; every overlay change is posted here. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The same handler under the name the call receiver uses. */
    public static final Handler handler = mainHandler;

    /** The card view while it is added to the window, else null. */
    public static View overlayView;
    /** Window manager the card was added through; winManager is the same object. */
    public static WindowManager windowManager;
    public static WindowManager winManager;
    public static WindowManager.LayoutParams overlayParams;

    /** Result and number the card shows. */
    public static CallerIdResult currentResult;
    public static String currentNumber;

    /** The call being shown is outgoing. */
    public static volatile boolean outgoing;
    /** The call was answered: the card shows the in-call variant. */
    public static volatile boolean inCallMode;
    /** The card is in its prompt (missed or unanswered call) variant. */
    public static volatile boolean promptMode;
    /** The timed cover card (missed call) is showing; timers re-arm when it is restored. */
    public static volatile boolean coverShown;
    /** Cover mode: an outgoing card stays after the call ends instead of hiding. */
    public static volatile boolean coverMode;
    /** A dialog opened from the card took it off the window; OverlayTask 0 restores it. */
    public static volatile boolean finishing;
    /** An activity-hosted card was started for the current call. */
    public static volatile boolean activityShown;

    /** When the cover card was revealed, to re-arm what is left of its minute. */
    public static volatile long pendingRevealTime;
    /** OverlayEnsureTopRunnable keeps the card on top until this time. */
    public static volatile long timeoutDeadline;
    public static Runnable pendingTimeoutTask;
    private static Runnable pendingHideTask;

    /** 0 shows the whole in-call card, 1 the compact one (number row hidden). */
    public static int layoutState;
    /** Vertical window offset the user dragged the card to, kept for the next card. */
    public static int dragOffset = -1;

    private static int lastCallState;

    private CallerIdOverlay() {
    }

    public static String getCurrentNumber() {
        return currentNumber;
    }

    public static String currentPhoneNumber() {
        return currentNumber;
    }

    /**
     * Shows the card for result, replacing any earlier one. Without the draw-over-apps permission
     * the card opens as CallerIdOverlayActivity instead.
     */
    public static void show(Context context, CallerIdResult result, boolean isOutgoing) {
        Context appContext = context.getApplicationContext();
        mainHandler.post(() -> {
            currentResult = result;
            currentNumber = result.phoneNumber;
            outgoing = isOutgoing;
            inCallMode = false;
            promptMode = false;
            coverShown = false;
            finishing = false;
            if (!Settings.canDrawOverlays(appContext)) {
                try {
                    appContext.startActivity(CallHelper.createCallerIdOverlayIntent(appContext, result, null, isOutgoing));
                    activityShown = true;
                } catch (Exception e) {
                    Log.w(TAG, "caller id activity start failed", e);
                }
                return;
            }
            try {
                if (overlayView == null) {
                    addOverlay(appContext);
                }
                new ScreenActionThunk(appContext, overlayView, result, 0).invoke();
                CallerIdUtils.isOverlayVisible = true;
                scheduleTimeout(60000L);
            } catch (Exception e) {
                Log.w(TAG, "show overlay failed", e);
                removeOverlayImmediately();
            }
        });
    }

    private static void addOverlay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.overlay_caller_id, null);
        int type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = dragOffset >= 0 ? dragOffset : (int) (96 * context.getResources().getDisplayMetrics().density);
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        view.setOnTouchListener(new CallerIdDragListener(new Ref.FloatRef(), new Ref.IntRef(), params, new Ref.BooleanRef(), view, touchSlop, context, wm));
        wm.addView(view, params);
        overlayView = view;
        windowManager = wm;
        winManager = wm;
        overlayParams = params;
    }

    /** Re-resolves the caller and rebinds the card if it still shows number. */
    public static void refresh(Context context, String number) {
        CallerIdResult result = currentResult;
        if (overlayView == null || result == null || !CallerIdUtils.isSamePhoneNumber(currentNumber, number)) {
            return;
        }
        mainHandler.post(new CallOverlayTask(result, context.getApplicationContext(), CallerIdUtils.cachedRowIdFor(number)));
    }

    /** Telephony call state: 1 ringing, 2 off-hook, 0 idle. */
    public static void onCallStateChanged(Context context, int state) {
        int previous = lastCallState;
        lastCallState = state;
        Context appContext = context.getApplicationContext();
        switch (state) {
            case 2:
                inCallMode = true;
                promptMode = false;
                if (overlayView != null && currentResult != null) {
                    new ScreenActionThunk(appContext, overlayView, currentResult, 0).invoke();
                }
                return;
            case 0:
                inCallMode = false;
                if (previous == 1 && !outgoing) {
                    mainHandler.post(new StartupTask(appContext, 3));
                } else {
                    mainHandler.post(new StartupTask(appContext, 4));
                }
                return;
            default:
                return;
        }
    }

    /** Before the prompt card is bound: it becomes the timed, touchable cover card. */
    public static void preparePrompt() {
        coverShown = true;
        pendingRevealTime = System.currentTimeMillis();
        makeOverlayInteractive();
    }

    /** The in-call card's hang-up button is wired; its call timer starts. */
    public static void onHangupBound() {
        startInCallControls();
    }

    public static void startInCallControls() {
        View view = overlayView;
        if (view != null) {
            CallOverlayViews.scheduleOverlayUpdate(view);
        }
    }

    /** Stops the in-call timer and empties the status line. */
    public static void clearInCallControls() {
        CallOverlayViews.handler.removeCallbacksAndMessages(null);
        View view = overlayView;
        if (view != null) {
            TextView status = view.findViewById(R.id.tvOverlayStatus);
            if (status != null) {
                status.setText("");
            }
        }
    }

    /** State 1 hides the number row of the in-call card, 0 shows it. */
    public static void applyLayoutState(View view, int state) {
        View number = view.findViewById(R.id.tvOverlayCallerNumber);
        if (number != null) {
            number.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /** Lets the card take touches (buttons of the missed-call view), still without focus. */
    public static void makeOverlayInteractive() {
        WindowManager.LayoutParams params = overlayParams;
        View view = overlayView;
        if (params == null || view == null || windowManager == null) {
            return;
        }
        params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        try {
            if (view.isAttachedToWindow()) {
                windowManager.updateViewLayout(view, params);
            }
        } catch (Exception e) {
            Log.w(TAG, "makeOverlayInteractive failed", e);
        }
    }

    public static void animateDismiss(View view, ViewSelectionAction listener) {
        CallerIdOverlay2.INSTANCE.animateDismiss(view, listener);
    }

    /** The clickable view under (x, y) of root's coordinates, or null. */
    public static View findClickableAt(View root, float x, float y) {
        if (!(root instanceof ViewGroup)) {
            return root.isClickable() && root.isShown() ? root : null;
        }
        Rect rect = new Rect();
        int[] rootPos = new int[2];
        root.getLocationOnScreen(rootPos);
        return findClickable((ViewGroup) root, rootPos[0] + (int) x, rootPos[1] + (int) y, rect);
    }

    private static View findClickable(ViewGroup group, int screenX, int screenY, Rect rect) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int[] pos = new int[2];
            child.getLocationOnScreen(pos);
            rect.set(pos[0], pos[1], pos[0] + child.getWidth(), pos[1] + child.getHeight());
            if (!rect.contains(screenX, screenY)) {
                continue;
            }
            if (child instanceof ViewGroup) {
                View inner = findClickable((ViewGroup) child, screenX, screenY, rect);
                if (inner != null) {
                    return inner;
                }
            }
            if (child.isClickable()) {
                return child;
            }
        }
        return null;
    }

    /** Window y offset kept between the top of the screen and the card's full height. */
    public static int clampDragOffset(Context context, View view, int offset) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int max = Math.max(0, screenHeight - view.getHeight());
        return Math.max(0, Math.min(offset, max));
    }

    /** Moves an activity-hosted card vertically, kept inside the screen. */
    public static void applyDragTranslation(Context context, View view, Ref.FloatRef translationStart, float deltaY) {
        float target = translationStart.element + deltaY;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float min = -view.getTop();
        float max = Math.max(min, screenHeight - view.getBottom());
        view.setTranslationY(Math.max(min, Math.min(target, max)));
    }

    /** Keeps the card on top (re-applied every 350 ms) for the next millis. */
    public static void scheduleTimeout(long millis) {
        timeoutDeadline = System.currentTimeMillis() + millis;
        Runnable task = pendingTimeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
        OverlayEnsureTopRunnable ensureTop = new OverlayEnsureTopRunnable();
        pendingTimeoutTask = ensureTop;
        mainHandler.postDelayed(ensureTop, 350L);
    }

    /** Hides the card after millis, replacing an earlier hide. */
    public static void scheduleHide(Context context, long millis) {
        Runnable old = pendingHideTask;
        if (old != null) {
            mainHandler.removeCallbacks(old);
        }
        Context appContext = context.getApplicationContext();
        Runnable hide = () -> {
            pendingHideTask = null;
            dismissOverlay(appContext, true);
        };
        pendingHideTask = hide;
        mainHandler.postDelayed(hide, millis);
    }

    public static void scheduleDismiss(Context context, long millis) {
        scheduleHide(context, millis);
    }

    /** Cancels the pending hide and the keep-on-top loop. */
    public static void cancelTimers() {
        Runnable hide = pendingHideTask;
        if (hide != null) {
            mainHandler.removeCallbacks(hide);
            pendingHideTask = null;
        }
        Runnable task = pendingTimeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            pendingTimeoutTask = null;
        }
    }

    /** Removes the card (fading it out when animate) and clears the call's overlay state. */
    public static void dismissOverlay(Context context, boolean animate) {
        // Call-end work (the brief-ring coroutine) dismisses from a worker thread; the card's
        // window belongs to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> dismissOverlay(context, animate));
            return;
        }
        cancelTimers();
        clearInCallControls();
        View view = overlayView;
        currentResult = null;
        currentNumber = null;
        inCallMode = false;
        promptMode = false;
        coverShown = false;
        finishing = false;
        CallerIdUtils.isOverlayVisible = false;
        if (view == null) {
            return;
        }
        if (animate && view.isAttachedToWindow()) {
            WindowManager wm = windowManager;
            overlayView = null;
            overlayParams = null;
            view.animate().alpha(0f).setDuration(180L).withEndAction(() -> {
                try {
                    if (view.isAttachedToWindow()) {
                        wm.removeViewImmediate(view);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "remove overlay failed", e);
                }
            }).start();
        } else {
            removeOverlayImmediately();
        }
    }

    public static void dismiss(Context context) {
        dismissOverlay(context, true);
    }

    /** Dismisses the card wherever it is shown, the window or CallerIdOverlayActivity. */
    public static void dismissCallerIdActivity(Context context) {
        CallerIdResult result = currentResult;
        boolean outgoingCall = outgoing;
        dismissOverlay(context, false);
        if (activityShown) {
            activityShown = false;
            if (result != null) {
                try {
                    context.startActivity(CallHelper.createCallerIdOverlayIntent(context.getApplicationContext(), result, ACTION_DISMISS, outgoingCall));
                } catch (Exception e) {
                    Log.w(TAG, "caller id activity dismiss failed", e);
                }
            }
        }
    }

    /** Intent action that tells CallerIdOverlayActivity to close. */
    public static final String ACTION_DISMISS = "com.quadetec.mobilego.action.DISMISS_CALLER_ID";

    /** Takes the card off the window at once, ignoring a view that is already gone. */
    public static void removeOverlayImmediately() {
        View view = overlayView;
        WindowManager wm = windowManager;
        overlayView = null;
        overlayParams = null;
        CallerIdUtils.isOverlayVisible = false;
        Runnable task = pendingTimeoutTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            pendingTimeoutTask = null;
        }
        if (view != null && wm != null) {
            try {
                if (view.isAttachedToWindow()) {
                    wm.removeViewImmediate(view);
                }
            } catch (Exception e) {
                Log.w(TAG, "remove overlay failed", e);
            }
        }
    }
}
