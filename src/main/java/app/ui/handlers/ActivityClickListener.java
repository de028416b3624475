/*
 * One listener class stands in for many small click handlers: the int given at construction picks
 * a branch in onClick, and the stored Object is cast to the type that branch expects. Kind and
 * target are never checked against each other, so a caller must pass the matching type or the
 * first tap throws ClassCastException. Kinds 0 to 13 are explicit; every other value, negatives
 * included, falls to the back-press branch.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.RecordingsListActivity;
import com.quadetec.mobilego.presentation.ui.screens.update.AppUpdateActivity;

import androidx.appcompat.app.AlertDialog;

import app.activities.FollowUpDialogFragment;
import app.calllog2.CallLogAdapter;
import app.calllog2.FollowUpDialog;
import app.weldeto.ScheduleFollowUpDialog;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that, depending on {@link #kind}, closes a screen, goes back,
 * dismisses a dialog or runs a single callback on {@link #target}.
 */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; selects the switch branch in onClick.
     */
    public final int kind;
    public final Object target;
    public ActivityClickListener(int kind, Object target) { this.kind = kind; this.target = target; }

    /**
     * Always builds kind 3, so a tap dismisses the given dialog; the second argument is not
     * stored.
     */
    public ActivityClickListener(AlertDialog dialog, Function0 action) { this.kind = 3; this.target = dialog; }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: ((AppUpdateActivity) target).finish(); break;
            case 1: ((MaterialDatePicker) target).requireView().findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick(); break;
            case 2: {
                Function0 action = (Function0) target;
                // The only branch that checks its target for null; here a null target makes the
                // tap do nothing, while in any other branch it throws NullPointerException.
                if (action != null) action.invoke();
                break;
            }
            case 3: ((AlertDialog) target).dismiss(); break;
            case 4: ((FollowUpDialogFragment) target).dismiss(); break;
            case 5: ((PendingDispositionsActivity) target).finish(); break;
            case 6: {
                CampaignQueueActivity activity = (CampaignQueueActivity) target;
                // Explicit intent with no extras, using the queue activity itself as the context.
                activity.startActivity(new Intent(activity, ZalraNorDetailActivity.class));
                break;
            }
            case 7: ((ScheduleFollowUpDialog) target).dismiss(); break;
            // Runs the adapter's stored onAction callback; the clicked view is not passed on.
            case 8: ((CallLogAdapter) target).onCloseClick.invoke(null); break;
            case 9: ((FollowUpDialog) target).dismiss(); break;
            case 10: ((EngageHubActivity) target).getOnBackPressedDispatcher().onBackPressed(); break;
            case 11: ((LeadsActivity) target).finish(); break;
            case 12: ((PcaDetailActivity) target).getOnBackPressedDispatcher().onBackPressed(); break;
            case 13: ((PcaHubActivity) target).getOnBackPressedDispatcher().onBackPressed(); break;
            // Any kind above 13 or below 0 lands here and is treated as a recordings list screen.
            default: ((RecordingsListActivity) target).getOnBackPressedDispatcher().onBackPressed(); break;
        }
    }
}
