/*
 * Handles two action buttons of DispositionActivity, chosen by mode. Submitting needs a loaded
 * form definition and allowSubmit; it then reads every entry of the activity's fieldViews and
 * starts the submit with the resulting field map. The other mode needs campaignLeadId and shows
 * ScheduleFollowUpDialog with that id as an argument.
 */
package app.callqueue;

import android.os.Bundle;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.DispositionFormDefinition;
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

import app.callbacks.CallbackAction;
import app.weldeto.ScheduleFollowUpDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click listener for the disposition screen: mode 0 submits the disposition form,
 * any other mode opens the follow-up scheduling dialog.
 */
public final class DispositionActionClickListener implements android.view.View.OnClickListener {

    public final int                 mode;
    public final DispositionActivity activity;

    public DispositionActionClickListener(DispositionActivity activity, int mode) {
        this.mode     = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        switch (mode) {
            case 0: {
                DispositionFormDefinition definition = activity.formDefinition;
                // With no form definition yet, the click does nothing.
                if (definition != null) {
                    // When allowSubmit is false, the user gets the disposition_submit_after_call
                    // toast and nothing is sent.
                    if (!activity.allowSubmit) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.disposition_submit_after_call),
                            android.widget.Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Read the trimmed value of every form field.
                    java.util.LinkedHashMap fieldViews = activity.fieldViews;
                    // Both maps are LinkedHashMaps, so values keep the order of fieldViews. Each
                    // value must be a Function0 returning a String, or the cast fails.
                    Map right = new java.util.LinkedHashMap(MapsKt.mapCapacity(fieldViews.size()));
                    java.util.Iterator entries = fieldViews.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        Function0 view = (Function0) entry.getValue();
                        String value = StringsKt.trim((String) view.invoke()).toString();
                        right.put(entry.getKey(), value);
                    }
                    LinkedHashMap values = (LinkedHashMap) MapsKt.toMutableMap(right);
                    // The definition, the values map and the activity go into a DispositionSubmitTask that is
                    // passed to BuildersKt.launch, with a scope taken from the activity through LifecycleOwnerKt.getLifecycleScope.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new DispositionSubmitTask(activity, definition, values, null));
                }
                break;
            }
            default: {
                Long campaignLeadId = activity.campaignLeadId;
                // checkNotNull throws when campaignLeadId is null, so this button must only be
                // reachable once the id is known.
                Intrinsics.checkNotNull(campaignLeadId);
                long idValue = campaignLeadId.longValue();
                ScheduleFollowUpDialog dialog = new ScheduleFollowUpDialog();
                Bundle bundle = new Bundle();
                bundle.putLong("campaign_lead_id", idValue);
                dialog.setArguments(bundle);
                // The callback is set on this dialog object, not in its arguments Bundle.
                dialog.onScheduled = new CallbackAction(activity, 1);
                dialog.show(activity.getSupportFragmentManager(), "ScheduleFollowUpDialog");
                break;
            }
        }
    }
}
