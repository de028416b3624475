// Generated-style view binding for layout/activity_incoming_call.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;

public final class ActivityIncomingCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView btnAcceptCard;

  @NonNull
  public final MaterialButton btnMessage;

  @NonNull
  public final MaterialButton btnReject;

  @NonNull
  public final MaterialButton btnUrgent;

  @NonNull
  public final MaterialButton btnWhatsApp;

  @NonNull
  public final ImageView ivProfilePicture;

  @NonNull
  public final LinearLayout layoutActionButtons;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final View rippleRing1;

  @NonNull
  public final View rippleRing2;

  @NonNull
  public final TextView tvCallerName;

  @NonNull
  public final TextView tvCallerNumber;

  @NonNull
  public final TextView tvCallerSourceChip;

  @NonNull
  public final TextView tvIncomingLabel;

  @NonNull
  public final FrameLayout zoneAccept;

  public ActivityIncomingCallBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView btnAcceptCard, @NonNull MaterialButton btnMessage, @NonNull MaterialButton btnReject, @NonNull MaterialButton btnUrgent, @NonNull MaterialButton btnWhatsApp, @NonNull ImageView ivProfilePicture, @NonNull LinearLayout layoutActionButtons, @NonNull FrameLayout profileContainer, @NonNull View rippleRing1, @NonNull View rippleRing2, @NonNull TextView tvCallerName, @NonNull TextView tvCallerNumber, @NonNull TextView tvCallerSourceChip, @NonNull TextView tvIncomingLabel, @NonNull FrameLayout zoneAccept) {
    this.rootView = rootView;
    this.btnAcceptCard = btnAcceptCard;
    this.btnMessage = btnMessage;
    this.btnReject = btnReject;
    this.btnUrgent = btnUrgent;
    this.btnWhatsApp = btnWhatsApp;
    this.ivProfilePicture = ivProfilePicture;
    this.layoutActionButtons = layoutActionButtons;
    this.profileContainer = profileContainer;
    this.rippleRing1 = rippleRing1;
    this.rippleRing2 = rippleRing2;
    this.tvCallerName = tvCallerName;
    this.tvCallerNumber = tvCallerNumber;
    this.tvCallerSourceChip = tvCallerSourceChip;
    this.tvIncomingLabel = tvIncomingLabel;
    this.zoneAccept = zoneAccept;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomingCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAcceptCard;
      MaterialCardView btnAcceptCard = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptCard == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      MaterialButton btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btnReject;
      MaterialButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.btnUrgent;
      MaterialButton btnUrgent = ViewBindings.findChildViewById(rootView, id);
      if (btnUrgent == null) {
        break missingId;
      }

      id = R.id.btnWhatsApp;
      MaterialButton btnWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsApp == null) {
        break missingId;
      }

      id = R.id.ivProfilePicture;
      ImageView ivProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePicture == null) {
        break missingId;
      }

      id = R.id.layoutActionButtons;
      LinearLayout layoutActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionButtons == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      FrameLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.rippleRing1;
      View rippleRing1 = ViewBindings.findChildViewById(rootView, id);
      if (rippleRing1 == null) {
        break missingId;
      }

      id = R.id.rippleRing2;
      View rippleRing2 = ViewBindings.findChildViewById(rootView, id);
      if (rippleRing2 == null) {
        break missingId;
      }

      id = R.id.tvCallerName;
      TextView tvCallerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallerName == null) {
        break missingId;
      }

      id = R.id.tvCallerNumber;
      TextView tvCallerNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCallerNumber == null) {
        break missingId;
      }

      id = R.id.tvCallerSourceChip;
      TextView tvCallerSourceChip = ViewBindings.findChildViewById(rootView, id);
      if (tvCallerSourceChip == null) {
        break missingId;
      }

      id = R.id.tvIncomingLabel;
      TextView tvIncomingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomingLabel == null) {
        break missingId;
      }

      id = R.id.zoneAccept;
      FrameLayout zoneAccept = ViewBindings.findChildViewById(rootView, id);
      if (zoneAccept == null) {
        break missingId;
      }

      return new ActivityIncomingCallBinding((LinearLayout) rootView, btnAcceptCard, btnMessage, btnReject, btnUrgent, btnWhatsApp, ivProfilePicture, layoutActionButtons, profileContainer, rippleRing1, rippleRing2, tvCallerName, tvCallerNumber, tvCallerSourceChip, tvIncomingLabel, zoneAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
