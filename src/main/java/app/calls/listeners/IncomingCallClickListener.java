/*
 * Handles every button on the incoming-call screen through one click listener whose action picks
 * the behaviour: 0 shows an urgent toast, 1 opens an SMS composer, 2 opens a WhatsApp chat, 3
 * rejects the call, and any other value answers it. Each branch reads phoneNumber, call and
 * answering straight from the activity. Failures are reported as short toasts instead of being
 * thrown, so a bad intent or telecom error leaves the screen open.
 */
package app.calls.listeners;

import android.telecom.Call;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;

import androidx.core.content.ContextCompat;
import telecom.calls.CallRegistry;

public final class IncomingCallClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final IncomingCallActivity activity;

    public IncomingCallClickListener(IncomingCallActivity incomingCallActivity, int action) {
        this.action = action;
        this.activity = incomingCallActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        int action = this.action;
        IncomingCallActivity incomingCallActivity = this.activity;
        switch (action) {
            case 0: {
                int stable = IncomingCallActivity.$stable;
                Toast.makeText(incomingCallActivity, "Marked as urgent", Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                int stable = IncomingCallActivity.$stable;
                try {
                    android.content.Intent intent = new android.content.Intent("android.intent.action.SENDTO");
                    intent.setData(android.net.Uri.parse("sms:" + incomingCallActivity.phoneNumber));
                    intent.putExtra("sms_body", "");
                    // The composer starts only when some app resolves the SENDTO intent, since
                    // startActivity on an unresolved intent throws; otherwise a toast explains.
                    if (intent.resolveActivity(incomingCallActivity.getPackageManager()) != null) {
                        incomingCallActivity.startActivity(intent);
                    } else {
                        Toast.makeText(incomingCallActivity, "No messaging app found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(incomingCallActivity, "Error opening message app: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                int stable = IncomingCallActivity.$stable;
                try {
                    // A null number skips the WhatsApp branch silently, with no toast.
                    String phoneNumber = incomingCallActivity.phoneNumber;
                    if (phoneNumber != null) {
                        // Removing every non-digit turns "+91 98-76" into "919876" for the wa.me
                        // path.
                        java.util.regex.Pattern patternCompile = java.util.regex.Pattern.compile("[^0-9]");
                        // WhatsApp links take digits only
                        String digits = patternCompile.matcher(phoneNumber).replaceAll("");
                        android.content.Intent intent2 = new android.content.Intent("android.intent.action.VIEW");
                        intent2.setData(android.net.Uri.parse("https://wa.me/" + digits));
                        // Pinning the package sends the link only to WhatsApp, so the resolve
                        // check below fails when it is absent rather than falling back to a
                        // browser.
                        intent2.setPackage("com.whatsapp");
                        if (intent2.resolveActivity(incomingCallActivity.getPackageManager()) != null) {
                            incomingCallActivity.startActivity(intent2);
                        } else {
                            Toast.makeText(incomingCallActivity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(incomingCallActivity, "Error opening WhatsApp: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 3: {
                int stable = IncomingCallActivity.$stable;
                incomingCallActivity.rejectCall();
                return;
            }
            default: {
                int stable = IncomingCallActivity.$stable;
                try {
                    // A result other than 0 (granted) only warns that recording needs the
                    // microphone; answering still goes ahead.
                    if (ContextCompat.checkSelfPermission(incomingCallActivity, "android.permission.RECORD_AUDIO") != 0) {
                        Toast.makeText(incomingCallActivity, R.string.recording_requires_microphone, Toast.LENGTH_LONG).show();
                    }
                    // answering is raised before the answer attempt and reset in the catch if any
                    // later step throws.
                    incomingCallActivity.answering = true;
                    incomingCallActivity.refreshCurrentCall();
                    Call call = incomingCallActivity.call;
                    if (call == null) {
                        // Falls back to the first call in the registry when the activity holds no
                        // call after refreshing.
                        call = CallRegistry.getFirstCall();
                    }
                    if (call != null) {
                        // 0 is the audio-only video state, so the call is answered without video.
                        call.answer(0);
                    }
                    // The active-call screen is launched even when no call was found to answer.
                    incomingCallActivity.launchActiveCall();
                    return;
                } catch (Exception e) {
                    incomingCallActivity.answering = false;
                    Toast.makeText(incomingCallActivity, "Error answering call: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
