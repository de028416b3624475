/*
 * Receives values for MissingRecordingActionsActivity and updates it by kind. Kinds 0 and 1 store
 * a list as primaryItems or secondaryItems, kinds 2 and 3 ignore the value, and each of these
 * redraws through refreshUi. Any other kind stops the swipe-refresh spinner. Every path returns
 * Unit.
 */
package app.weldeto;

import app.binding.ActivityBinding;

import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MissingRecordingActionsCallback implements Function1 {
    public final MissingRecordingActionsActivity activity;
    public final int kind;

    public MissingRecordingActionsCallback(MissingRecordingActionsActivity missingRecordingActionsActivity, int kind) {
        this.kind = kind;
        this.activity = missingRecordingActionsActivity;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MissingRecordingActionsActivity missingRecordingActionsActivity = this.activity;
        switch (kind) {
            case 0:
                // The value is cast without a check, so a value that is not a List throws
                // ClassCastException. The list is stored before refreshUi runs.
                missingRecordingActionsActivity.primaryItems = (List) value;
                missingRecordingActionsActivity.refreshUi();
                return unit;
            case 1:
                missingRecordingActionsActivity.secondaryItems = (List) value;
                missingRecordingActionsActivity.refreshUi();
                return unit;
            case 2:
                int defaultValue = MissingRecordingActionsActivity.DEFAULT_VALUE;
                missingRecordingActionsActivity.refreshUi();
                return unit;
            case 3:
                int defaultValue2 = MissingRecordingActionsActivity.DEFAULT_VALUE;
                missingRecordingActionsActivity.refreshUi();
                return unit;
            default:
                // The value must be a Long or null for this cast, and binding must be set, or the
                // call throws.
                Long refreshedAt = (Long) value;
                ActivityBinding activityBinding = missingRecordingActionsActivity.binding;
                if (activityBinding != null) {
                    activityBinding.swipeRefreshLayout.setRefreshing(false);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
