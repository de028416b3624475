/*
 * Shows a full-screen incoming-call screen that can appear over the lock screen, takes the
 * caller's number from intent extras or a tel: URI, binds to the matching telecom Call, and fills
 * in the caller name, formatted number, source chip and photo. handleIntent writes to the inflated
 * views, so onCreate must inflate the binding before calling it, and onNewIntent reuses it for a
 * new call. refreshCurrentCall keeps callCallback registered only on the currently bound Call, and
 * onDestroy undoes that registration, the listener entry and any pending handler posts. Every exit
 * path clears the shared CallerIdUtils overlay fields, saving the number as the recent call first,
 * and then dismisses the overlay.
 */
package com.alsatra.simcalling.presentation.ui.screens.calls;

import app.ui.actions.UiActionCoroutine;
import androidx.activity.result.ActivityResultLauncher;
import app.calllog.CallRepository;
import compat.AppCompatActivityBase;
import coroutines.CoroutineLauncher;
import app.dispatch.TaskRunner;
import app.calls.util.CallHelpers;
import com.bumptech.glide.request.RequestOptions;
import app.calls.listeners.CallCallback;
import app.calls.listeners.CallStatusPoster;
import app.calls.listeners.IncomingCallClickListener;
import app.calls.listeners.IncomingCallTimerRunnable;
import androidx.core.content.ContextCompat;
import app.prefs2.AppPreferences;
import android.util.Log;
import app.di2.Utils;
import app.dispatch2.DispatchRunnable;
import telecom.calls.CallRegistry;
import telecom.calls.InCallUiCloser;
import app.text.StringMatchUtils;
import app.text.StringUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import android.widget.Toast;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.databinding.ActivityIncomingCallBinding;
import com.quadetec.mobilego.util.CallSource;
import com.quadetec.mobilego.util.CallerIdConfig;
import com.quadetec.mobilego.util.CallerIdOverlay;
import com.quadetec.mobilego.util.CallerIdResult;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.ChipMode;
import com.quadetec.mobilego.util.DefaultDialerHelper;
import com.quadetec.mobilego.util.NumberMaskingUtils;
import com.quadetec.mobilego.util.PhoneUtils;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Objects;

import javax.inject.Inject;
import androidx.lifecycle.LifecycleOwnerKt;

@AndroidEntryPoint
public final class IncomingCallActivity extends AppCompatActivityBase {

    public ActivityIncomingCallBinding binding;
    @Inject
    public AppPreferences appPreferences;
    @Inject
    public CallRepository contentBinding;

    public String phoneNumber;
    public String callerName;
    /**
     * Fallback label shown before the number; handleIntent resets it here whenever the intent
     * carries no label.
     */
    public String callLabel = "Mobile";
    public long startTimeMillis;
    /**
     * Runs all delayed animation and timer posts on the main thread; onDestroy clears every
     * pending post so none runs after the views are gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Call currently bound to this screen, or null; callCallback is registered only on this
     * instance and is moved by refreshCurrentCall.
     */
    public Call call;
    public final CallStatusPoster listener = new CallStatusPoster(this, 1);
    public final CallCallback callCallback = new CallCallback(this, 1);
    public boolean active;
    /** Raised while the accept button answers the call; reset if answering fails. */
    public boolean answering;
    /** Read by the listeners and steps before they touch the screen; carries no value. */
    public static int companionMarker;
    public static final int $stable = 0;

