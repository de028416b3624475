// Generated-style view binding for layout/activity_disposition.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.quadetec.mobilego.R;

public final class ActivityDispositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnScheduleFollowUp;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextView callEndedAtText;

  @NonNull
  public final LinearLayout callerInfoLayout;

  @NonNull
  public final TextView callerNameText;

  @NonNull
  public final TextView callerNumberText;

  @NonNull
  public final LinearLayout containerFormFields;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMessage;

  public ActivityDispositionBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnScheduleFollowUp, @NonNull MaterialButton btnSubmit, @NonNull TextView callEndedAtText, @NonNull LinearLayout callerInfoLayout, @NonNull TextView callerNameText, @NonNull TextView callerNumberText, @NonNull LinearLayout containerFormFields, @NonNull LinearProgressIndicator progressBar, @NonNull Toolbar toolbar, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnScheduleFollowUp = btnScheduleFollowUp;
    this.btnSubmit = btnSubmit;
    this.callEndedAtText = callEndedAtText;
    this.callerInfoLayout = callerInfoLayout;
    this.callerNameText = callerNameText;
    this.callerNumberText = callerNumberText;
    this.containerFormFields = containerFormFields;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDispositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDispositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_disposition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDispositionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnScheduleFollowUp;
      MaterialButton btnScheduleFollowUp = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleFollowUp == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.callEndedAtText;
      TextView callEndedAtText = ViewBindings.findChildViewById(rootView, id);
      if (callEndedAtText == null) {
        break missingId;
      }

      id = R.id.callerInfoLayout;
      LinearLayout callerInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (callerInfoLayout == null) {
        break missingId;
      }

      id = R.id.callerNameText;
      TextView callerNameText = ViewBindings.findChildViewById(rootView, id);
      if (callerNameText == null) {
        break missingId;
      }

      id = R.id.callerNumberText;
      TextView callerNumberText = ViewBindings.findChildViewById(rootView, id);
      if (callerNumberText == null) {
        break missingId;
      }

      id = R.id.containerFormFields;
      LinearLayout containerFormFields = ViewBindings.findChildViewById(rootView, id);
      if (containerFormFields == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ActivityDispositionBinding((LinearLayout) rootView, btnScheduleFollowUp, btnSubmit, callEndedAtText, callerInfoLayout, callerNameText, callerNumberText, containerFormFields, progressBar, toolbar, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
