/*
 * Runs one of several short jobs chosen by taskId, always using the context given at construction.
 * Codes 0 to 4 work on the static fields of CallerIdOverlay, either dismissing the caller-id
 * overlay or switching it to a missed-call view. Code 5 restarts call-log work, and 6 brings the
 * app locale setup in line on Android 13 and later. Codes 7, 8 and 9 form a chain: 7 posts 8 on
 * the main looper after a delay, and 8 runs 9 on a fresh single-thread pool.
 */
package com.quadetec.mobilego.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.calllog.BackgroundTask;
import app.recording.CallLogMonitor;
import g.a0_2;
import g.o_2;
import g.p_2;
import g.q_2;
import q.g_2;
import j0.b_2;
import j0.k_2;
import j0.l_2;
import g1.c_2;
import g1.e_2;
import g1.h;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StartupTask implements Runnable {
    public final int taskId;
    public final Context context;

    public StartupTask(Context context, int i) {
        this.taskId = i;
        this.context = context;
    }

    /**
     * Always creates task 7; the initializer argument is not kept.
     */
    public StartupTask(ProfileInstallerInitializer initializer, Context context) {
        this.taskId = 7;
        this.context = context;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        Object localeManager = null;
        Context context = this.context;
        switch (taskId) {
            case 0:
                Handler handler = CallerIdOverlay.mainHandler;
                Objects.requireNonNull(context);
                // Cases 0 to 2 dismiss the overlay the same way; only case 0 null-checks the
                // context first.
                CallerIdOverlay.dismissOverlay(context, true);
                break;
            case 1:
                CallerIdOverlay.dismissOverlay(context, true);
                break;
            case 2:
                CallerIdOverlay.dismissOverlay(context, true);
                break;
            case 3:
                Handler handler2 = CallerIdOverlay.mainHandler;
                // An outgoing call never gets the missed-call view; the overlay is simply removed.
                if (CallerIdOverlay.outgoing) {
                    CallerIdOverlay.dismissOverlay(context, true);
                } else {
                    CallerIdResult callerIdResult = CallerIdOverlay.currentResult;
                    if (callerIdResult != null) {
                        ConcurrentHashMap concurrentHashMap = PhoneNameCache.phoneCache;
                        String str = callerIdResult.phoneNumber;
                        String cachedName = PhoneNameCache.getCachedName(str);
                        // When the cache holds a name for this number and StringsKt.isBlank is false for
                        // it, a fresh result is built with buildCallerIdResultDefaults; otherwise
                        // the current result is kept.
                        CallerIdResult shownResult = (cachedName != null && !StringsKt.isBlank(cachedName)) ? CallerIdHelper.buildCallerIdResultDefaults(context, str, null, true, 12) : callerIdResult;
                        // The shared fields are updated even when no overlay view exists, so later
                        // calls see the missed-call state. When a view is present, both the hide
                        // and the timeout are set to 60000 ms.
                        CallerIdOverlay.currentResult = shownResult;
                        CallerIdOverlay.currentNumber = shownResult.phoneNumber;
                        CallerIdOverlay.coverShown = true;
                        CallerIdOverlay.outgoing = false;
                        View view = CallerIdOverlay.overlayView;
                        if (view != null) {
                            CallerIdOverlay.makeOverlayInteractive();
                            CallerIdOverlay2.showMissedCall(context, view, shownResult, new ScheduledTaskInvoker(context, 15), new ScheduledTaskInvoker(context, 16));
                            CallerIdOverlay.scheduleHide(context, 60000L);
                            CallerIdOverlay.scheduleTimeout(60000L);
                            Log.d("CallerIdOverlay", "window overlay missed state for ".concat(str));
                        }
                    }
                }
                break;
            case 4:
                Handler handler3 = CallerIdOverlay.mainHandler;
                // While finishing, hiding is put off by 15000 ms. Otherwise the overlay is
                // dismissed unless coverMode and outgoing are both set, and in that case it stays.
                if (CallerIdOverlay.finishing) {
                    CallerIdOverlay.scheduleHide(context, 15000L);
                } else if (!CallerIdOverlay.coverMode || !CallerIdOverlay.outgoing) {
                    CallerIdOverlay.dismissOverlay(context, true);
                }
                break;
            case 5:
                // The refreshing flag is cleared before BackgroundTask code 8 is handed to
                // BuildersKt.launch together with CallLogMonitor.scope.
                CallLogMonitor.refreshing = false;
                BuildersKt.launch(CallLogMonitor.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundTask(context, null, 8));
                break;
            case 6:
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // Value 1 is COMPONENT_ENABLED_STATE_ENABLED, so this block runs only while
                    // AppLocalesMetadataHolderService is not explicitly enabled. Enabling it at
                    // the end makes later runs skip to the flag.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        // Current locales come from a live delegate's locale service, else the stored ones
                        k_2 locales;
                        detect: {
                            // When b_2.a() holds, the locale service of the first live delegate
                            // with a non-null context l is used. If there is no such delegate, or
                            // its service is null, k_2.b is used. Without b_2.a(), the stored
                            // q_2.d is used, or k_2.b when that is null.
                            if (b_2.a()) {
                                Iterator iterator = q_2.h.iterator();
                                while (true) {
                                    g_2 delegates = (g_2) iterator;
                                    if (delegates.hasNext()) {
                                        q_2 delegate = (q_2) ((WeakReference) delegates.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((a0_2) delegate).l;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = p_2.a(localeManager);
                                        locales = new k_2(new l_2(localeList));
                                        break detect;
                                    }
                                    break;
                                }
                                locales = k_2.b;
                            } else {
                                locales = q_2.d;
                                if (locales == null) {
                                    locales = k_2.b;
                                }
                            }
                        }
                        // Only when the current list is empty does the value from
                        // s5.b_2.r(context) go to the locale service through p_2.b, so locales
                        // already set are not overwritten.
                        if (locales.a.a.isEmpty()) {
                            String storedLocales = s5.b_2.r(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                p_2.b(systemService, o_2.a(storedLocales));
                            }
                        }
                        // Flags value 1 is DONT_KILL_APP, so enabling the component does not stop
                        // the process.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every run of case 6, even below Android 13 or when the component was
                // already enabled.
                q_2.g_3 = true;
                break;
            case 7:
                Handler handler5 = h.a(Looper.getMainLooper());
                int iMax = Math.max(1000, 1);
                Random random = new Random();
                Context context2 = this.context;
                // The delay is 5000 ms plus a random 0 to 999 ms, since Math.max(1000, 1) is 1000
                // and nextInt(1000) returns 0 to 999.
                handler5.postDelayed(new StartupTask(context2, 8), random.nextInt(iMax) + 5000);
                break;
            case 8:
                // Task 9 runs on one worker thread that ends once idle, since the core size and
                // keep-alive are both 0.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(this.context, 9));
                break;
            default:
                // Code 9 and any other unmatched code call e_2.s with the context, a new c_2(0)
                // and e_2.a.
                e_2.s(context, new c_2(0), e_2.a, false);
                break;
        }
    }
}