    public static final int REQUEST_CODE = 0;
    /**
     * Created as a field initializer, so the launcher exists before onCreate runs and can be
     * launched there for the microphone request.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForResult(new ActivityResultContracts.RequestPermission(), granted -> {
        // Without the microphone the call can still be answered; recording needs it.
        if (!Boolean.TRUE.equals(granted)) {
            Toast.makeText(this, R.string.recording_requires_microphone, Toast.LENGTH_LONG).show();
        }
    });

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // These window settings let the screen show over the keyguard, wake the display and keep
        // it on while the call rings.
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = ActivityIncomingCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must come after setContentView because handleIntent writes to tvCallerName,
        // tvCallerNumber, the chip and the profile image.
        handleIntent(getIntent());

        // Remember the overlay's number as the recent call, then reset and dismiss the overlay
        String number = CallerIdUtils.lastNumber;
        // The overlay's current number is only a fallback when CallerIdUtils holds no last number;
        // a blank or null result leaves the recent-call fields untouched.
        if (number == null) {
            number = CallerIdOverlay.getCurrentNumber();
        }
        String name = CallerIdUtils.lastDisplayName;
        if (number != null && !StringUtils.isBlank(number)) {
            CallerIdUtils.recentNumber = number;
            CallerIdUtils.recentDisplayName = name;
            CallerIdUtils.recentAtMillis = System.currentTimeMillis();
        }
        // The pending fields are always cleared, even when nothing was saved; the same sequence
        // runs in clearCallStateAndFinish and launchActiveCall, so changes should be kept in step.
        CallerIdUtils.lastNumber = null;
        CallerIdUtils.lastDisplayName = null;
        CallerIdUtils.lastNumberPending = false;
        CallerIdUtils.lastNumberAtMillis = 0L;
        CallerIdOverlay.dismiss(this);

        // Register for call updates
        InCallUiCloser.listeners.addIfAbsent(listener);

        // Request mic permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
            // checkPermission returns 0 for a granted permission, so any other value starts the
            // request.
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        }

        String phone = phoneNumber;
        // The coroutine is launched only when no positive cached row id exists for this number; a
        // cached id of 0 or below counts as missing.
        if (phone != null && CallerIdUtils.cachedRowIdFor(phone) <= 0L) {
            CoroutineLauncher.launch(
                    LifecycleOwnerKt.getLifecycleScope(this),
                    null,
                    0,
                    new UiActionCoroutine(this, phone, null, 6),
                    3);
        }

        // Button listeners
        binding.btnUrgent.setOnClickListener(new IncomingCallClickListener(this, 0));
        // The integer picks the action each shared listener class handles: 0 urgent, 1 message, 2
        // WhatsApp, 3 reject, 4 accept zone.
        binding.btnMessage.setOnClickListener(new IncomingCallClickListener(this, 1));
        binding.btnWhatsApp.setOnClickListener(new IncomingCallClickListener(this, 2));
        binding.btnReject.setOnClickListener(new IncomingCallClickListener(this, 3));
        binding.zoneAccept.setOnClickListener(new IncomingCallClickListener(this, 4));

        // Set initial states for animations
        binding.tvIncomingLabel.setAlpha(0f);
        // Entry animations are staggered by start delay: label at 0 ms, name 100, number 200,
        // profile 300, action row 400, then reject and accept together at 500.
        binding.tvIncomingLabel.animate().alpha(1f).setDuration(300).start();
        
        binding.tvCallerName.setTranslationY(30f);
        binding.tvCallerName.setAlpha(0f);
        binding.tvCallerName.animate().translationY(0f).alpha(1f).setDuration(400).setStartDelay(100).start();
        
        binding.tvCallerNumber.setTranslationY(30f);
        binding.tvCallerNumber.setAlpha(0f);
        binding.tvCallerNumber.animate().translationY(0f).alpha(1f).setDuration(400).setStartDelay(200).start();
        
        binding.profileContainer.setScaleX(0.7f);
        binding.profileContainer.setScaleY(0.7f);
        binding.profileContainer.setAlpha(0f);
        binding.profileContainer.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(500).setStartDelay(300).start();

        handler.postDelayed(new IncomingCallTimerRunnable(this, 4), 800);
        
        // Show action buttons and Decline/Answer containers
        binding.layoutActionButtons.setTranslationY(50f);
        binding.layoutActionButtons.setAlpha(0f);
        binding.layoutActionButtons.animate().translationY(0f).alpha(1f).setDuration(400).setStartDelay(400).start();

        binding.btnReject.setScaleX(0.8f);
        binding.btnReject.setScaleY(0.8f);
        binding.btnReject.setAlpha(0f);
        binding.btnReject.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(400).setStartDelay(500).start();

        binding.zoneAccept.setScaleX(0.8f);
        binding.zoneAccept.setScaleY(0.8f);
        binding.zoneAccept.setAlpha(0f);
        binding.zoneAccept.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(400).setStartDelay(500).start();
    
        handler.postDelayed(new IncomingCallTimerRunnable(this, 5), 1000);

        // Recorded after the views and delayed posts are set up, just before the TaskRunner is
        // queued on the main handler.
        startTimeMillis = System.currentTimeMillis();
        handler.post(new TaskRunner(20, (Object) this));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns only the intent handling; the overlay reset, listener registration, permission
        // request and entry animations stay as set up in onCreate.
        handleIntent(intent);
    }

    @Override
    public final void onBackPressed() {
        // Back is treated as declining the call rather than just leaving the screen.
        rejectCall();
    }

    public final void handleIntent(Intent intent) {
        // With no intent there is no number to show, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        phoneNumber = intent.getStringExtra("extra_phone_number");
        callerName = intent.getStringExtra("extra_caller_name");
        callLabel = intent.getStringExtra("extra_call_label");
        if (this.callLabel == null) {
            callLabel = "Mobile";
        }

        String phone = this.phoneNumber;
        // A missing or empty extra falls back to the tel: URI; for tel:5551234567 the
        // scheme-specific part is 5551234567.
        if (phone == null || phone.length() == 0) {
            Uri data = intent.getData();
            if (data != null && "tel".equals(data.getScheme())) {
                this.phoneNumber = data.getSchemeSpecificPart();
            }
        }

        // With no number from either source the screen closes and no call is bound.
        if (this.phoneNumber == null || this.phoneNumber.length() == 0) {
            finish();
            return;
        }
        // Binding the call after the number is settled lets the lookup use the new number before
        // falling back to the first registered call.
        refreshCurrentCall();

        phone = this.phoneNumber;
        if (phone == null) {
            return;
        }

        String callerNameStr = this.callerName;
        // A name equal to the raw number is passed on as null, so the caller-ID lookup does not
        // treat the number as a real name.
        if (callerNameStr == null || callerNameStr.equals(phone)) {
            callerNameStr = null;
        }
        CallerIdResult result = PhoneUtils.buildCallerIdResultDefaults(this, phone, callerNameStr, false, 8);
        CallSource source = result.source;

        AppPreferences prefs = appPreferences;
        boolean callerIdEnabled;
        ChipMode chipMode;
        // The assignments inside the arguments capture the enabled flag and chip mode for the chip
        // decision further down, while the same values also go into the config.
        CallerIdConfig config = new CallerIdConfig(
                callerIdEnabled = prefs.isCallerIdEnabled(),
                prefs.getCallerIdDisplayMode(),
                chipMode = prefs.getCallerIdChipMode(),
                prefs.getBlockedSetting(),
                prefs.getSpamSetting(),
                prefs.getTraiSetting(),
                prefs.getContactSetting()
        );

        boolean isDefault = DefaultDialerHelper.isDefaultDialer(this);
        
        String normalizedDisplayNumber;

        normalizedDisplayNumber = NumberMaskingUtils.formatDisplayNumberWithDefaults(this, phone, null, null, false, null, 124);
        
        String displayText = NumberMaskingUtils.resolveMaskedNumberWithDefaults(this, result.displayName, phone, null, null, 248);
        
        binding.tvCallerName.setText(displayText);
        String callLabelString = this.callLabel;
        String cleanedNumber = normalizedDisplayNumber;
        // A partially masked number is shown as returned by formatDisplayNumberWithDefaults; only
        // unmasked numbers are normalized and reformatted below.
        boolean isPartiallyMasked = NumberMaskingUtils.isPartiallyMasked(cleanedNumber);

        String formatted = normalizedDisplayNumber;
        if (!isPartiallyMasked) {
            String normalized = CallHelpers.normalizePhoneNumber(formatted);
            formatted = normalized;
            // Ten digits become US style: 5551234567 gives (555) 123-4567.
            if (normalized.length() == 10) {
                String areaCode = normalized.substring(0, 3);
                String prefix = normalized.substring(3, 6);
                normalized = normalized.substring(6);
                
                formatted = Utils.concatStrings("(", areaCode, ") ", prefix, "-").append(normalized).toString();
            } else if (normalized.length() == 11 && StringMatchUtils.startsWith(normalized, "1", false)) {
                String code = normalized.substring(1, 4);
                String prefix = normalized.substring(4, 7);
                normalized = normalized.substring(7);
                
                formatted = Utils.concatStrings("+1 (", code, ") ", prefix, "-").append(normalized).toString();
            }
        }
        
        // Shown as label, bullet, number, for example Mobile • (555) 123-4567.
        binding.tvCallerNumber.setText(callLabelString + " \u2022 " + formatted);

        // Update Source Chips
        boolean shouldShow = callerIdEnabled && isDefault
                && (chipMode == ChipMode.INCOMING_CHIP || chipMode == ChipMode.BOTH)
                && CallerIdUtils.passesFilters(config, result) && CallerIdUtils.matchesDisplayRule(config, result);

        String chipText = null;
        if (shouldShow) {
            // The text only decides whether a chip shows; ordinals 0, 1, 3 and 4 keep the result's
            // source, while ordinal 2 and all others bind CallSource.NONE, which is also used
            // whenever shouldShow is false.
            switch (source.ordinal()) {
                case 0: chipText = "Blocked"; break;
                case 1: chipText = "Spam"; break;
                case 3: chipText = "TRAI"; break;
                case 4: chipText = "Phone"; break;
                default: chipText = null; break;
            }
        }
        
        if (chipText != null) {
            CallerIdUtils.bindSourceChip(binding.tvCallerSourceChip, source);
        } else {
            CallerIdUtils.bindSourceChip(binding.tvCallerSourceChip, CallSource.NONE);
        }

        // Load contact photo if available, otherwise use default
        Uri photoUri = PhoneUtils.resolveSimSlot(this, phone);
        // Without a photo URI the generic person icon is set, so a reused screen never keeps the
        // previous caller's picture.
        if (photoUri != null) {
            com.bumptech.glide.Glide.with(this).load(photoUri)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(binding.ivProfilePicture);
        } else {
            binding.ivProfilePicture.setImageResource(R.drawable.ic_person_24);
        }
    }

    public final void pulseAcceptButton() {
        // Grows the accept card to 110% over 600 ms, then hands the card to the end action.
        MaterialCardView acceptCard = binding.btnAcceptCard;
        acceptCard.animate()
                .scaleX(1.1f).scaleY(1.1f)
                .setDuration(600)
                .withEndAction(new DispatchRunnable(21, acceptCard, this))
                .start();
    }

    public final void animateRipples() {
        View ripple1 = binding.rippleRing1;
        View ripple2 = binding.rippleRing2;

        // Ripple 2 starts with delay
        RipplePulseRunnable pulseTask = new RipplePulseRunnable(ripple2);
        // The second ring is posted at 750 ms, half of the first ring's 1500 ms run, so the two
        // rings are offset.
        handler.postDelayed(pulseTask, 750);

        // Ripple 1 animation
        ripple1.setScaleX(0.8f);
        // The first ring starts at 80% scale and 0.8 alpha, then grows to 130% while fading out
        // fully.
        ripple1.setScaleY(0.8f);
        ripple1.setAlpha(0.8f);
        ripple1.animate()
                .scaleX(1.3f).scaleY(1.3f)
                .alpha(0f)
                .setDuration(1500)
                .withEndAction(new IncomingCallTimerRunnable(this, 0))
                .start();
    }

    public final void clearCallStateAndFinish() {
        // The guard stops a second close, for example from reject and a call-state callback, from
        // resetting the overlay fields twice.
        if (isFinishing()) return;
        // Remember the overlay's number as the recent call, then reset and dismiss the overlay
        String number = CallerIdUtils.lastNumber;
        if (number == null) {
            number = CallerIdOverlay.getCurrentNumber();
        }
        String name = CallerIdUtils.lastDisplayName;
        if (number != null && !StringUtils.isBlank(number)) {
            CallerIdUtils.recentNumber = number;
            CallerIdUtils.recentDisplayName = name;
            CallerIdUtils.recentAtMillis = System.currentTimeMillis();
        }
        CallerIdUtils.lastNumber = null;
        CallerIdUtils.lastDisplayName = null;
        CallerIdUtils.lastNumberPending = false;
        CallerIdUtils.lastNumberAtMillis = 0L;
        CallerIdOverlay.dismiss(this);
        finish();
    }

    public final void rejectCall() {
        refreshCurrentCall();
        // Prefers the call bound to this number and falls back to the first registered call when
        // none is bound.
        Call callToReject = call;
        if (callToReject == null) {
            callToReject = CallRegistry.getFirstCall();
        }
        
        if (callToReject != null) {
            // When a call is found it is handed off with this screen's name as a tag, and the
            // screen closes straight away without using TelecomManager.
            com.alsatra.simcalling.service.CallRejector.reject(callToReject, "IncomingCallActivity");
            clearCallStateAndFinish();
            return;
        }

        try {
            // With no Call object the system TelecomManager is asked to end the call; any
            // exception is ignored and the finally block closes the screen in every case.
            TelecomManager telecomManager = null;
            Object systemService = getSystemService(Context.TELECOM_SERVICE);
            if (systemService instanceof TelecomManager) {
                telecomManager = (TelecomManager) systemService;
            }
            if (telecomManager != null) {
                telecomManager.endCall();
            }
        } catch (Exception e) {
        } finally {
            clearCallStateAndFinish();
        }
    }

    public final void launchActiveCall() {
        Long callLogId = null;
        String phone = this.phoneNumber;
        if (phone != null) {
            // The call-log id comes from the per-number cache when positive, else the global
            // cachedRowId when positive; a number cached at 0 with a global id of 42 sends 42.
            long rowIdFor = CallerIdUtils.cachedRowIdFor(phone);
            callLogId = rowIdFor;
            if (rowIdFor <= 0) {
                callLogId = null;
            }
        }
        if (callLogId == null && CallerIdUtils.cachedRowId > 0L) {
            callLogId = CallerIdUtils.cachedRowId;
        }
        
        String number = CallerIdUtils.lastNumber;
        if (number == null) {
            number = CallerIdOverlay.getCurrentNumber();
        }
        String name = CallerIdUtils.lastDisplayName;
        
        // The overlay state is saved and cleared before the active-call screen starts, just as
        // when the call is rejected.
        if (number != null && !StringUtils.isBlank(number)) {
            CallerIdUtils.recentNumber = number;
            CallerIdUtils.recentDisplayName = name;
            CallerIdUtils.recentAtMillis = System.currentTimeMillis();
        }
        CallerIdUtils.lastNumber = null;
        CallerIdUtils.lastDisplayName = null;
        CallerIdUtils.lastNumberPending = false;
        CallerIdUtils.lastNumberAtMillis = 0L;
        CallerIdOverlay.dismiss(this);

        Intent intent = new Intent(this, ActiveCallActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an ActiveCallActivity already on the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("phone_number", this.phoneNumber);
        intent.putExtra("caller_name", this.callerName);
        intent.putExtra("call_direction", "incoming");
        intent.putExtra("call_label", this.callLabel);
        // The label is sent under both keys, and a positive log id under both call_log_id and
        // call_id, so either key finds it.
        intent.putExtra("extra_call_label", this.callLabel);

        if (callLogId != null) {
            long logId = callLogId.longValue();
            if (logId > 0) {
                intent.putExtra("call_log_id", logId);
                intent.putExtra("call_id", logId);
            }
        }
        
        startActivity(intent);
        // Closes this screen once the active-call screen is started, so back does not return to
        // the ringing UI.
        finish();
    }

    public final void refreshCurrentCall() {
        Call oldCall = this.call;
        Call call = null;
        String phone = this.phoneNumber;
        if (phone != null) {
            // Looks up by number first, then falls back to the first registered call; with no
            // match either way the field becomes null.
            call = CallRegistry.findCallByNumber(phone);
        }
        if (call == null) {
            call = CallRegistry.getFirstCall();
        }
        
        this.call = call;
        
        // Objects.equals treats two nulls as equal, so callback registration changes only when the
        // bound call actually changes.
        if (!Objects.equals(call, oldCall)) {
            CallCallback callback = callCallback;
            if (oldCall != null) {
                try {
                    // The old call is unregistered before the new one is registered, so
                    // callCallback never stays attached to a replaced call; failures on either
                    // step are ignored.
                    oldCall.unregisterCallback(callback);
                } catch (Exception ignored) {
                }
            }
            
            try {
                Call currentBoundCall = this.call;
                if (currentBoundCall != null) {
                    currentBoundCall.registerCallback(callback);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Undoes the onCreate registration so the shared listener list holds no reference to a
        // destroyed screen.
        InCallUiCloser.listeners.remove(listener);
        try {
            Call c = this.call;
            if (c != null) {
                c.unregisterCallback(callCallback);
            }
        } catch (Exception ignored) {}
        
        // Passing null removes every pending post, including delayed animation and timer
        // runnables, before the views are torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
