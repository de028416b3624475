/*
 * The dialer screen: four tabs (recents, keypad, contacts, favourites) kept as fragments in one
 * container and switched by the bottom navigation through DialerNavigator, which also receives the
 * answer to the call permission request made on entry. The intent picks the first tab ("open_tab":
 * recents, contacts, favourites, anything else the keypad) and may carry a follow-up number to put
 * on the keypad. Calls go through placeCall: with a SIM index the keypad chose, or without one from
 * the lists (asking for a SIM when the phone has more than one), then PlaceCallAction logs the call
 * with CallViewModel while it is dialed through the TelecomManager. Above the tabs the screen shows
 * the next follow-up (DialerStateObserver kind 1, from AlertsViewModel) and the recording upload
 * strip (kind 0, from RecordingUploadState), whose text a TaskRunner refreshes each second while
 * the upload cooldown runs.
 */
package com.quadetec.mobilego.presentation.ui.screens.dialer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.viewmodel.AlertsViewModel;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;
import com.quadetec.mobilego.util.CallPermissions;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.RecordingUploadState;
import com.quadetec.mobilego.util.UploadingState;

import java.util.List;

import javax.inject.Inject;

import app.activities.ScreenActivityBase;
import app.alerts.LifecycleCallbackAdapter;
import app.binding.ActivityDialerBinding;
import app.calllog.CallLogRepository;
import app.calllog.MultiActionLambda;
import app.calllog2.ContactsFragment;
import app.calllog2.DialerFragment;
import app.calllog2.DialerNavigationListener;
import app.calllog2.DialerNavigator;
import app.calllog2.DialerStateObserver;
import app.calllog2.DialerViewModelLambda;
import app.calllog2.FavouritesFragment;
import app.calllog2.PlaceCallAction;
import app.calllog2.RecentCallsFragment;
import app.dashboard.BackgroundTaskCoroutine;
import app.prefs2.AppPreferences;
import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

@AndroidEntryPoint
public final class DialerActivity extends ScreenActivityBase {

    /** Read by the navigation listener before each action; carries no state. */
    public static final int classInit = 0;
    /** Read by the SIM-choice callback; carries no state. */
    public static final int CLASS_INIT_MARKER = 0;
    /** Read by the dialog cancel listener; carries no state. */
    public static final int DEFAULT_STATE = 0;

    private static final String TAG = "DialerActivity";

    @Inject
    public AppPreferences appPreferences;

    @Inject
    public CallLogRepository callRepository;

    /** Null until onCreate has bound the layout. */
    public ActivityDialerBinding binding;

    public final ViewModelLazy callViewModelLazy;
    public final ViewModelLazy alertsViewModelLazy;

    public DialerFragment dialerFragment;
    public RecentCallsFragment recentsFragment;
    public ContactsFragment contactsFragment;
    public FavouritesFragment favouritesFragment;
    /** The tab now shown; null before the first showFragment. */
    public Fragment currentFragment;

    /**
     * True when the phone has more than one SIM to choose from, so a call resolves, checks and
     * saves its SIM slot before it is logged and dialed.
     */
    public boolean simSelectionEnabled;
    /** Whether the next follow-up banner may show at all. */
    public boolean followUpVisible = true;
    /**
     * The view that shows the call being placed; while it exists, the typed digits are cleared
     * once the call is logged.
     */
    public View callStatusView;

    /** The upload shown in the strip, or null when nothing is uploading. */
    public UploadingState uploadState;
    /** The posted refresh of the upload strip, or null when none is queued. */
    public Runnable pendingStatusTask;
    public final Handler statusHandler = new Handler(Looper.getMainLooper());

    /** The row id the server gave the last call dialed here, with its number and SIM slot. */
    public long lastCallLogId = -1L;
    public String lastCallNumber;
    public int lastCallSimSlot = -1;

    public ActivityResultLauncher<String[]> permissionLauncher;

