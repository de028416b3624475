// Generated-style view binding for layout/activity_dialer.xml: the dialer screen with its toolbar,
// logged-out prompt, follow-up banner, recording upload strip, fragment container and bottom tabs.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadetec.mobilego.R;

public final class ActivityDialerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSettings;

  @NonNull
  public final TextView followUpBanner;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout loginPrompt;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout uploadStatusLayout;

  @NonNull
  public final TextView uploadStatusLabel;

  public ActivityDialerBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNavigation, @NonNull Button btnLogin, @NonNull Button btnSettings, @NonNull TextView followUpBanner, @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout loginPrompt, @NonNull Toolbar toolbar, @NonNull LinearLayout uploadStatusLayout, @NonNull TextView uploadStatusLabel) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnLogin = btnLogin;
    this.btnSettings = btnSettings;
    this.followUpBanner = followUpBanner;
    this.fragmentContainer = fragmentContainer;
    this.loginPrompt = loginPrompt;
    this.toolbar = toolbar;
    this.uploadStatusLayout = uploadStatusLayout;
    this.uploadStatusLabel = uploadStatusLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      Button btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.followUpBanner;
      TextView followUpBanner = ViewBindings.findChildViewById(rootView, id);
      if (followUpBanner == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loginPrompt;
      LinearLayout loginPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginPrompt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uploadStatusLayout;
      LinearLayout uploadStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadStatusLayout == null) {
        break missingId;
      }

      id = R.id.uploadStatusLabel;
      TextView uploadStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (uploadStatusLabel == null) {
        break missingId;
      }

      return new ActivityDialerBinding((LinearLayout) rootView, bottomNavigation, btnLogin, btnSettings, followUpBanner, fragmentContainer, loginPrompt, toolbar, uploadStatusLayout, uploadStatusLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
