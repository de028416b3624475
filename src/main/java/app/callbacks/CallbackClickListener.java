/*
 * Reacts to a choice in a callback's option dialog. The activity and the callback are fixed when
 * the listener is built. Calling back sends a call-activity callback that carries an id to a
 * coroutine in the activity's lifecycle scope, and sends every other callback to callAgain.
 * Rescheduling uses the callback's type to choose which id is passed on, and attaches a
 * CallbackAction with action 0 to the dialog as its pending job, which reloads the callback list.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quadetec.mobilego.data.remote.models.response.CallbackResponse;
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;

import app.activities.FollowUpDialogFragment;


import app.ui.actions.UiActionCoroutine;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Option 0 places the call; any other option opens the reschedule dialog. */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    /**
     * The option index chosen when the listener was built; onClick ignores the index the dialog
     * passes in.
     */
    public final int which;
    public final CallBacksActivity activity;
    public final CallbackResponse callback;

    public CallbackClickListener(CallBacksActivity activity, CallbackResponse callback, int which) {
        this.which = which;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                // A call-activity callback with a null id fails this test and falls through to
                // callAgain, like any other type.
                if (Intrinsics.areEqual(this.callback.getType(), "call_activity") && this.callback.getCallActivityId() != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(this.activity, this.callback, null, 3));
                } else {
                    this.activity.callAgain(this.callback);
                }
                return;
            default:
                // Locale.ROOT keeps the match independent of the device locale; for example,
                // "Campaign_Lead" becomes "campaign_lead".
                String kindLower = this.callback.getType().toLowerCase(Locale.ROOT);
                long longValue;
                // Each known type reads its own id field. An unknown type, or a missing id,
                // returns without showing a dialog.
                switch (kindLower) {
                    case "campaign_lead": {
                        Long campaignLeadId = this.callback.getCampaignLeadId();
                        if (campaignLeadId == null) {
                            return;
                        }
                        longValue = campaignLeadId;
                        break;
                    }
                    case "lead": {
                        Long leadId = this.callback.getLeadId();
                        if (leadId == null) {
                            return;
                        }
                        longValue = leadId;
                        break;
                    }
                    case "call_activity": {
                        Long callActivityId = this.callback.getCallActivityId();
                        if (callActivityId == null) {
                            return;
                        }
                        longValue = callActivityId;
                        break;
                    }
                    default:
                        return;
                }
                FollowUpDialogFragment followUpDialogFragment = new FollowUpDialogFragment();
                Bundle bundle = new Bundle();
                // The id is always stored under activity_id, and kind tells the dialog which type
                // of id it holds.
                bundle.putLong("activity_id", longValue);
                bundle.putBoolean("reschedule", true);
                bundle.putString("kind", kindLower);
                followUpDialogFragment.setArguments(bundle);
                // This cast holds because the activity here is a CallBacksActivity.
                followUpDialogFragment.pendingJob = new CallbackAction(this.activity, 0);
                followUpDialogFragment.show(this.activity.getSupportFragmentManager(), "SetCallbackDialog");
                return;
        }
    }
}
