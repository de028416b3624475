/*
 * Turns clicks on the settings screen's controls into actions, with one listener instance per
 * control and the branch chosen by the integer passed at construction. Every branch works through
 * the owning SettingsActivity: its preferences, view binding, activity launchers and
 * call-recording service. Some branches only open another screen or a dialog. Others read text
 * fields, store the values and then refresh the screen's path fields. The longest branch builds an
 * ordered list of candidate settings intents for the device brand, removes duplicates and starts
 * the first one that resolves, then shows a toast saying which outcome it reached.
 */
package app.recording.ui;

import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import app.alerts.ActionClickListener;
import app.binding.SettingsBinding;
import app.prefs2.AppPreferences;
import app.prefs2.PrefValueReader;
import app.recording.CallRecorder;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestConfigActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.RecordingsListActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SupportDiagnosticsActivity;
import com.quadetec.mobilego.service.HeartbeatService;
import com.quadetec.mobilego.util.BrandRecordingProfiles;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.CallerIdOverlay;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DefaultDialerHelper;
import com.quadetec.mobilego.util.OpenResult;
import com.quadetec.mobilego.util.RetentionSaveCoroutine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.activity.result.ActivityResultLauncher;

/**
 * The same class can sit behind many views because each instance's behaviour is fixed by actionId;
 * the clicked View itself is never read.
 */
public final class SettingsActionListener implements View.OnClickListener {
    /**
     * Values 0 to 13 each select one case in onClick; any other value falls through to the default
     * case, which hands null to folderPickerLauncher.
     */
    public final int actionId;
    /**
     * Every branch acts on this activity, so the listener must not outlive it; it is used as
     * context, preference source, binding holder and launcher.
     */
    public final SettingsActivity activity;

    public SettingsActionListener(SettingsActivity settingsActivity, int i) {
        this.actionId = i;
        this.activity = settingsActivity;
    }