    public DialerActivity() {
        super(4);
        this.callViewModelLazy = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(CallViewModel.class),
                new DialerViewModelLambda(this, 1),
                new DialerViewModelLambda(this, 0),
                new DialerViewModelLambda(this, 2));
        this.alertsViewModelLazy = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(AlertsViewModel.class),
                new DialerViewModelLambda(this, 4),
                new DialerViewModelLambda(this, 3),
                new DialerViewModelLambda(this, 5));
    }

    public final CallViewModel getCallViewModel() {
        return (CallViewModel) callViewModelLazy.getValue();
    }

    /** The same CallViewModel as getCallViewModel, under the name the call-log observer uses. */
    public final CallViewModel getViewModel() {
        return getCallViewModel();
    }

    public final AlertsViewModel getAlertsViewModel() {
        return (AlertsViewModel) alertsViewModelLazy.getValue();
    }

    public final AppPreferences getAppPrefs() {
        return appPreferences;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDialerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        callStatusView = binding.fragmentContainer;

        binding.toolbar.setNavigationOnClickListener(new DialerNavigationListener(this, 0));
        binding.btnSettings.setOnClickListener(new DialerNavigationListener(this, 1));
        binding.btnLogin.setOnClickListener(new DialerNavigationListener(this, 2));

        DialerNavigator navigator = new DialerNavigator(this);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (androidx.activity.result.ActivityResultCallback) navigator);

        setUpFragments(savedInstanceState);
        binding.bottomNavigation.setOnItemSelectedListener(navigator);

        Intent intent = getIntent();
        openTab(intent != null ? intent.getStringExtra("open_tab") : null);
        applyFollowUpExtras(intent);

        // Upload strip and follow-up banner.
        RecordingUploadState.INSTANCE.getStateLiveDataView().observe(this,
                new LifecycleCallbackAdapter(new DialerStateObserver(this, 0), 17));
        getAlertsViewModel().getAlerts().observe(this,
                new LifecycleCallbackAdapter(new DialerStateObserver(this, 1), 17));

        // Contacts and their digits are warmed up off the main thread for the keypad lookups.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new BackgroundTaskCoroutine(this, null, 7));

        String[] missing = CallPermissions.missingPermissions(this);
        if (missing.length > 0) {
            permissionLauncher.launch(missing);
        } else {
            getCallViewModel().prefetchRecentCalls();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("open_tab")) {
            openTab(intent.getStringExtra("open_tab"));
        }
        applyFollowUpExtras(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        simSelectionEnabled = PhoneUtils.getSimSlotInfos(this).size() > 1
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (binding != null) {
            binding.loginPrompt.setVisibility(appPreferences.isLoggedIn() ? View.GONE : View.VISIBLE);
        }
        if (appPreferences.isLoggedIn()) {
            getAlertsViewModel().loadAlerts();
        }
    }

    @Override
    public final void onDestroy() {
        stopUpdates();
        binding = null;
        super.onDestroy();
    }

    /**
     * Finds the tab fragments the system restored, or makes them, and adds them all hidden, so
     * switching tabs keeps each one's state.
     */
    private void setUpFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            dialerFragment = (DialerFragment) fm.findFragmentByTag("keypad");
            recentsFragment = (RecentCallsFragment) fm.findFragmentByTag("recents");
            contactsFragment = (ContactsFragment) fm.findFragmentByTag("contacts");
            favouritesFragment = (FavouritesFragment) fm.findFragmentByTag("favourites");
        }
        FragmentTransaction tx = fm.beginTransaction();
        if (dialerFragment == null) {
            dialerFragment = new DialerFragment();
            tx.add(R.id.fragmentContainer, dialerFragment, "keypad");
        }
        if (recentsFragment == null) {
            recentsFragment = new RecentCallsFragment();
            // The dashboard's cards open recents with a filter and a date.
            Intent intent = getIntent();
            if (intent != null) {
                Bundle args = new Bundle();
                args.putString("extra_initial_filter", intent.getStringExtra("extra_initial_filter"));
                args.putBoolean("extra_from_dashboard", intent.getBooleanExtra("extra_from_dashboard", false));
                args.putString("extra_date", intent.getStringExtra("extra_date"));
                recentsFragment.setArguments(args);
            }
            tx.add(R.id.fragmentContainer, recentsFragment, "recents");
        }
        if (contactsFragment == null) {
            contactsFragment = new ContactsFragment();
            tx.add(R.id.fragmentContainer, contactsFragment, "contacts");
        }
        if (favouritesFragment == null) {
            favouritesFragment = new FavouritesFragment();
            tx.add(R.id.fragmentContainer, favouritesFragment, "favourites");
        }
        tx.hide(dialerFragment).hide(recentsFragment).hide(contactsFragment).hide(favouritesFragment);
        tx.commitNow();
    }

    private void openTab(String tab) {
        int itemId;
        if ("recents".equals(tab)) {
            itemId = R.id.nav_recents;
        } else if ("contacts".equals(tab)) {
            itemId = R.id.nav_contacts;
        } else if ("favourites".equals(tab) || "favorites".equals(tab)) {
            itemId = R.id.nav_favourites;
        } else {
            itemId = R.id.nav_keypad;
        }
        // Selecting the item runs DialerNavigator, which shows the fragment.
        binding.bottomNavigation.setSelectedItemId(itemId);
        if (currentFragment == null) {
            showFragment(dialerFragment);
        }
    }

    /** A follow-up opened from the alerts puts its number on the keypad. */
    private void applyFollowUpExtras(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("extra_open_follow_up_outbound", false)) {
            return;
        }
        String phone = intent.getStringExtra("extra_follow_up_phone");
        if (phone == null || StringsKt.isBlank(phone)) {
            return;
        }
        followUpVisible = true;
        binding.bottomNavigation.setSelectedItemId(R.id.nav_keypad);
        DialerFragment df = dialerFragment;
        df.phoneNumber.setLength(0);
        df.appendDigit(StringsKt.trim((CharSequence) phone).toString());
    }

    /** Shows fragment and hides the tab shown before it. */
    public final void showFragment(Fragment fragment) {
        if (fragment == null || fragment == currentFragment) {
            return;
        }
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            tx.hide(currentFragment);
        }
        tx.show(fragment);
        tx.commit();
        currentFragment = fragment;
    }

    /**
     * Places a call chosen on the keypad: simIndex is the SIM button pressed, or -1 when the
     * keypad offers one call button only.
     */
    public final void placeCall(int simIndex, String phoneNumber) {
        String number = phoneNumber == null ? "" : StringsKt.trim((CharSequence) phoneNumber).toString();
        if (number.length() == 0) {
            Toast.makeText(this, getString(R.string.dialer_enter_number), Toast.LENGTH_SHORT).show();
            return;
        }
        new MultiActionLambda(4, this, new PlaceCallAction(this, number)).invoke(Integer.valueOf(simIndex));
    }

    /**
     * Places a call to a number picked from a list (recents, contacts, favourites): with more than
     * one SIM the agent picks one first, otherwise the default SIM is used.
     */
    public final void dial(String phoneNumber) {
        String number = phoneNumber == null ? "" : StringsKt.trim((CharSequence) phoneNumber).toString();
        if (number.length() == 0) {
            Toast.makeText(this, getString(R.string.dialer_enter_number), Toast.LENGTH_SHORT).show();
            return;
        }
        List<Pair<Integer, String>> sims = PhoneUtils.getSimSlotInfos(this);
        if (!simSelectionEnabled || sims.size() < 2) {
            placeCall(-1, number);
            return;
        }
        String[] labels = new String[sims.size()];
        int[] slots = new int[sims.size()];
        for (int i = 0; i < sims.size(); i++) {
            Pair<Integer, String> sim = sims.get(i);
            Integer slot = sim.getFirst();
            slots[i] = slot != null ? slot.intValue() : i;
            String label = sim.getSecond();
            labels[i] = label != null && !StringsKt.isBlank(label)
                    ? label
                    : getString(slots[i] == 0 ? R.string.sim_1_label : R.string.sim_2_label);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialer_choose_sim)
                .setItems(labels, (dialog, which) -> placeCall(slots[which], number))
                .show();
    }

    /** Forms of dial used by the list screens; the last argument is not read. */
    public static void startDialer(DialerActivity activity, String phoneNumber, int unused) {
        activity.dial(phoneNumber);
    }

    public static void dialNumber(DialerActivity activity, String phoneNumber, int unused) {
        activity.dial(phoneNumber);
    }

    public static void startCall(DialerActivity activity, String phoneNumber, int unused) {
        activity.dial(phoneNumber);
    }

    /**
     * Dials number through the TelecomManager on the given phone account (null lets the system
     * pick). Without the call permission the number is handed to the system dialer instead.
     */
    public final void placeCall(String phoneNumber, PhoneAccountHandle handle) {
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            try {
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
            } catch (Exception e) {
                Log.e(TAG, "No dialer for " + phoneNumber, e);
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
            TelecomManager telecom = (TelecomManager) getSystemService(TELECOM_SERVICE);
            Bundle extras = new Bundle();
            if (handle != null) {
                extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, handle);
            }
            telecom.placeCall(uri, extras);
        } catch (SecurityException e) {
            Log.e(TAG, "placeCall refused", e);
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /** The form the call task uses once a call is logged: same as onCallLogged. */
    public final void placeCall(int simSlot, String phoneNumber, long callLogId) {
        onCallLogged(simSlot, phoneNumber, callLogId);
    }

    /** Keeps the server's row id for the call just dialed, for the disposition after it. */
    public final void onCallLogged(int simSlot, String phoneNumber, long callLogId) {
        Log.d(TAG, "Call " + callLogId + " logged for " + phoneNumber + " on SIM slot " + simSlot);
        lastCallLogId = callLogId;
        lastCallNumber = phoneNumber;
        lastCallSimSlot = simSlot;
    }

    /** The upload strip text: percentage and calls left, or only the calls while unknown. */
    public final String uploadStatusText(UploadingState state) {
        if (state.progressPercent > 0) {
            return getString(R.string.recording_queue_uploading_status, state.progressPercent, state.pendingCount);
        }
        return getString(R.string.recording_queue_uploading_status_indeterminate, state.pendingCount);
    }

    /** Ends the once-a-second refresh of the upload strip. */
    public final void stopUpdates() {
        Runnable task = pendingStatusTask;
        if (task != null) {
            statusHandler.removeCallbacks(task);
        }
        pendingStatusTask = null;
    }
}
