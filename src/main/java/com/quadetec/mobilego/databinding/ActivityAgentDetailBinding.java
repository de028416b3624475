// Generated-style view binding for layout/activity_agent_detail.xml.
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
import com.quadetec.mobilego.R;

public final class ActivityAgentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agentCallStatus;

  @NonNull
  public final TextView agentEmail;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final TextView agentRole;

  @NonNull
  public final TextView agentStatus;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAgentDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView agentCallStatus, @NonNull TextView agentEmail, @NonNull TextView agentName, @NonNull TextView agentRole, @NonNull TextView agentStatus, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.agentCallStatus = agentCallStatus;
    this.agentEmail = agentEmail;
    this.agentName = agentName;
    this.agentRole = agentRole;
    this.agentStatus = agentStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_agent_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgentDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.agentCallStatus;
      TextView agentCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (agentCallStatus == null) {
        break missingId;
      }

      id = R.id.agentEmail;
      TextView agentEmail = ViewBindings.findChildViewById(rootView, id);
      if (agentEmail == null) {
        break missingId;
      }

      id = R.id.agentName;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.agentRole;
      TextView agentRole = ViewBindings.findChildViewById(rootView, id);
      if (agentRole == null) {
        break missingId;
      }

      id = R.id.agentStatus;
      TextView agentStatus = ViewBindings.findChildViewById(rootView, id);
      if (agentStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAgentDetailBinding((LinearLayout) rootView, agentCallStatus, agentEmail, agentName, agentRole, agentStatus, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
