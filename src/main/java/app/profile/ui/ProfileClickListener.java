/*
 * Handles clicks on the agent profile screen, with the action code given at construction choosing
 * the branch: 0 acts on the photo itself, 1 removes the shown photo or picks a new one, and any
 * other value saves the form. It reads and writes the activity's binding, selectedPhoto and
 * removePhoto fields directly, so a click before the binding is set throws. Photo branches either
 * open the image picker or change the pending photo state and refresh the preview. The save branch
 * checks the form and hands it to the activity's ViewModel saveProfile.
 */
package app.profile.ui;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse;
import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity;
import com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.shared.RegisterDeviceBinding;

import kotlin.text.StringsKt;

public final class ProfileClickListener implements View.OnClickListener {

    /**
     * Fixed per instance; picks which onClick branch runs.
     */
    public final int action;

    public final AgentProfileActivity activity;

    public ProfileClickListener(AgentProfileActivity agentProfileActivity, int action) {
        this.action = action;
        this.activity = agentProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;

        AgentProfileActivity agentProfileActivity = this.activity;

        switch (action) {
            case 0:
                int marker = AgentProfileActivity.STATIC_MARKER;

                // Without a photo, a tap opens the image picker
                if (!agentProfileActivity.hasPhoto()) {
                    agentProfileActivity.imagePickerLauncher.launch("image/*");
                }
                break;
            case 1:
                int marker2 = AgentProfileActivity.STATIC_MARKER;

                // With a photo shown, this action removes it; with none, it acts like action 0 and
                // opens the picker.
                if (agentProfileActivity.hasPhoto()) {
                    // A pending selection is dropped; otherwise the removal flag follows hasRemotePhoto
                    if (agentProfileActivity.selectedPhoto != null) {
                        // Example: the user picked a new image over a server photo; this tap drops
                        // only the local pick, and removePhoto false keeps the server photo.
                        agentProfileActivity.selectedPhoto = null;
                        agentProfileActivity.removePhoto = false;
                    } else {
                        agentProfileActivity.selectedPhoto = null;
                        // With no local pick, the shown photo can only be the server one, so
                        // removePhoto becomes true only when hasRemotePhoto is true and the next
                        // save asks to delete it.
                        agentProfileActivity.removePhoto = agentProfileActivity.hasRemotePhoto;
                    }
                    // Runs after both fields are set, so the preview matches the new state.
                    agentProfileActivity.updatePhotoPreview();
                } else {
                    agentProfileActivity.imagePickerLauncher.launch("image/*");
                }
                break;
            default:
                // Each binding read throws through Intrinsics while binding is still null; the
                // throw null after it is never reached.
                RegisterDeviceBinding registerDeviceBinding = agentProfileActivity.binding;
                if (registerDeviceBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                Editable text = ((TextInputEditText) registerDeviceBinding.firstNameInput).getText();
                String firstName = text != null ? text.toString() : null;
                // A null Editable becomes an empty string, so the blank check below rejects it.
                if (firstName == null) {
                    firstName = "";
                }

                RegisterDeviceBinding registerDeviceBinding2 = agentProfileActivity.binding;
                if (registerDeviceBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                Editable text2 = ((TextInputEditText) registerDeviceBinding2.lastNameInput).getText();
                String lastName = text2 != null ? text2.toString() : null;
                if (lastName == null) {
                    lastName = "";
                }

                AgentProfileResponse agentProfileResponse = agentProfileActivity.profile;
                String email = null;
                // The profile e-mail wins when it is present and not blank, so the typed e-mail is
                // read only otherwise; a profile e-mail of only spaces counts as missing.
                String profileEmail = agentProfileResponse != null ? agentProfileResponse.getEmail() : null;
                if (profileEmail != null && !StringsKt.isBlank(profileEmail)) {
                    email = profileEmail;
                }

                // Fall back to the typed e-mail when the profile has none
                if (email == null) {
                    RegisterDeviceBinding registerDeviceBinding3 = agentProfileActivity.binding;
                    if (registerDeviceBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text3 = ((TextInputEditText) registerDeviceBinding3.emailInput).getText();
                    email = text3 != null ? text3.toString() : null;
                    if (email == null) {
                        email = "";
                    }
                }

                // All three values must be non-blank; any blank one shows a short toast and
                // nothing is sent.
                if (StringsKt.isBlank(firstName) || StringsKt.isBlank(lastName) || StringsKt.isBlank(email)) {
                    Toast.makeText(agentProfileActivity, R.string.profile_required_fields, 0).show();
                    break;
                } else {
                    // The phone is not read from the form; it comes from the loaded profile, or an
                    // empty string when the profile or its phone is null, and the photo fields are
                    // passed as they stand.
                    String phone = agentProfileResponse != null ? agentProfileResponse.getPhone() : null;
                    ((AgentProfileViewModel) agentProfileActivity.viewModelLazy.getValue()).saveProfile(firstName, lastName, email, phone == null ? "" : phone, agentProfileActivity.selectedPhoto, agentProfileActivity.removePhoto);
                    break;
                }
        }
    }
}
