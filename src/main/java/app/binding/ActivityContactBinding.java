// Generated-style view binding for layout/activity_contact.xml. The login and forgot-password
// screens share this binding class: bindLogin and bindForgotPassword fill the form fields below
// from their own layouts and leave the contact-history fields null, and bind leaves the form
// fields null.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quadetec.mobilego.R;

public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView avatarLetter;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView callsRecycler;

  @NonNull
  public final TextView contactNameView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final TextView phoneNumberView;

  /** Login email field; userNameInput names the same view (the biometric fill writes it). */
  @Nullable
  public final View loginEmailField;

  @Nullable
  public final View userNameInput;

  /** Login password field; the biometric fill writes the stored password into it. */
  @Nullable
  public final View userEmailInput;

  /** The forgot-password screen's email field. */
  @Nullable
  public final View emailField;

  /** The form's submit button (log in, or send the reset link). */
  public final View submitButton;

  @Nullable
  public final View progressBar;

  @Nullable
  public final View forgotPasswordLink;

  @Nullable
  public final View biometricButton;

  @Nullable
  public final View qrLoginButton;

  /** Forgot-password screen: progress, error text, the form panel and the success panel with its text. */
  public View progress;

  public TextView tvError;

  public View formLayout;

  public View successLayout;

  public TextView tvSuccess;

  private ActivityContactBinding(@NonNull LinearLayout rootView, @Nullable ImageButton backButton, @Nullable View emailInput, @Nullable View passwordInput, @Nullable View emailField, @NonNull View submitButton, @Nullable View progressBar, @Nullable View forgotPasswordLink, @Nullable View biometricButton, @Nullable View qrLoginButton) {
    this.rootView = rootView;
    this.avatarImage = null;
    this.avatarLetter = null;
    this.backButton = backButton;
    this.callsRecycler = null;
    this.contactNameView = null;
    this.emptyView = null;
    this.infoButton = null;
    this.phoneNumberView = null;
    this.loginEmailField = emailInput;
    this.userNameInput = emailInput;
    this.userEmailInput = passwordInput;
    this.emailField = emailField;
    this.submitButton = submitButton;
    this.progressBar = progressBar;
    this.forgotPasswordLink = forgotPasswordLink;
    this.biometricButton = biometricButton;
    this.qrLoginButton = qrLoginButton;
  }

  public ActivityContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull TextView avatarLetter, @NonNull ImageButton backButton, @NonNull RecyclerView callsRecycler, @NonNull TextView contactNameView, @NonNull TextView emptyView, @NonNull ImageButton infoButton, @NonNull TextView phoneNumberView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarLetter = avatarLetter;
    this.backButton = backButton;
    this.callsRecycler = callsRecycler;
    this.contactNameView = contactNameView;
    this.emptyView = emptyView;
    this.infoButton = infoButton;
    this.phoneNumberView = phoneNumberView;
    this.loginEmailField = null;
    this.userNameInput = null;
    this.userEmailInput = null;
    this.emailField = null;
    this.submitButton = null;
    this.progressBar = null;
    this.forgotPasswordLink = null;
    this.biometricButton = null;
    this.qrLoginButton = null;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatarLetter;
      TextView avatarLetter = ViewBindings.findChildViewById(rootView, id);
      if (avatarLetter == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.callsRecycler;
      RecyclerView callsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (callsRecycler == null) {
        break missingId;
      }

      id = R.id.contactNameView;
      TextView contactNameView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberView;
      TextView phoneNumberView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberView == null) {
        break missingId;
      }

      return new ActivityContactBinding((LinearLayout) rootView, avatarImage, avatarLetter, backButton, callsRecycler, contactNameView, emptyView, infoButton, phoneNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityContactBinding inflateLogin(@NonNull LayoutInflater inflater) {
    return bindLogin(inflater.inflate(R.layout.activity_login, null, false));
  }

  @NonNull
  public static ActivityContactBinding bindLogin(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginEmailInput;
      View email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.loginPasswordInput;
      View password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      View submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.progressLogin;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      View forgot = ViewBindings.findChildViewById(rootView, id);
      if (forgot == null) {
        break missingId;
      }

      id = R.id.btnBiometricLogin;
      View biometric = ViewBindings.findChildViewById(rootView, id);
      if (biometric == null) {
        break missingId;
      }

      id = R.id.btnQrLogin;
      View qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      return new ActivityContactBinding((LinearLayout) rootView, null, email, password, null, submit, progress, forgot, biometric, qr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityContactBinding inflateForgotPassword(@NonNull LayoutInflater inflater) {
    return bindForgotPassword(inflater.inflate(R.layout.activity_forgot_password, null, false));
  }

  @NonNull
  public static ActivityContactBinding bindForgotPassword(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.forgotEmailInput;
      View email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.btnSendResetLink;
      View submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tvBackToLogin;
      View backToLogin = ViewBindings.findChildViewById(rootView, id);
      if (backToLogin == null) {
        break missingId;
      }

      ActivityContactBinding binding = new ActivityContactBinding((LinearLayout) rootView, back, null, null, email, submit, null, backToLogin, null, null);
      binding.progress = rootView.findViewById(R.id.progress);
      binding.tvError = rootView.findViewById(R.id.tvError);
      binding.formLayout = rootView.findViewById(R.id.formLayout);
      binding.successLayout = rootView.findViewById(R.id.successLayout);
      binding.tvSuccess = rootView.findViewById(R.id.tvSuccess);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
