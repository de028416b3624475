/*
 * Turns profile state payloads into screen updates: the progress bar, the submit button, the bound
 * profile and toasts. The action code picks the flow: 0 handles loading the profile and any other
 * value handles saving it. Each payload is cast to TaggedPayload and dispatched on its subtype:
 * DefaultTaggedPayload shows progress, TaggedObjectPayload carries an AgentProfileResponse in
 * value, and MessageWithCauseException carries an optional error message. Every handled path
 * returns Unit.INSTANCE, and any other subtype throws NoWhenBranchMatchedException. Both flows read the activity's binding
 * and throw if it is not yet set.
 */
package app.profile.ui;

import android.widget.ProgressBar;
import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse;
import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.shared.RegisterDeviceBinding;

public final class ProfileStateObserver implements Function1 {

    /**
     * Fixed per instance; 0 selects the load branch and any other value the save branch.
     */
    public final int action;

    public final AgentProfileActivity activity;

    public ProfileStateObserver(AgentProfileActivity agentProfileActivity, int action) {
        this.action = action;
        this.activity = agentProfileActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;

        Unit unit = Unit.INSTANCE;
        AgentProfileActivity agentProfileActivity = this.activity;
        // An argument that is not a TaggedPayload fails this cast with ClassCastException before
        // any branch runs.
        TaggedPayload taggedPayload = (TaggedPayload) obj;

        switch (action) {
            case 0:
                // The load flow only shows progress here; it never touches the submit button.
                if (taggedPayload instanceof DefaultTaggedPayload) {
                    RegisterDeviceBinding registerDeviceBinding = agentProfileActivity.binding;
                    if (registerDeviceBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressBar progressBar = (ProgressBar) registerDeviceBinding.progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                    CallerIdUtils.showView(progressBar);
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    RegisterDeviceBinding registerDeviceBinding2 = agentProfileActivity.binding;
                    if (registerDeviceBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressBar progressBar2 = (ProgressBar) registerDeviceBinding2.progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar2, "progressBar");
                    CallerIdUtils.hideView(progressBar2);
                    // Progress is hidden first, then the screen is filled from the loaded
                    // response.
                    agentProfileActivity.bindProfile((AgentProfileResponse) ((TaggedObjectPayload) taggedPayload).value);
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    RegisterDeviceBinding registerDeviceBinding3 = agentProfileActivity.binding;
                    if (registerDeviceBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressBar progressBar3 = (ProgressBar) registerDeviceBinding3.progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar3, "progressBar");
                    CallerIdUtils.hideView(progressBar3);
                    // A null message falls back to the load-failure string, and either text is
                    // shown as a long toast.
                    String str = ((MessageWithCauseException) taggedPayload).message;
                    if (str == null) {
                        str = agentProfileActivity.getString(R.string.profile_load_failed);
                        Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                    }
                    Toast.makeText(agentProfileActivity, str, 1).show();
                } else {
                    int marker = AgentProfileActivity.STATIC_MARKER;
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            default:
                // In the save flow the submit button mirrors the progress bar. It is disabled
                // while progress shows and enabled again on success or error, so that button can't
                // start a second save while one is running.
                if (taggedPayload instanceof DefaultTaggedPayload) {
                    RegisterDeviceBinding registerDeviceBinding4 = agentProfileActivity.binding;
                    if (registerDeviceBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressBar progressBar4 = (ProgressBar) registerDeviceBinding4.progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar4, "progressBar");
                    CallerIdUtils.showView(progressBar4);
                    RegisterDeviceBinding registerDeviceBinding5 = agentProfileActivity.binding;
                    if (registerDeviceBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((MaterialButton) registerDeviceBinding5.submitButton).setEnabled(false);
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    RegisterDeviceBinding registerDeviceBinding6 = agentProfileActivity.binding;
                    if (registerDeviceBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressBar progressBar5 = (ProgressBar) registerDeviceBinding6.progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar5, "progressBar");
                    CallerIdUtils.hideView(progressBar5);
                    RegisterDeviceBinding registerDeviceBinding7 = agentProfileActivity.binding;
                    if (registerDeviceBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((MaterialButton) registerDeviceBinding7.submitButton).setEnabled(true);
                    // Clearing the pending photo and the removal flag means the next save sends no
                    // photo and no removal request.
                    agentProfileActivity.selectedPhoto = null;
                    agentProfileActivity.removePhoto = false;
                    // The response returned by the save is bound to the screen.
                    agentProfileActivity.bindProfile((AgentProfileResponse) ((TaggedObjectPayload) taggedPayload).value);
                    // -1 is Activity.RESULT_OK, so the caller sees that a save happened; later
                    // failures in this flow never reset it.
                    agentProfileActivity.setResult(-1);
                    Toast.makeText(agentProfileActivity, R.string.profile_saved, 0).show();
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    RegisterDeviceBinding registerDeviceBinding8 = agentProfileActivity.binding;
                    if (registerDeviceBinding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressBar progressBar6 = (ProgressBar) registerDeviceBinding8.progressBar;
                    Intrinsics.checkNotNullExpressionValue(progressBar6, "progressBar");
                    CallerIdUtils.hideView(progressBar6);
                    RegisterDeviceBinding registerDeviceBinding9 = agentProfileActivity.binding;
                    if (registerDeviceBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((MaterialButton) registerDeviceBinding9.submitButton).setEnabled(true);
                    // A null message falls back to the save-failure string, shown as a long toast.
                    String str2 = ((MessageWithCauseException) taggedPayload).message;
                    if (str2 == null) {
                        str2 = agentProfileActivity.getString(R.string.profile_save_failed);
                        Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
                    }
                    Toast.makeText(agentProfileActivity, str2, 1).show();
                } else {
                    int marker2 = AgentProfileActivity.STATIC_MARKER;
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
        }
    }
}
