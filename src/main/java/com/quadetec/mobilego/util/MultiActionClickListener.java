/*
 * Provides four click behaviours chosen by a mode and holds their inputs in four loosely typed
 * fields that onClick casts back per mode. Mode 0 sends a custom quick message from an EditText,
 * and mode 1 handles a tap on a SIM choice in a dialog. Mode 2, which the four-argument
 * constructor always sets, forwards to OutboundRequestActivity.injected with the tag click, and
 * any other mode invokes a callback with a ReminderResponse once two strings pass their checks.
 * The objects given at construction must match the casts for their mode, or the click throws
 * ClassCastException.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;

import app.calllog.MultiActionLambda;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object source;
    public final Object owner;
    public final Object payload;
    public final Object action;

    public MultiActionClickListener(Ref.BooleanRef parsedtemplateParseddataOrRule, OutboundRequestActivity reminderdialogReminddialog, View view, Function0 actionpoint) {
        this.mode = 2;
        this.source = parsedtemplateParseddataOrRule;
        this.owner = reminderdialogReminddialog;
        this.payload = view;
        this.action = actionpoint;
    }

    /**
     * The third argument becomes action and the fourth becomes payload. In mode 0, for example,
     * the third is the Function0 and the fourth the MissedCallContext.
     */
    public MultiActionClickListener(Object recyclerMultiObjectLambdaDontimeRv2User, Object multiRecyclerobjectDontimeLambdaDontimeRv2, Object imomoLoginscreenqqViewer, Object finalTextHolderDirectOnclickDirect, int i) {
        this.mode = i;
        this.source = recyclerMultiObjectLambdaDontimeRv2User;
        this.owner = multiRecyclerobjectDontimeLambdaDontimeRv2;
        this.action = imomoLoginscreenqqViewer;
        this.payload = finalTextHolderDirectOnclickDirect;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                EditText jsonarraypackagedontimeconstructDontimesDontimerange = (EditText) this.source;
                Context typeArgAttachedArgsDirectTypedirectSendEntity = (Context) this.owner;
                Function0 actionpoint = (Function0) this.action;
                CallerIdMissedActions.MissedCallContext serveraccountBuildPackagedontimeconstructDontimes = (CallerIdMissedActions.MissedCallContext) this.payload;
                CallerIdMissedActions.sendCustomQuickMessage(jsonarraypackagedontimeconstructDontimesDontimerange, typeArgAttachedArgsDirectTypedirectSendEntity, actionpoint, serveraccountBuildPackagedontimeconstructDontimes, it);
                break;
            case 1:
                SimOption simoptionSimoption = (SimOption) this.source;
                Context contextObserverProgressCounter = (DialerActivity) this.owner;
                androidx.appcompat.app.AppCompatDialog alertDialogObserverProgressCounter = (AlertDialog) this.action;
                MultiActionLambda singleDirectDirectLambdaLambdaDirectMulti = (MultiActionLambda) this.payload;
                boolean z = simoptionSimoption.allowedForCalling;
                int additionalLoopsSlotIndex = simoptionSimoption.slotIndex;
                // Only SIMs allowed for calling can be picked.
                if (z) {
                    // Dismissing first means the dialog is already gone when the chosen slot index
                    // reaches the callback.
                    Log.d("SimSelectionHelper", "pill selected slot=" + additionalLoopsSlotIndex);
                    alertDialogObserverProgressCounter.dismiss();
                    singleDirectDirectLambdaLambdaDirectMulti.invoke(Integer.valueOf(additionalLoopsSlotIndex));
                } else {
                    // A blocked tap leaves the dialog open and shows the call_only_registered_sim
                    // toast, and the log records the slot and isRegistered.
                    Log.i("SimSelectionHelper", "pill tap blocked slot=" + additionalLoopsSlotIndex + " registered=" + simoptionSimoption.isRegistered);
                    Toast.makeText(contextObserverProgressCounter, contextObserverProgressCounter.getString(R.string.call_only_registered_sim), 1).show();
                }
                break;
            case 2:
                // Here payload holds the View and action the Function0, the reverse of the general
                // constructor's argument order.
                OutboundRequestActivity.handleSwipe((Ref.BooleanRef) this.source, (OutboundRequestActivity) this.owner, (View) this.payload, (Function0) this.action, "click");
                break;
            default:
                // Calling length on source means it must be a non-null String in this mode.
                String reminderresponseobjectmeetingobjectmeetingobjectmeetingCallerscreencareerdetails = (String) this.source;
                String dobDOB = (String) this.owner;
                Function1 numberScheduledLambdaObserver = (Function1) this.action;
                ReminderResponse reminderresponseobjectmeetingobjectmeetingobjectmeetingCallerscreencareerDetail = (ReminderResponse) this.payload;
                // The first string needs at least 5 characters, and the second must be non-null
                // with StringsKt.isBlank returning false. A 4-character first string, for example, does
                // nothing, and a failed check is silent.
                if (reminderresponseobjectmeetingobjectmeetingobjectmeetingCallerscreencareerdetails.length() >= 5 && dobDOB != null && !StringsKt.isBlank(dobDOB)) {
                    numberScheduledLambdaObserver.invoke(reminderresponseobjectmeetingobjectmeetingobjectmeetingCallerscreencareerDetail);
                }
                break;
        }
    }
}