    /**
     * Each case ends with return, so exactly one action runs per click and no case falls into the
     * next.
     */
    @Override
    public final void onClick(View view) {
        int defaultFlag = SettingsActivity.DEFAULT_FLAG;
        boolean roleAvailable;
        switch (this.actionId) {
            // Only asks for confirmation here; the positive button's CampaignLeadAdapter (mode 0)
            // carries out the logout, and a null Cancel listener just dismisses the dialog.
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Logout");
                builder.setMessage("Are you sure you want to logout?");
                builder.setPositiveButton("Logout", new SettingsDialogClickListener(this.activity, 0));
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return;
            case 1:
                // Resets the stored recording settings before the two refresh calls, so the path
                // fields and folder spinner show the reset values rather than the old ones.
                CallServiceManager.resetRecordingSettings(this.activity, this.activity.getAppPreferences(), this.activity.getCallRecordingService());
                this.activity.refreshRecordingPathFields();
                this.activity.selectRecordingFolderSpinner();
                Toast.makeText(this.activity, R.string.recording_folder_saved, 0).show();
                int heartbeatId = HeartbeatService.DEFAULT_START_ID;
                CallServiceManager.startHeartbeatService(this.activity);
                return;
            case 2:
                this.activity.startActivity(new Intent(this.activity, SupportDiagnosticsActivity.class));
                return;
            case 3:
                this.activity.startActivity(new Intent(this.activity, RecordingsListActivity.class));
                return;
            case 4:
                // A null result means the helper did not recognise the device, so the brand key is
                // then worked out from Build.MANUFACTURER and Build.BRAND.
                String detectDeviceBrand = BrandRecordingProfiles.detectDeviceBrand();
                if (detectDeviceBrand == null) {
                    String lowerCase = StringsKt.trim(Build.MANUFACTURER).toString().toLowerCase(Locale.ROOT);
                    String lowerCase2 = StringsKt.trim(Build.BRAND).toString().toLowerCase(Locale.ROOT);
                    // Both strings are trimmed and lowercased with Locale.ROOT, so the
                    // case-sensitive contains checks behave case-insensitively. The tests run in
                    // order and the first match wins, so a string that matches two keys gets the
                    // earlier one. The last alternative in one group is tested against the
                    // manufacturer only, and anything unmatched becomes "other".
                    detectDeviceBrand = (StringsKt.contains(lowerCase, "oplus", false) || StringsKt.contains(lowerCase2, "oplus", false)) ? "oppo" : StringsKt.contains(lowerCase, "samsung", false) || StringsKt.contains(lowerCase2, "samsung", false) ? "samsung" : StringsKt.contains(lowerCase, "xiaomi", false) || StringsKt.contains(lowerCase2, "xiaomi", false) || StringsKt.contains(lowerCase, "redmi", false) || StringsKt.contains(lowerCase2, "redmi", false) || StringsKt.contains(lowerCase, "poco", false) || StringsKt.contains(lowerCase2, "poco", false) ? "xiaomi" : StringsKt.contains(lowerCase, "vivo", false) || StringsKt.contains(lowerCase2, "vivo", false) || StringsKt.contains(lowerCase, "iqoo", false) || StringsKt.contains(lowerCase2, "iqoo", false) ? "vivo" : StringsKt.contains(lowerCase, "google", false) || StringsKt.contains(lowerCase2, "google", false) ? "google" : StringsKt.contains(lowerCase, "motorola", false) || StringsKt.contains(lowerCase2, "motorola", false) || StringsKt.contains(lowerCase, "moto", false) ? "motorola" : StringsKt.contains(lowerCase, "oneplus", false) || StringsKt.contains(lowerCase2, "oneplus", false) ? "oneplus" : StringsKt.contains(lowerCase, "realme", false) || StringsKt.contains(lowerCase2, "realme", false) ? "realme" : StringsKt.contains(lowerCase, "oppo", false) || StringsKt.contains(lowerCase2, "oppo", false) ? "oppo" : "other";
                }
                int tipResId;
                // Picks the tip toast shown after a successful open. Several keys share one tip
                // string, and unknown keys, including "other", get the generic tip.
                switch (detectDeviceBrand) {
                    case "oneplus":
                        tipResId = R.string.open_phone_recording_settings_tip_oneplus;
                        break;
                    case "google":
                        tipResId = R.string.open_phone_recording_settings_tip_google;
                        break;
                    case "realme":
                        tipResId = R.string.open_phone_recording_settings_tip_oppo;
                        break;
                    case "xiaomi":
                        tipResId = R.string.open_phone_recording_settings_tip_xiaomi;
                        break;
                    case "motorola":
                        tipResId = R.string.open_phone_recording_settings_tip_motorola;
                        break;
                    case "iqoo":
                        tipResId = R.string.open_phone_recording_settings_tip_vivo;
                        break;
                    case "oppo":
                        tipResId = R.string.open_phone_recording_settings_tip_oppo;
                        break;
                    case "poco":
                        tipResId = R.string.open_phone_recording_settings_tip_xiaomi;
                        break;
                    case "vivo":
                        tipResId = R.string.open_phone_recording_settings_tip_vivo;
                        break;
                    case "samsung":
                        tipResId = R.string.open_phone_recording_settings_tip_samsung;
                        break;
                    default:
                        tipResId = R.string.open_phone_recording_settings_tip_generic;
                        break;
                }
                // Order matters here because candidates are tried first to last and only the first
                // that starts is used.
                ArrayList arrayList = new ArrayList();
                String defaultDialerPackage = null;
                // Asks TelecomManager for the current default dialer. A missing service, a blank
                // package name or any exception all leave it null, and then no extra candidate is
                // added for it.
                try {
                    Object systemService = this.activity.getSystemService("telecom");
                    TelecomManager telecomManager = systemService instanceof TelecomManager ? (TelecomManager) systemService : null;
                    defaultDialerPackage = telecomManager != null ? telecomManager.getDefaultDialerPackage() : null;
                    if (defaultDialerPackage != null && StringsKt.isBlank(defaultDialerPackage)) {
                        defaultDialerPackage = null;
                    }
                } catch (Exception unused) {
                    defaultDialerPackage = null;
                }
                // Candidate dialer settings screens, in order of preference for the detected brand.
                switch (detectDeviceBrand) {
                    case "oneplus":
                    case "realme":
                    case "oppo":
                        CollectionsKt.addAll(arrayList, CallerIdUtils.defaultCallSettingsIntents());
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.google.android.dialer"));
                        // Inside this shared group, only one key adds an extra dialer package,
                        // placed between the common candidates.
                        if (detectDeviceBrand.equals("oneplus")) {
                            CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.oneplus.dialer"));
                        }
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.phone"));
                        break;
                    case "google":
                        CollectionsKt.addAll(arrayList, CallerIdUtils.defaultCallSettingsIntents());
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.google.android.dialer"));
                        break;
                    case "xiaomi":
                    case "poco":
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.contacts"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.phone"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.google.android.dialer"));
                        break;
                    case "motorola":
                        CollectionsKt.addAll(arrayList, CallerIdUtils.defaultCallSettingsIntents());
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.motorola.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.google.android.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.dialer"));
                        break;
                    case "iqoo":
                    case "vivo":
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.vivo.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.phone"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.google.android.dialer"));
                        break;
                    case "samsung":
                        CollectionsKt.addAll(arrayList, CallerIdUtils.defaultCallSettingsIntents());
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.samsung.android.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.samsung.android.contacts"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.google.android.dialer"));
                        break;
                    default:
                        CollectionsKt.addAll(arrayList, CallerIdUtils.defaultCallSettingsIntents());
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.google.android.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.dialer"));
                        CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents("com.android.phone"));
                        break;
                }
                // The default dialer's screens go after the brand-specific ones, so they are only
                // a fallback. They are skipped when this app is itself the default dialer, because
                // that would point back into this app.
                if (defaultDialerPackage != null && !StringsKt.isBlank(defaultDialerPackage)
                        && !defaultDialerPackage.equals(this.activity.getPackageName())) {
                    CollectionsKt.addAll(arrayList, CallerIdUtils.dialerSettingsIntents(defaultDialerPackage));
                }
                // The last candidate is always this app's own details page in system settings. It
                // is implicit, so it normally resolves and serves as the final fallback.
                Uri fromParts = Uri.fromParts("package", this.activity.getPackageName(), null);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(fromParts);
                intent.addFlags(268435456);
                arrayList.add(intent);
                // Drop duplicates, keyed by component or by action and target package.
                HashSet hashSet = new HashSet();
                ArrayList arrayList2 = new ArrayList();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Intent candidate = (Intent) it.next();
                    ComponentName component = candidate.getComponent();
                    // Dedup key example: an explicit intent keys on its short component string. An
                    // implicit one with action A and package P keys on "A|P". When getPackage() is
                    // null, the data's scheme-specific part stands in, so the app-details intent
                    // keys on its action plus this app's package name.
                    String flattenToShortString = component != null ? component.flattenToShortString() : null;
                    String targetPackage = candidate.getPackage();
                    if (targetPackage == null) {
                        Uri data = candidate.getData();
                        targetPackage = data != null ? data.getSchemeSpecificPart() : null;
                    }
                    if (flattenToShortString == null) {
                        flattenToShortString = candidate.getAction() + "|" + targetPackage;
                    }
                    // HashSet.add returns false for a key it already holds, so only the first
                    // occurrence of each key survives and the preferred order is kept.
                    if (hashSet.add(flattenToShortString)) {
                        arrayList2.add(candidate);
                    }
                }
                // Walks the deduplicated candidates until one starts; openResult is set on both
                // exits of the loop.
                Iterator it2 = arrayList2.iterator();
                OpenResult openResult;
                while (true) {
                    if (!it2.hasNext()) {
                        // Reached only when every candidate was skipped or failed to start; the
                        // result then carries the generic summary string and false.
                        Log.w("PhoneRecSettings", "No dialer settings activity resolved (mfr=" + detectDeviceBrand + ")");
                        openResult = new OpenResult(R.string.open_phone_recording_settings_summary, false);
                        break;
                    }
                    Intent settingsIntent = (Intent) it2.next();
                    try {
                        PackageManager packageManager = this.activity.getPackageManager();
                        // From API 33 the flag-object overloads of resolveActivity and
                        // getPackageInfo are used; older releases take the plain int form.
                        boolean isTiramisu = Build.VERSION.SDK_INT >= 33;
                        boolean resolved = (isTiramisu ? packageManager.resolveActivity(settingsIntent, PackageManager.ResolveInfoFlags.of(65536)) : packageManager.resolveActivity(settingsIntent, 65536)) != null;
                        // An implicit intent that nothing resolves is skipped. An explicit
                        // component is still tried even if resolution failed, because its package
                        // is checked separately below.
                        if (!resolved && settingsIntent.getComponent() == null) {
                            continue;
                        }
                        if (settingsIntent.getComponent() != null) {
                            ComponentName component2 = settingsIntent.getComponent();
                            String packageName = component2.getPackageName();
                            // Skip explicit components whose package is not installed.
                            try {
                                if (isTiramisu) {
                                    this.activity.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
                                } else {
                                    this.activity.getPackageManager().getPackageInfo(packageName, 0);
                                }
                            } catch (Exception unused) {
                                continue;
                            }
                        }
                        // Any exception from resolving or starting is caught below, logged at
                        // debug level, and the loop moves on to the next candidate.
                        this.activity.startActivity(settingsIntent);
                    } catch (Exception e) {
                        Log.d("PhoneRecSettings", "start failed: " + CallerIdUtils.describe(settingsIntent) + " — " + e.getMessage());
                        continue;
                    }
                    Log.i("PhoneRecSettings", "Opened call-recording settings via " + CallerIdUtils.describe(settingsIntent) + " (mfr=" + detectDeviceBrand + ")");
                    // On success the result carries the brand tip chosen earlier, so the user sees
                    // instructions for the screen that just opened.
                    openResult = new OpenResult(tipResId, true);
                    break;
                }
                // One long toast is shown either way, with the brand tip on success or the summary
                // string on failure.
                Toast.makeText(this.activity, openResult.tipResId, 1).show();
                return;
            case 5:
                // If the app already holds the caller ID role, the branch only confirms that with
                // a short toast and requests nothing.
                if (CallerIdUtils.isDefaultCallerIdApp(this.activity)) {
                    Toast.makeText(this.activity, R.string.caller_id_already_set, Toast.LENGTH_SHORT).show();
                    return;
                }
                // This launcher, when present, receives the role request intent so the result
                // comes back to the activity; when it is null, a plain startActivity is used and
                // no result is delivered.
                ActivityResultLauncher intentLauncher = this.activity.callerIdRoleLauncher;
                boolean handled;
                if (CallerIdUtils.isDefaultCallerIdApp(this.activity)) {
                    Log.d("CallerIdRoleHelper", "Already Caller ID app");
                    handled = true;
                } else {
                    try {
                        // Role availability is checked through RoleManager for CALL_SCREENING; a
                        // missing service or any exception counts as unavailable.
                        Object systemService2 = this.activity.getSystemService("role");
                        RoleManager roleManager = systemService2 instanceof RoleManager ? (RoleManager) systemService2 : null;
                        roleAvailable = roleManager != null ? roleManager.isRoleAvailable("android.app.role.CALL_SCREENING") : false;
                    } catch (Exception unused2) {
                        roleAvailable = false;
                    }
                    if (!roleAvailable) {
                        // Without the role, the user must set it by hand, so a long toast explains
                        // this and the caller ID settings screen is opened instead.
                        Toast.makeText(this.activity, R.string.caller_id_manual_required, 1).show();
                        handled = CallerIdUtils.openCallerIdSettings(this.activity);
                    } else {
                        boolean requested;
                        try {
                            Object systemService3 = this.activity.getSystemService("role");
                            RoleManager roleManager2 = systemService3 instanceof RoleManager ? (RoleManager) systemService3 : null;
                            // Availability is checked again on a fresh RoleManager lookup before
                            // building the request intent; if it is not available, no request is
                            // made.
                            if (roleManager2 != null && roleManager2.isRoleAvailable("android.app.role.CALL_SCREENING")) {
                                Intent createRequestRoleIntent = roleManager2.createRequestRoleIntent("android.app.role.CALL_SCREENING");
                                if (intentLauncher != null) {
                                    intentLauncher.launch(createRequestRoleIntent);
                                } else {
                                    this.activity.startActivity(createRequestRoleIntent);
                                }
                                requested = true;
                            } else {
                                requested = false;
                            }
                        } catch (Exception e2) {
                            Log.w("CallerIdRoleHelper", "RoleManager request failed", e2);
                            requested = false;
                        }
                        // openCallerIdSettings is tried only when no role request could be sent,
                        // so a successful request never opens the settings screen as well.
                        handled = requested || CallerIdUtils.openCallerIdSettings(this.activity);
                    }
                }
                // When neither a request nor the settings screen worked, the manual-setup toast
                // tells the user what to do.
                if (!handled) {
                    Toast.makeText(this.activity, R.string.caller_id_manual_required, 1).show();
                }
                return;
            case 6:
                this.activity.startActivity(new Intent(this.activity, OutboundRequestConfigActivity.class));
                return;
            case 7:
                this.activity.getClass();
                return;
            case 8:
                // The DIAL action with an empty tel: URI and the default category matches every
                // installed app that can act as a dialer.
                Intent dialIntent = new Intent("android.intent.action.DIAL");
                dialIntent.addCategory("android.intent.category.DEFAULT");
                dialIntent.setData(Uri.parse("tel:"));
                Iterable<ResolveInfo> queryIntentActivities = this.activity.getPackageManager().queryIntentActivities(dialIntent, 65536);
                // One activity per package is kept: a package seen before yields a null pair and
                // is dropped, and the LinkedHashSet keeps query order until sorting.
                LinkedHashSet seen = new LinkedHashSet();
                ArrayList result = new ArrayList();
                Iterator<ResolveInfo> iterator = queryIntentActivities.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = iterator.next();
                    String packageName2 = resolveInfo.activityInfo.packageName;
                    Pair pair;
                    if (seen.contains(packageName2)) {
                        pair = null;
                    } else {
                        seen.add(packageName2);
                        String label;
                        try {
                            String loaded = resolveInfo.loadLabel(this.activity.getPackageManager()).toString();
                            // The display label falls back to the package name when loadLabel
                            // returns blank text or throws, so every dialog row has some text.
                            label = StringsKt.isBlank(loaded) ? packageName2 : loaded;
                        } catch (Exception unused3) {
                            label = packageName2;
                        }
                        pair = new Pair(packageName2, label);
                    }
                    if (pair != null) {
                        result.add(pair);
                    }
                }
                // The pairs are package name first and label second. They are sorted before the
                // labels are extracted, so list positions line up.
                List sortedDialers = CollectionsKt.sortedWith(result, new androidx.coordinatorlayout.widget.i_2(25));
                // An empty result means no dialer resolved at all; a generic error toast is shown
                // and no dialog opens.
                if (sortedDialers.isEmpty()) {
                    Toast.makeText(this.activity, R.string.error_unknown, Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedDialers, 10));
                    Iterator it3 = sortedDialers.iterator();
                    while (it3.hasNext()) {
                        // Labels are copied in sorted order, so row i of the dialog matches entry
                        // i of sortedDialers.
                        arrayList3.add((String) ((Pair) it3.next()).getSecond());
                    }
                    String[] resIDs = (String[]) arrayList3.toArray(new String[0]);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
                    builder2.setTitle(R.string.list_of_dialer_title);
                    // The item listener gets the same sorted list the labels came from, so a
                    // tapped index maps to the right package; mode 5 selects its behaviour.
                    builder2.setItems(resIDs, new ActionClickListener(5, sortedDialers, this.activity));
                    builder2.setNegativeButton(android.R.string.cancel, null);
                    builder2.show();
                }
                return;
            case 9:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this.activity);
                builder3.setTitle(R.string.caller_id_how_to_sheet_title);
                builder3.setMessage(R.string.caller_id_how_to_sheet_body);
                // The sheet only explains the steps; the positive button's CampaignLeadAdapter
                // (mode 1) opens the default apps screen.
                builder3.setPositiveButton(R.string.caller_id_open_default_apps, new SettingsDialogClickListener(this.activity, 1));
                builder3.setNegativeButton(android.R.string.cancel, null);
                builder3.show();
                return;
            case 10:
                // The intents are tried in order and the first that starts ends the branch; the
                // list currently holds only the default apps settings intent.
                List defaultAppsIntents = CollectionsKt.createListBuilder();
                Intent intent5 = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                intent5.addFlags(268435456);
                defaultAppsIntents.add(intent5);
                Iterator it4 = CollectionsKt.build(defaultAppsIntents).iterator();
                while (it4.hasNext()) {
                    Intent defaultAppsIntent = (Intent) it4.next();
                    try {
                        this.activity.startActivity(defaultAppsIntent);
                    } catch (Exception unused4) {
                        continue;
                    }
                    return;
                }
                // Reached only when every intent in the list threw on start, so a failed launch
                // still leaves the user somewhere useful.
                DefaultDialerHelper.openDefaultAppsSettings(this.activity);
                return;
            case 11:
                Handler handler = CallerIdOverlay.mainHandler;
                // Opens the overlay permission screen scoped to this app's package with a package:
                // URI, so the user lands on this app's own toggle.
                Intent intent6 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent6.setData(Uri.parse("package:" + this.activity.getPackageName()));
                intent6.addFlags(268435456);
                this.activity.startActivity(intent6);
                return;
            case 12:
                SettingsBinding settingsBinding = this.activity.binding;
                // Retention days come from firstInput; a null Editable becomes an empty string, so
                // the parse below returns null instead of throwing.
                Editable text = settingsBinding.firstInput.getText();
                String daysText = text != null ? text.toString() : null;
                if (daysText == null) {
                    daysText = "";
                }
                // Parses after trimming, so " 30 " gives 30, while "", "abc" or a value too large
                // for an int give null.
                Integer parsedDays = StringsKt.toIntOrNull(StringsKt.trim(daysText).toString());
                int retentionDays;
                if (parsedDays != null) {
                    // A parsed value is clamped to 1 to 3650: "0" stores 1, "5000" stores 3650 and
                    // "45" stays 45.
                    retentionDays = RangesKt.coerceIn(parsedDays.intValue(), 1, 3650);
                } else {
                    AppPreferences appPreferences = this.activity.getAppPreferences();
                    // Unparseable input keeps the currently stored retention value, read through
                    // PrefValueReader, instead of overwriting it.
                    retentionDays = ((Number) appPreferences.readValue(new PrefValueReader(appPreferences, 20))).intValue();
                }
                SettingsBinding settingsBinding2 = this.activity.binding;
                boolean isChecked = settingsBinding2.twelfthToggle.isChecked();
                // The value is raised to at least 1 again before saving. The toggle state is
                // stored under its own key, and each edit is applied separately.
                this.activity.getAppPreferences().getPrefs().edit().putInt("agent_retention_days", retentionDays >= 1 ? retentionDays : 1).apply();
                this.activity.getAppPreferences().getPrefs().edit().putBoolean("local_cleanup_enabled", isChecked).apply();
                // After both preferences are written locally, the same days and toggle values are
                // passed to RetentionSaveCoroutine, launched in a scope obtained from the
                // activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> RetentionSaveCoroutine.INSTANCE.saveRetention(this.activity, retentionDays, isChecked, cont));
                return;
            case 13:
                SettingsBinding settingsBinding3 = this.activity.binding;
                // The folder name comes from thirdInput and the manual path from secondInput; both
                // are trimmed, and a null Editable counts as empty.
                Editable text2 = settingsBinding3.thirdInput.getText();
                String folderText = text2 != null ? text2.toString() : null;
                if (folderText == null) {
                    folderText = "";
                }
                String folderName = StringsKt.trim(folderText).toString();
                SettingsBinding settingsBinding4 = this.activity.binding;
                Editable text3 = settingsBinding4.secondInput.getText();
                String pathText = text3 != null ? text3.toString() : null;
                if (pathText == null) {
                    pathText = "";
                }
                String manualPath = StringsKt.trim(pathText).toString();
                // A non-empty manual path is saved together with the folder name, for example "
                // /sdcard/Rec " is stored as "/sdcard/Rec".
                if (manualPath.length() > 0) {
                    CallServiceManager.setManualRecordingPath(this.activity, this.activity.getAppPreferences(), this.activity.getCallRecordingService(), manualPath, folderName);
                } else {
                    // With no manual path, only the folder name is stored and the manual path is
                    // cleared to "". The recorder settings are then normalised and the index cache
                    // is invalidated, so later lookups see the new location.
                    this.activity.getAppPreferences().setRecordingFolderName(folderName);
                    this.activity.getAppPreferences().setRecordingManualFolderPath("");
                    CallServiceManager.normalizeCallRecorder(this.activity.getAppPreferences());
                    this.activity.getCallRecordingService().invalidateIndexCache();
                }
                // The fields and spinner are refreshed after either branch, so they show what was
                // actually stored.
                this.activity.refreshRecordingPathFields();
                this.activity.selectRecordingFolderSpinner();
                Toast.makeText(this.activity, R.string.recording_folder_saved, 0).show();
                CallRecorder callRecorder = this.activity.getCallRecordingService();
                SettingsHintCallback startRecordingRunnable = new SettingsHintCallback(this.activity, 1);
                // StartRecordingRunnable (mode 1) is handed to a task launched on the recorder's
                // ioScope, so that follow-up work runs off the click handler after the save.
                BuildersKt.launch(callRecorder.ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingFormatDetectTask(callRecorder, startRecordingRunnable, null));
                int heartbeatStartId = HeartbeatService.DEFAULT_START_ID;
                CallServiceManager.startHeartbeatService(this.activity);
                return;
            default:
                // Any actionId outside 0 to 13 launches folderPickerLauncher with a null input.
                this.activity.folderPickerLauncher.launch(null);
                return;
        }
    }
}
