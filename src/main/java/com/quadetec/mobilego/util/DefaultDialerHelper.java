/*
 * Drives the flow that makes this app the system default dialer, then prepares call-recording
 * storage once it is. A request goes through the role API (requestRoleDialer) or the telecom
 * change-default intent (requestTelecomDialer). Each records its route in the shared static
 * currentPath and attemptedPaths before launching through launchIntent. When the picker returns,
 * onPickerResult either finishes setup through setupAutoRecording or retries by the other route,
 * and as a last resort shows a toast and opens a settings screen. isDefaultDialer is the one check
 * every entry point relies on.
 */
package com.quadetec.mobilego.util;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;

import androidx.activity.result.ActivityResultLauncher;
import app.prefs2.AppPreferences;
import app.prefs2.DevicePrefReader;
import app.recording.CallRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultDialerHelper {
   private static final String TAG = "DefaultDialerHelper";

   public static final DefaultDialerHelper INSTANCE = new DefaultDialerHelper();
   /**
    * Route of the latest picker launch, written just before each launch and read by
    * onPickerResult. It is volatile because several static entry points write it. It becomes
    * MANUAL when the settings fallback runs and NONE after success.
    */
   public static volatile PickerPath currentPath = PickerPath.NONE;
   /**
    * Routes already tried, in insertion order, so no route is relaunched twice. It is cleared only
    * when the app becomes default.
    */
   public static final LinkedHashSet attemptedPaths = new LinkedHashSet();

   /**
    * Acts only while the app holds the dialer role; otherwise it does nothing. It clears the
    * filename hint, sets the manufacturer to "auto" and drops cached matches and the recorder
    * index so stale lookups are not reused. Then it creates the recordings folder.
    */
   public static final void setupAutoRecording(Context context, AppPreferences prefs, CallRecorder callRecorder) {
      if (isDefaultDialer(context)) {
         prefs.setRecordingFilenameFormatHint((String)null);
         prefs.setRecordingDeviceManufacturer("auto");
         LocalRecordingMatchCache.clearCache(context);
         callRecorder.invalidateIndexCache();
         callRecorder.getBrandRecordingsFolder().mkdirs();
      }

   }

   /**
    * MATCH_DEFAULT_ONLY limits the check to targets that plain startActivity could reach. API 33
    * and above need the ResolveInfoFlags overload.
    */
   public static final boolean canResolveIntent(Context context, Intent intent) {
      PackageManager packageManager = context.getPackageManager();
      return (Build.VERSION.SDK_INT >= 33 ? packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(65536L)) : packageManager.resolveActivity(intent, 65536)) != null;
   }

   /**
    * Returns false without touching storage unless the app is default dialer. The folder counts as
    * usable when, after mkdirs, it exists and is a directory. Only then is consent stored, both by
    * a direct preference write and by setFlagTrue, so either reader sees it.
    */
   public static final boolean ensureRecordingStorage(Context context, AppPreferences prefs, CallRecorder callRecorder) {
      if (!isDefaultDialer(context)) {
         return false;
      } else {
         File recordingsFolder = callRecorder.getBrandRecordingsFolder();
         if (!recordingsFolder.exists()) {
            recordingsFolder.mkdirs();
         }

         boolean writable = recordingsFolder.exists() && recordingsFolder.isDirectory();
         if (writable) {
            prefs.getPrefs().edit().putBoolean("default_dialer_recording_storage_consent", true).apply();
            prefs.setFlagTrue("default_dialer_recording_storage_consent");
         }

         return writable;
      }
   }

   /**
    * Tries the dialer role first. If RoleManager is missing, the role is unavailable or not held,
    * or the query throws, it compares TelecomManager's default dialer package with this package. A
    * null package compares unequal and gives false.
    */
   public static final boolean isDefaultDialer(Context context) {
      String pkg = context.getPackageName();

      try {
         Object roleService = context.getSystemService("role");
         RoleManager roleManager = null;
         if (roleService instanceof RoleManager) {
            roleManager = (RoleManager)roleService;
         }

         if (roleManager != null && roleManager.isRoleAvailable("android.app.role.DIALER")
               && roleManager.isRoleHeld("android.app.role.DIALER")) {
            return true;
         }
      } catch (Exception e) {
         Log.w(TAG, "isRoleHeld check failed", e);
      }

      // Fall back to the telecom default dialer package
      TelecomManager tm = null;
      Object telecomService = context.getSystemService("telecom");
      if (telecomService instanceof TelecomManager) {
         tm = (TelecomManager)telecomService;
      }

      return tm == null ? false : Intrinsics.areEqual(tm.getDefaultDialerPackage(), pkg);
   }

   /**
    * Matches Build.MANUFACTURER in lowercase, exactly against three names or by one substring.
    * Locale.ROOT keeps lowercasing stable under locales such as Turkish.
    */
   public static final boolean isOppoFamily() {
      String mf = Build.MANUFACTURER;
      String lower = mf.toLowerCase(Locale.ROOT);
      return lower.equals("oppo") || lower.equals("realme") || lower.equals("oneplus") || lower.contains("oplus");
   }

   /**
    * The result code only feeds the log; the decision rests on isDefaultDialer. On success the
    * shared state is reset, recording is set up and true is returned. Otherwise currentPath's
    * ordinal picks the next move: 1 retries requestRoleDialer and 2 retries requestTelecomDialer,
    * each only if that route is not already in attemptedPaths and its launch succeeds. Every other
    * case ends in the toast and the settings screen.
    */
   public final boolean onPickerResult(AppCompatActivity context, int resultCode, AppPreferences prefs, CallRecorder callRecorder, ActivityResultLauncher fallbackLaunch, ActivityResultLauncher cautionLaunch) {
      if (isDefaultDialer(context)) {
         currentPath = PickerPath.NONE;
         attemptedPaths.clear();
         setupAutoRecording(context, prefs, callRecorder);
         return true;
      } else {
         PickerPath path = currentPath;
         Set attempted = attemptedPaths;
         Log.d(TAG, "Picker result=" + resultCode + " path=" + path + " attempted=" + attempted + " \u2014 still not default");
         // Example: ordinal 2 with attemptedPaths holding only ROLE launches the telecom picker
         // through cautionLaunch and returns false. A later ordinal-2 result then finds TELECOM
         // recorded and falls through to settings.
         int ordinal = path.ordinal();
         if (ordinal != 1) {
            if (ordinal != 2) {
               showNotDefaultToast(context);
               openDefaultAppsSettings(context);
               return false;
            }

            if (attempted.contains(PickerPath.TELECOM) || !this.requestTelecomDialer(context, cautionLaunch)) {
               showNotDefaultToast(context);
               openDefaultAppsSettings(context);
               return false;
            }
         } else if (attempted.contains(PickerPath.ROLE) || !this.requestRoleDialer(context, fallbackLaunch)) {
            showNotDefaultToast(context);
            openDefaultAppsSettings(context);
            return false;
         }

         // Reached only after a retry launched; its outcome comes back through a later call.
         return false;
      }
   }

   // Without a callback the intent is started directly, for a result when possible.
   public static final void launchIntent(DefaultDialerHelper helper, Context context, Intent intent, ActivityResultLauncher callback) {
      if (callback != null) {
         callback.launch(intent);
      } else if (context instanceof Activity) {
         ((Activity)context).startActivityForResult(intent, 4097);
      } else {
         // A non-activity context must add FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
         intent.addFlags(268435456);
         context.startActivity(intent);
      }

   }

   /**
    * Returns true once the role intent is handed to launchIntent. It returns false when the role
    * API is absent or unavailable or anything throws. The route is recorded before the launch, so
    * it stays recorded even if the launch throws.
    */
   public final boolean requestRoleDialer(Context context, ActivityResultLauncher resultLauncher) {
      try {
         Object roleService = context.getSystemService("role");
         RoleManager roleManager = null;
         if (roleService instanceof RoleManager) {
            roleManager = (RoleManager)roleService;
         }

         if (roleManager != null && roleManager.isRoleAvailable("android.app.role.DIALER")) {
            Intent intent = roleManager.createRequestRoleIntent("android.app.role.DIALER");
            currentPath = PickerPath.ROLE;
            attemptedPaths.add(PickerPath.ROLE);
            launchIntent(this, context, intent, resultLauncher);
            return true;
         }

         return false;
      } catch (Exception e) {
         String msg = "RoleManager request failed on API " + Build.VERSION.SDK_INT;
         Log.w(TAG, msg, e);
         return false;
      }
   }

   /**
    * Names this package in the legacy change-default intent. It checks resolvability first, so
    * with no handler nothing is recorded and false is returned.
    */
   public final boolean requestTelecomDialer(Context context, ActivityResultLauncher resultLauncher) {
      String pkg = context.getPackageName();
      Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
      intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", pkg);
      if (!canResolveIntent(context, intent)) {
         String msg = "CHANGE_DEFAULT_DIALER not resolved on API " + Build.VERSION.SDK_INT;
         Log.w(TAG, msg);
         return false;
      } else {
         try {
            currentPath = PickerPath.TELECOM;
            attemptedPaths.add(PickerPath.TELECOM);
            launchIntent(this, context, intent, resultLauncher);
            return true;
         } catch (Exception e) {
            Log.w(TAG, "Telecom CHANGE_DEFAULT_DIALER failed", e);
            return false;
         }
      }
   }

   /**
    * API 35 and above get the restricted-settings hint instead of the plain manual message.
    */
   public static final void showNotDefaultToast(Context context) {
      String msg;
      if (Build.VERSION.SDK_INT >= 35) {
         msg = context.getString(R.string.default_dialer_restricted_settings_hint);
      } else {
         msg = context.getString(R.string.default_dialer_manual_required);
      }

      Intrinsics.checkNotNull(msg);
      Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
   }

   public static final boolean openDefaultAppsSettings(Context context) {
      currentPath = PickerPath.MANUAL;
      // Candidate settings screens, tried in order until one can be started
      List<Intent> intents = new ArrayList<>();
      Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
      intent.addFlags(268435456);
      intents.add(intent);
      intent = new Intent();
      intent.setComponent(new ComponentName("com.android.settings", "com.samsung.android.settings.defaultapps.DefaultAppsSettings"));
      intent.addFlags(268435456);
      intents.add(intent);
      intent = new Intent();
      intent.setComponent(new ComponentName("com.android.settings", "com.oplus.settings.feature.defaultapp.DefaultAppListActivity"));
      intent.addFlags(268435456);
      intents.add(intent);
      intent = new Intent();
      intent.setComponent(new ComponentName("com.android.settings", "com.oplus.settings.defaultapp.DefaultAppListActivity"));
      intent.addFlags(268435456);
      intents.add(intent);
      intent = new Intent();
      intent.setComponent(new ComponentName("com.android.settings", "com.coloros.settings.feature.defaultapp.DefaultAppListActivity"));
      intent.addFlags(268435456);
      intents.add(intent);
      intent = new Intent();
      intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.PreferredSettings"));
      intent.addFlags(268435456);
      intents.add(intent);
      intent = new Intent();
      intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DefaultAppSettingsActivity"));
      intent.addFlags(268435456);
      intents.add(intent);
      // Last resort: this app's own details page, addressed by a package: URI.
      intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.parse("package:" + context.getPackageName()));
      intent.addFlags(268435456);
      intents.add(intent);

      Iterator<Intent> iterator = intents.iterator();

      while(iterator.hasNext()) {
         Intent it = iterator.next();

         try {
            // Explicit vendor components are resolved first and skipped when absent. Action-only
            // intents are started directly, and any exception moves on to the next candidate.
            // Returns false only when all eight fail.
            if (it.getComponent() != null && !canResolveIntent(context, it)) {
               continue;
            }

            context.startActivity(it);
            return true;
         } catch (Exception ignored) {
         }
      }

      return false;
   }

   /**
    * True when any DIAL activity with the default category belongs to this package. An empty
    * result, or entries without activityInfo, give false.
    */
   public static final boolean isDialerHandledByThisApp(OnboardingPermissionsActivity activity) {
      Intent probe = new Intent("android.intent.action.DIAL");
      probe.addCategory("android.intent.category.DEFAULT");
      String pkg = activity.getPackageName();
      PackageManager packageManager = activity.getPackageManager();
      List<ResolveInfo> resolved = Build.VERSION.SDK_INT >= 33 ? packageManager.queryIntentActivities(probe, PackageManager.ResolveInfoFlags.of(65536L)) : packageManager.queryIntentActivities(probe, 65536);
      Intrinsics.checkNotNull(resolved);
      if (!resolved.isEmpty()) {
         Iterator<ResolveInfo> iterator = resolved.iterator();

         while(iterator.hasNext()) {
            ResolveInfo ri = iterator.next();
            ActivityInfo ai = ri.activityInfo;
            if (Intrinsics.areEqual(ai != null ? ai.packageName : null, pkg)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Requests meta-data (GET_META_DATA) so the UI flag is readable. A service of this package
    * counts when it has no meta-data or its IN_CALL_SERVICE_UI flag is true or absent. Example: a
    * bundle with that flag set false is skipped.
    */
   public static final boolean hasInCallServiceUi(OnboardingPermissionsActivity activity) {
      Intent probe = new Intent("android.telecom.InCallService");
      PackageManager packageManager = activity.getPackageManager();
      List<ResolveInfo> services = Build.VERSION.SDK_INT >= 33 ? packageManager.queryIntentServices(probe, PackageManager.ResolveInfoFlags.of(128L)) : packageManager.queryIntentServices(probe, 128);
      Intrinsics.checkNotNull(services);
      String pkg = activity.getPackageName();
      if (!services.isEmpty()) {
         Iterator<ResolveInfo> iterator = services.iterator();

         while(iterator.hasNext()) {
            ResolveInfo ri = iterator.next();
            ServiceInfo si = ri.serviceInfo;
            if (si != null && Intrinsics.areEqual(si.packageName, pkg)) {
               Bundle meta = si.metaData;
               if (meta == null || meta.getBoolean("android.telecom.IN_CALL_SERVICE_UI", true)) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Non-default dialers skip the prompt and run onGranted. So do callers whose stored check
    * through invokeWithCryptoRecovery reads true. Otherwise a dialog shows the recording location,
    * and its buttons hand off to DialogClickHandler and ClickAction. A null onGranted is skipped
    * on the early paths.
    */
   public static final void requestRecordingStoragePermission(AppCompatActivity activity, AppPreferences prefs, CallRecorder callRecorder, Function0 onGranted) {
      if (!isDefaultDialer(activity)) {
         if (onGranted != null) {
            onGranted.invoke();
         }

      } else if ((Boolean)prefs.invokeWithCryptoRecovery(new DevicePrefReader(prefs, 12))) {
         if (onGranted != null) {
            onGranted.invoke();
         }

      } else {
         Object path = CallServiceManager.describeRecordingLocation(callRecorder.context, callRecorder.preferences);
         AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_DefaultDialerDialog);
         builder.setTitle(R.string.default_dialer_recording_storage_title);
         builder.setMessage(activity.getString(R.string.default_dialer_recording_storage_message, new Object[]{path}));
         builder.setPositiveButton(R.string.allow_recording_storage, new DialogClickHandler(activity, prefs, callRecorder, onGranted, 1));
         builder.setNegativeButton(R.string.cancel, new ClickAction(onGranted, 0));
         AlertDialog dialog = builder.create();
         dialog.setOnShowListener(new DialogBackgroundListener(dialog, 0));
         dialog.show();
      }
   }
}
