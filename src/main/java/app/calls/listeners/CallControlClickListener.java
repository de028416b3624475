/*
 * Click handler for the in-call control buttons. The action code picks keypad (0), mute (1),
 * speaker (2), hold (3), add call (4), merge (5) or the More menu (6); any other code hangs up.
 * Most branches act on the activity's currentCall, fall back to CallRegistry.getFirstCall when it
 * is null, and show a toast when neither exists. They then act on the android.telecom.Call and
 * refresh the activity's UI. Speaker and add-call pass their follow-up work to CallActivityTask
 * and AddCallDialogListener, and the keypad's keys to DtmfClickListener.
 */
package app.calls.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.telecom.Call;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.ActionDialogClickListener;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import app.recording.CallAudioProfiles;
import app.recording.MediaPlayerAssigner;
import androidx.appcompat.app.AlertDialog;
import telecom.calls.CallRegistry;
import app.pca.result.Pair;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class CallControlClickListener implements View.OnClickListener {
    public final int action;
    public final ActiveCallActivity activity;

    public CallControlClickListener(ActiveCallActivity activeCallActivity, int i) {
        this.action = i;
        this.activity = activeCallActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        List it = null;
        ActiveCallActivity activeCallActivity = this.activity;
        switch (i) {
            case 0:
                Call call = activeCallActivity.currentCall;
                // The assignment inside the condition runs only when currentCall is null, so call
                // becomes currentCall or else the first registered call. With neither, a toast
                // using the keypad string is shown and no dialog opens.
                if (call == null && (call = CallRegistry.getFirstCall()) == null) {
                    Toast.makeText(activeCallActivity, R.string.keypad, 0).show();
                    return;
                }
                View inflate = LayoutInflater.from(activeCallActivity).inflate(R.layout.dialog_in_call_dialpad, (ViewGroup) null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvDtmfInput);
                int i2 = R.id.btnDtmf0;
                Character ch = '0';
                int i3 = R.id.btnDtmf1;
                Character ch2 = '1';
                int i4 = R.id.btnDtmf2;
                Character ch3 = '2';
                int i5 = R.id.btnDtmf3;
                Character ch4 = '3';
                int i6 = R.id.btnDtmf4;
                Character ch5 = '4';
                int i7 = R.id.btnDtmf5;
                Character ch6 = '5';
                int i8 = R.id.btnDtmf6;
                Character ch7 = '6';
                int i9 = R.id.btnDtmf7;
                Character ch8 = '7';
                int i10 = R.id.btnDtmf8;
                Character ch9 = '8';
                int i11 = R.id.btnDtmf9;
                Character ch10 = '9';
                int i12 = R.id.btnDtmfStar;
                Character ch11 = '*';
                Pair pair3 = new Pair(Integer.valueOf(i11), ch10);
                int i13 = R.id.btnDtmfHash;
                Character ch12 = '#';
                // Button id to DTMF digit for each key of the in-call dialpad.
                Iterable<Pair> iterable = (Iterable) CollectionsKt.listOf(new Pair[]{new Pair(Integer.valueOf(i2), ch), new Pair(Integer.valueOf(i3), ch2), new Pair(Integer.valueOf(i4), ch3), new Pair(Integer.valueOf(i5), ch4), new Pair(Integer.valueOf(i6), ch5), new Pair(Integer.valueOf(i7), ch6), new Pair(Integer.valueOf(i8), ch7), new Pair(Integer.valueOf(i9), ch8), new Pair(Integer.valueOf(i10), ch9), pair3, new Pair(Integer.valueOf(i12), ch11), new Pair(Integer.valueOf(i13), ch12)});
                // Any dialog still held in activity.dialog is dismissed before the field is
                // replaced, so an earlier one is not left showing.
                AlertDialog alertDialog = activeCallActivity.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                activeCallActivity.dialog = new MaterialAlertDialogBuilder(activeCallActivity).setTitle(R.string.keypad).setView(inflate).setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null).create();
                // Every key gets its own DtmfClickListener bound to the same input view and call,
                // so all twelve keys write to one display and send tones to the call chosen above.
                for (Pair pair4 : iterable) {
                    ((MaterialButton) inflate.findViewById(((Number) pair4.first).intValue())).setOnClickListener(new DtmfClickListener(((Character) pair4.second).charValue(), textView, call, activeCallActivity));
                }
                Dialog dialog = activeCallActivity.dialog;
                if (dialog != null) {
                    dialog.show();
                    return;
                }
                return;
            case 1:
                // Mute only flips the flag; updateMuteUi is what applies it.
                activeCallActivity.isMuted = !activeCallActivity.isMuted;
                activeCallActivity.updateMuteUi();
                return;
            case 2:
                // CallActivityTask action 4 routes audio from isSpeakerOn, and the toast also
                // reads isSpeakerOn. Both therefore rely on updateSpeakerUi having stored the
                // flipped value before they run.
                activeCallActivity.updateSpeakerUi(!activeCallActivity.isSpeakerOn);
                activeCallActivity.mainHandler.post(new CallActivityTask(activeCallActivity, 4));
                Toast.makeText(activeCallActivity, activeCallActivity.isSpeakerOn ? "Speaker On" : "Speaker Off", 0).show();
                return;
            case 3:
                Call call2 = activeCallActivity.currentCall;
                if (call2 == null) {
                    call2 = CallRegistry.getFirstCall();
                }
                if (call2 == null) {
                    Toast.makeText(activeCallActivity, R.string.hold_not_supported, 0).show();
                    return;
                } else if ((call2.getDetails().getCallCapabilities() & 2) == 0) {
                    // The call does not report the hold capability.
                    Toast.makeText(activeCallActivity, R.string.hold_not_supported, 0).show();
                    return;
                } else {
                    // State 3 is holding, so a held call is resumed and its hold-tone player is
                    // released. Any other state puts the call on hold and starts the looping hold
                    // tone when preferences allow it.
                    if (call2.getState() == 3) {
                        call2.unhold();
                        activeCallActivity.isOnHold = false;
                        CallAudioProfiles callAudioProfileService = activeCallActivity.getCallAudioProfileService();
                        MediaPlayer mediaPlayer = callAudioProfileService.holdPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        // The reference is cleared even when it was already null, so no released
                        // player stays attached to the service.
                        callAudioProfileService.holdPlayer = null;
                    } else {
                        call2.hold();
                        activeCallActivity.isOnHold = true;
                        CallAudioProfiles callAudioProfileService2 = activeCallActivity.getCallAudioProfileService();
                        if (callAudioProfileService2.appPreferences.isHoldToneEnabled()) {
                            callAudioProfileService2.playLoop("hold", new MediaPlayerAssigner(callAudioProfileService2, 1));
                        }
                    }
                    // The hold UI is refreshed in both directions, after isOnHold is updated.
                    activeCallActivity.updateHoldUi();
                    return;
                }
            case 4:
                int companion6 = ActiveCallActivity.companionMarker;
                EditText editText = new EditText(activeCallActivity);
                editText.setHint(activeCallActivity.getString(R.string.enter_number_add_call));
                editText.setInputType(3);
                // OK uses AddCallDialogListener kind 0, which only places the call; cancel has no
                // listener.
                new MaterialAlertDialogBuilder(activeCallActivity).setTitle(R.string.add_call).setView((View) editText).setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) new AddCallDialogListener(editText, activeCallActivity, 0)).setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null).show();
                return;
            case 5:
                Call call3 = activeCallActivity.currentCall;
                if (call3 == null && (call3 = CallRegistry.getFirstCall()) == null) {
                    Toast.makeText(activeCallActivity, R.string.merge_not_available, 0).show();
                    return;
                }
                ConcurrentHashMap concurrentHashMap = CallRegistry.callsByNumber;
                // The conferenceable calls are read inside a try. An exception or a null list
                // leaves it null, and it is then replaced by EmptyList.INSTANCE. An empty result shows the
                // merge-not-available toast.
                try {
                    List<Call> conferenceableCalls = call3.getConferenceableCalls();
                    if (conferenceableCalls != null) {
                        it = CollectionsKt.toList(conferenceableCalls);
                    }
                } catch (Exception unused) {
                }
                if (it == null) {
                    it = EmptyList.INSTANCE;
                }
                if (it.isEmpty()) {
                    Toast.makeText(activeCallActivity, R.string.merge_not_available, 0).show();
                    return;
                }
                try {
                    // The call is conferenced with the element that CollectionsKt.first takes from the list.
                    // On success the conference tone is enabled and the multi-call chips are
                    // refreshed. Any exception shows the same toast as an empty list.
                    call3.conference((Call) CollectionsKt.first(it));
                    activeCallActivity.getCallAudioProfileService().setConferenceToneEnabled(true);
                    activeCallActivity.updateMultiCallChips();
                    return;
                } catch (Exception unused2) {
                    Toast.makeText(activeCallActivity, R.string.merge_not_available, 0).show();
                    return;
                }
            case 6:
                int companion8 = ActiveCallActivity.companionMarker;
                // currentCall is refreshed before the More menu opens. The menu's single transfer
                // item is handled by ActionDialogClickListener kind 3.
                activeCallActivity.refreshCurrentCall();
                new MaterialAlertDialogBuilder(activeCallActivity).setTitle(R.string.more).setItems((CharSequence[]) new String[]{activeCallActivity.getString(R.string.transfer)}, (DialogInterface.OnClickListener) new ActionDialogClickListener(3, activeCallActivity)).show();
                return;
            default:
                int companion9 = ActiveCallActivity.companionMarker;
                activeCallActivity.endCall();
                return;
        }
    }
}
