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
import android.app.LocaleManager;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.AppLocalesStorageHelper;
import androidx.core.os.HandlerCompat;
import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;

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
                        CallerIdResult shownResult = (cachedName != null && !StringsKt.isBlank(cachedName)) ? PhoneUtils.buildCallerIdResultDefaults(context, str, null, true, 12) : callerIdResult;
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
                        // Current locales come from the live delegates' locale service, else the
                        // stored ones, as AppCompatDelegate.getApplicationLocales reads them.
                        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
                        // Only when the current list is empty do the locales AppCompat stored go to
                        // the locale service, so locales already set are not overwritten.
                        if (locales.isEmpty()) {
                            String storedLocales = AppLocalesStorageHelper.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                ((LocaleManager) systemService).setApplicationLocales(LocaleList.forLanguageTags(storedLocales));
                            }
                        }
                        // Flags value 1 is DONT_KILL_APP, so enabling the component does not stop
                        // the process.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // AppCompatDelegate keeps its own "framework sync checked" flag, which only the
                // library itself can set.
                break;
            case 7:
                Handler handler5 = HandlerCompat.createAsync(Looper.getMainLooper());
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
                // Code 9 and any other unmatched code write the app's startup profile, on the
                // calling thread and without diagnostics.
                ProfileInstaller.writeProfile(context);
                break;
        }
    }
}
