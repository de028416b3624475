// Generated-style view binding for layout/activity_register_device.xml.
package app.shared;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;

public final class RegisterDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText authCodeInput;

  @NonNull
  public final TextInputEditText deviceNameInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton scanQrButton;

  @NonNull
  public final ChipGroup simChipGroup;

  @NonNull
  public final MaterialButton submitButton;

  public RegisterDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText authCodeInput, @NonNull TextInputEditText deviceNameInput, @NonNull TextInputEditText emailInput, @NonNull TextInputEditText passwordInput, @NonNull TextInputEditText phoneNumberInput, @NonNull ProgressBar progress, @NonNull MaterialButton scanQrButton, @NonNull ChipGroup simChipGroup, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.authCodeInput = authCodeInput;
    this.deviceNameInput = deviceNameInput;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.phoneNumberInput = phoneNumberInput;
    this.progress = progress;
    this.scanQrButton = scanQrButton;
    this.simChipGroup = simChipGroup;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.authCodeInput;
      TextInputEditText authCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (authCodeInput == null) {
        break missingId;
      }

      id = R.id.deviceNameInput;
      TextInputEditText deviceNameInput = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.phoneNumberInput;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scanQrButton;
      MaterialButton scanQrButton = ViewBindings.findChildViewById(rootView, id);
      if (scanQrButton == null) {
        break missingId;
      }

      id = R.id.simChipGroup;
      ChipGroup simChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (simChipGroup == null) {
        break missingId;
      }

      id = R.id.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new RegisterDeviceBinding((LinearLayout) rootView, authCodeInput, deviceNameInput, emailInput, passwordInput, phoneNumberInput, progress, scanQrButton, simChipGroup, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // ---- Agent profile (layout/activity_agent_profile.xml) ----
  // The profile screen shares this binding class: inflateProfile fills emailInput, progress and
  // submitButton above and the views below from its own layout, and leaves the device
  // registration fields null; bind leaves these null.

  @Nullable
  public View toolbar;

  @Nullable
  public View progressBar;

  @Nullable
  public View firstNameInput;

  @Nullable
  public View lastNameInput;

  @Nullable
  public TextView phoneText;

  @Nullable
  public ImageView avatarImage;

  @Nullable
  public TextView avatarInitials;

  @Nullable
  public View changePhotoButton;

  @Nullable
  public View removePhotoButton;

  @NonNull
  public static RegisterDeviceBinding inflateProfile(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_agent_profile, null, false);
    return bindProfile(root);
  }

  @NonNull
  public static RegisterDeviceBinding bindProfile(@NonNull View rootView) {
    int[] ids = {R.id.toolbar, R.id.progressBar, R.id.firstNameInput, R.id.lastNameInput,
        R.id.profileEmailInput, R.id.phoneText, R.id.avatarImage, R.id.avatarInitials,
        R.id.changePhotoButton, R.id.removePhotoButton, R.id.saveProfileButton};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    RegisterDeviceBinding binding = new RegisterDeviceBinding((LinearLayout) rootView, null, null,
        (TextInputEditText) views[4], null, null, (ProgressBar) views[1], null, null, (MaterialButton) views[10]);
    binding.toolbar = views[0];
    binding.progressBar = views[1];
    binding.firstNameInput = views[2];
    binding.lastNameInput = views[3];
    binding.phoneText = (TextView) views[5];
    binding.avatarImage = (ImageView) views[6];
    binding.avatarInitials = (TextView) views[7];
    binding.changePhotoButton = views[8];
    binding.removePhotoButton = views[9];
    return binding;
  }
}
