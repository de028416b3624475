/*
 * Places an outgoing call to a fixed number once a SIM choice arrives as a slot index and a phone
 * account handle. When SIM selection is enabled, the slot is resolved and saved, and a SIM that is
 * not allowed is refused with a long toast. Otherwise a call-result observer is registered and the
 * call is recorded before dialing. When SIM selection is off, it dials straight away with the
 * handle it was given.
 */
package app.calllog2;

import android.telecom.PhoneAccountHandle;
import android.widget.Toast;

import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.PhoneUtils;

import androidx.lifecycle.Observer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class PlaceCallAction implements Function2 {

    public final DialerActivity activity;
    public final String number;

    public PlaceCallAction(DialerActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        DialerActivity dialerActivity = activity;
        String str = number;
        int intValue = (Integer) obj;
        PhoneAccountHandle phoneAccountHandle = (PhoneAccountHandle) obj2;
        if (dialerActivity.simSelectionEnabled) {
            // A negative slot is treated as slot 0 before it is resolved, so -1 becomes 0.
            int resolveSimSlot = PhoneUtils.resolveSimSlot(dialerActivity, intValue < 0 ? 0 : intValue);
            PhoneUtils.saveSimSlot(dialerActivity, resolveSimSlot);
            if (!CallServiceManager.isSimAllowedForCalling(dialerActivity, dialerActivity.getAppPrefs(), resolveSimSlot)) {
                Toast.makeText(dialerActivity, dialerActivity.getString(com.quadetec.mobilego.R.string.call_only_registered_sim), 1).show();
            } else {
                CallerIdUtils.pendingSource = StringsKt.trim(str).toString();
                Ref.ObjectRef observerRef = new Ref.ObjectRef();
                // The observer is stored in observerRef.element, and the holder itself is passed into
                // it, so the observer can reach its own reference.
                observerRef.element = new CallLogResultObserver(observerRef, dialerActivity, str, resolveSimSlot);
                // recordCall first replaces the previous call's result with the loading marker, so
                // the observer registered after it sees only this call's result.
                dialerActivity.getCallViewModel().recordCall(str, "outgoing", "app_dialer", resolveSimSlot);
                dialerActivity.getCallViewModel().getCallResult().observe(dialerActivity, (Observer) observerRef.element);
                PhoneAccountHandle phoneAccountHandle2 = phoneAccountHandle;
                // A null handle from the caller falls back to the phone account for the resolved
                // slot.
                if (phoneAccountHandle2 == null) {
                    phoneAccountHandle2 = PhoneUtils.getPhoneAccountForSlot(dialerActivity, resolveSimSlot);
                }
                dialerActivity.placeCall(str, phoneAccountHandle2);
            }
        } else {
            dialerActivity.placeCall(str, phoneAccountHandle);
        }
        return Unit.INSTANCE;
    }
}
