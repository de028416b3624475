/*
 * Handles taps on the dialer's buttons, with one listener instance per button and the
 * constructor's action code choosing the behaviour. Actions 0, 2 and 4 place a call through the
 * hosting DialerActivity, and actions 0 and 2 pick a SIM index first. Action 1 deletes the last
 * typed character, and action 3 adds the number to contacts once WRITE_CONTACTS is available.
 * Every other code hands the number to an external app's dial screen, chosen by package name. All
 * actions read and write state kept on the DialerFragment, such as phoneNumber, selectedSimIndex
 * and hasManualInput.
 */
package app.calllog2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DialerClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: codes 0 to 4 have their own cases, and any other value takes
     * the external-dial path.
     */
    public final int action;
    public final DialerFragment fragment;

    public DialerClickListener(DialerFragment dialerFragment, int action) {
        this.action = action;
        this.fragment = dialerFragment;
    }

    @Override
    public final void onClick(View view) {
        DialerFragment dialerFragment;
        DialerFragment dialerFragment2;
        DialerFragment dialerFragment3;
        DialerActivity dialerActivity;
        switch (this.action) {
            case 0:
                dialerFragment3 = this.fragment;
                // The first element of the pair that CollectionsKt.firstOrNull returns for simSubscriptions
                // becomes the SIM index; a null result falls back to index 0.
                Pair firstSim = (Pair) CollectionsKt.firstOrNull((List) dialerFragment3.simSubscriptions);
                dialerFragment3.selectedSimIndex = firstSim != null ? ((Number) firstSim.getFirst()).intValue() : 0;
                // The index is stored on the fragment before the activity check, so it stays
                // selected even when no call is placed.
                Object activity = dialerFragment3.getActivity();
                // A detached fragment or a host other than DialerActivity gives null here, and the
                // tap then ends without a call.
                if (activity instanceof DialerActivity) {
                    dialerActivity = (DialerActivity) activity;
                } else {
                    dialerActivity = null;
                }
                if (dialerActivity != null) {
                    dialerActivity.placeCall(dialerFragment3.selectedSimIndex, dialerFragment3.getPhoneNumber());
                    return;
                }
                return;
            case 1:
                dialerFragment = this.fragment;
                // Empty input is a no-op, so deleteCharAt is never called with index -1.
                if (dialerFragment.phoneNumber.length() > 0) {
                    StringBuilder sb2 = dialerFragment.phoneNumber;
                    sb2.deleteCharAt(sb2.length() - 1);
                    // Removing the last remaining character also clears hasManualInput.
                    if (dialerFragment.phoneNumber.length() == 0) {
                        dialerFragment.hasManualInput = false;
                    }
                    // The display and the external search are refreshed after the deletion, so
                    // both see the shortened number.
                    dialerFragment.updatePhoneNumberDisplay();
                    dialerFragment.updateTruecallerSearch();
                    return;
                }
                return;
            case 2:
                dialerFragment2 = this.fragment;
                // Same as action 0, but CollectionsKt.getOrNull is called with 1 and the fallback index is 1
                // when it yields null.
                Pair secondSim = (Pair) CollectionsKt.getOrNull((List) dialerFragment2.simSubscriptions, 1);
                dialerFragment2.selectedSimIndex = secondSim != null ? ((Number) secondSim.getFirst()).intValue() : 1;
                Object activity2 = dialerFragment2.getActivity();
                if (activity2 instanceof DialerActivity) {
                    dialerActivity = (DialerActivity) activity2;
                } else {
                    dialerActivity = null;
                }
                if (dialerActivity != null) {
                    dialerActivity.placeCall(dialerFragment2.selectedSimIndex, dialerFragment2.getPhoneNumber());
                    return;
                }
                return;
            case 3:
                DialerFragment dialerFragment4 = this.fragment;
                // A non-zero result from ContextCompat.checkSelfPermission for WRITE_CONTACTS starts the permission request
                // instead; addToContacts runs directly only when the result is zero.
                if (ContextCompat.checkSelfPermission(dialerFragment4.requireContext(), "android.permission.WRITE_CONTACTS") != 0) {
                    dialerFragment4.permissionLauncher.launch(new String[]{"android.permission.WRITE_CONTACTS"});
                } else {
                    dialerFragment4.addToContacts();
                }
                return;
            case 4:
                dialerFragment2 = this.fragment;
                // Action 4 places the call with whatever selectedSimIndex an earlier tap left on
                // the fragment, without choosing a SIM itself.
                Object activity3 = dialerFragment2.getActivity();
                if (activity3 instanceof DialerActivity) {
                    dialerActivity = (DialerActivity) activity3;
                } else {
                    dialerActivity = null;
                }
                if (dialerActivity != null) {
                    dialerActivity.placeCall(dialerFragment2.selectedSimIndex, dialerFragment2.getPhoneNumber());
                    return;
                }
                return;
            default:
                dialerFragment3 = this.fragment;
                // requireContext throws if the fragment is not attached, so this path needs an
                // attached fragment.
                Context requireContext = dialerFragment3.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // The number goes through StringsKt.replace three times, with space, hyphen and plus each
                // paired with an empty string; an empty result ends the tap silently.
                String noSpaces = StringsKt.replace(dialerFragment3.getPhoneNumber(), " ", "", false);
                String digits = StringsKt.replace(StringsKt.replace(noSpaces, "-", "", false), "+", "", false);
                if (digits.length() != 0) {
                    PackageManager packageManager = requireContext.getPackageManager();
                    // A successful package lookup skips the fallback check. When the lookup
                    // throws, a DIAL intent for tel:0 restricted to that package is resolved
                    // instead, and the not-installed toast is shown only if nothing resolves.
                    try {
                        packageManager.getPackageInfo("com.truecaller", 0);
                    } catch (PackageManager.NameNotFoundException unused) {
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:0"));
                        intent.setPackage("com.truecaller");
                        if (requireContext.getPackageManager().resolveActivity(intent, 65536) == null) {
                            Toast.makeText(requireContext, R.string.truecaller_not_installed, 0).show();
                            return;
                        }
                    }
                    try {
                        // The dial intent carries tel: followed by the processed number and is
                        // limited to the same package; any exception from starting it shows the
                        // same toast.
                        Intent intent2 = new Intent("android.intent.action.DIAL");
                        intent2.setData(Uri.parse("tel:" + digits));
                        intent2.setPackage("com.truecaller");
                        intent2.addFlags(268435456);
                        requireContext.startActivity(intent2);
                        return;
                    } catch (Exception unused2) {
                        Toast.makeText(requireContext, R.string.truecaller_not_installed, 0).show();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
