/*
 * Observes two kinds of dialer state and mirrors them in the DialerActivity views: kind 0 drives
 * the recording upload status strip, and any other kind drives the follow-up banner. Both branches
 * do nothing while the activity's binding is null, and both return Unit so the object fits where a
 * Kotlin Function1 observer is expected. The upload branch also stores the current state on the
 * activity and may post one status task through its handler. The banner branch reads the next
 * follow-up from an AlertsResult payload.
 */
package app.calllog2;

import android.util.Log;
import android.widget.LinearLayout;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AlertsResult;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.Result;
import com.quadetec.mobilego.util.IdleUploadState;
import com.quadetec.mobilego.util.UploadState;
import com.quadetec.mobilego.util.UploadingState;
import com.quadetec.mobilego.util.RetryLane;

import app.binding.ActivityDialerBinding;
import app.dispatch.TaskRunner;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.NoWhenBranchMatchedException;

/**
 * State observer callbacks for the dialer's upload status and follow-up banner
 */
public final class DialerStateObserver implements Function1 {

    public final int kind;
    public final DialerActivity dialer;

    public DialerStateObserver(DialerActivity dialer, int kind) {
        this.kind = kind;
        this.dialer = dialer;
    }

    @Override
    public Object invoke(Object state) {
        if (kind == 0) {
            UploadState s = (UploadState) state;
            DialerActivity activity = dialer;
            ActivityDialerBinding b = activity.binding;
            // A null binding or a null state skips all updates, and the call still returns
            // normally.
            if (b != null) {
                LinearLayout statusLayout = (LinearLayout) b.uploadStatusLayout;
                if (s != null) {
                    try {
                        // Idle clears the stored upload state and hides the strip; here 8 is
                        // View.GONE and 0 is View.VISIBLE.
                        if (s instanceof IdleUploadState) {
                            activity.uploadState = null;
                            statusLayout.setVisibility(8);
                            activity.stopUpdates();
                        } else if (s instanceof UploadingState) {
                            activity.uploadState = (UploadingState) s;
                            statusLayout.setVisibility(0);
                            b = activity.binding;
                            if (b == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            b.uploadStatusLabel.setText(activity.uploadStatusText((UploadingState) s));
                            // While a retry cooldown is still running, one TaskRunner is posted
                            // and kept in pendingStatusTask, and later emissions find it non-null
                            // and post nothing more, so no duplicates are queued. When no cooldown
                            // remains, hideUploadStatus is called right after the label is set.
                            long cooldownMs = RetryLane.INSTANCE.getRemainingCooldownMs();
                            if (cooldownMs > 0L) {
                                if (activity.pendingStatusTask == null) {
                                    TaskRunner hide = new TaskRunner(23, activity);
                                    activity.pendingStatusTask = hide;
                                    activity.statusHandler.post(hide);
                                }
                            } else {
                                activity.stopUpdates();
                            }
                        } else {
                            // Any other UploadState subtype throws here and is caught below, so an
                            // unexpected state is only logged.
                            throw new NoWhenBranchMatchedException();
                        }
                    } catch (Exception e) {
                        Log.e("DialerActivity", "Recording upload status UI", e);
                    }
                }
            }
            return Unit.INSTANCE;
        } else {
            // AlertsViewModel's failed load is a Failure (the alert screen reads it), no TaggedPayload.
            Result ps = (Result) state;
            DialerActivity activity = dialer;
            ActivityDialerBinding b = activity.binding;
            if (b != null) {
                // When the activity has the banner switched off, the banner is hidden whatever the
                // payload holds.
                if (!activity.followUpVisible) {
                    b.followUpBanner.setVisibility(8);
                } else {
                    FollowUpDueItem followUp = null;
                    // Only a TaggedObjectPayload carries an AlertsResult; any other payload, a
                    // null result or no next follow-up leaves followUp null, which hides the
                    // banner.
                    if (ps instanceof TaggedObjectPayload) {
                        AlertsResult alerts = (AlertsResult) ((TaggedObjectPayload) ps).value;
                        if (alerts != null) {
                            followUp = alerts.getNextFollowUp();
                        }
                    }
                    if (followUp != null) {
                        // A null or blank lead name is replaced by the unknown-lead string from
                        // resources.
                        String leadName = followUp.getLeadName();
                        if (leadName != null) {
                            if (StringsKt.isBlank(leadName)) {
                                leadName = null;
                            }
                            if (leadName == null) {
                                leadName = activity.getString(R.string.dialer_follow_up_unknown_lead);
                                Intrinsics.checkNotNullExpressionValue(leadName, "getString(...)");
                            }
                        } else {
                            leadName = activity.getString(R.string.dialer_follow_up_unknown_lead);
                            Intrinsics.checkNotNullExpressionValue(leadName, "getString(...)");
                        }
                        // The time text falls back from timeLeft to dueAt and then to an empty
                        // string, and blank values count as missing; for example, a blank timeLeft
                        // with a non-blank dueAt shows dueAt.
                        String timeText = followUp.getTimeLeft();
                        if (timeText == null || StringsKt.isBlank(timeText)) {
                            timeText = null;
                        }
                        if (timeText == null) {
                            timeText = followUp.getDueAt();
                            if (timeText == null || StringsKt.isBlank(timeText)) {
                                timeText = null;
                            }
                            if (timeText == null) {
                                timeText = "";
                            }
                        }
                        // The banner is hidden only when there is no time text and the lead id is
                        // not positive; with an empty time but lead id 5 it still shows, with a
                        // dash in place of the time.
                        if (StringsKt.isBlank(timeText) && followUp.getLeadId() <= 0L) {
                            // Before each write, binding is read again, and this throws an
                            // uninitialized-property exception if it is null at that point.
                            b = activity.binding;
                            if (b == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            b.followUpBanner.setVisibility(8);
                        } else {
                            b = activity.binding;
                            if (b == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            b.followUpBanner.setText(activity.getString(R.string.dialer_follow_up_banner, leadName, StringsKt.isBlank(timeText) ? "—" : timeText));
                            b = activity.binding;
                            if (b == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            b.followUpBanner.setVisibility(0);
                        }
                    } else {
                        b = activity.binding;
                        if (b == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        b.followUpBanner.setVisibility(8);
                    }
                }
            }
            return Unit.INSTANCE;
        }
    }
}
