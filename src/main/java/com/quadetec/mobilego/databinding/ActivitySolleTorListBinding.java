// Generated-style view binding for layout/activity_solle_tor_list.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quadetec.mobilego.R;

public final class ActivitySolleTorListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabRecordOfflineMeeting;

  @NonNull
  public final RecyclerView rvSolleTor;

  @NonNull
  public final SwipeRefreshLayout swipeSolleTor;

  @NonNull
  public final Toolbar toolbarSolleTor;

  @NonNull
  public final TextView tvLocalCount;

  @NonNull
  public final TextView tvMeetingsCount;

  @NonNull
  public final TextView tvSolleTorEmpty;

  @NonNull
  public final TextView tvWebCount;

  public ActivitySolleTorListBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton fabRecordOfflineMeeting, @NonNull RecyclerView rvSolleTor, @NonNull SwipeRefreshLayout swipeSolleTor, @NonNull Toolbar toolbarSolleTor, @NonNull TextView tvLocalCount, @NonNull TextView tvMeetingsCount, @NonNull TextView tvSolleTorEmpty, @NonNull TextView tvWebCount) {
    this.rootView = rootView;
    this.fabRecordOfflineMeeting = fabRecordOfflineMeeting;
    this.rvSolleTor = rvSolleTor;
    this.swipeSolleTor = swipeSolleTor;
    this.toolbarSolleTor = toolbarSolleTor;
    this.tvLocalCount = tvLocalCount;
    this.tvMeetingsCount = tvMeetingsCount;
    this.tvSolleTorEmpty = tvSolleTorEmpty;
    this.tvWebCount = tvWebCount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolleTorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolleTorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_solle_tor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolleTorListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fabRecordOfflineMeeting;
      FloatingActionButton fabRecordOfflineMeeting = ViewBindings.findChildViewById(rootView, id);
      if (fabRecordOfflineMeeting == null) {
        break missingId;
      }

      id = R.id.rvSolleTor;
      RecyclerView rvSolleTor = ViewBindings.findChildViewById(rootView, id);
      if (rvSolleTor == null) {
        break missingId;
      }

      id = R.id.swipeSolleTor;
      SwipeRefreshLayout swipeSolleTor = ViewBindings.findChildViewById(rootView, id);
      if (swipeSolleTor == null) {
        break missingId;
      }

      id = R.id.toolbarSolleTor;
      Toolbar toolbarSolleTor = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSolleTor == null) {
        break missingId;
      }

      id = R.id.tvLocalCount;
      TextView tvLocalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalCount == null) {
        break missingId;
      }

      id = R.id.tvMeetingsCount;
      TextView tvMeetingsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingsCount == null) {
        break missingId;
      }

      id = R.id.tvSolleTorEmpty;
      TextView tvSolleTorEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSolleTorEmpty == null) {
        break missingId;
      }

      id = R.id.tvWebCount;
      TextView tvWebCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWebCount == null) {
        break missingId;
      }

      return new ActivitySolleTorListBinding((CoordinatorLayout) rootView, fabRecordOfflineMeeting, rvSolleTor, swipeSolleTor, toolbarSolleTor, tvLocalCount, tvMeetingsCount, tvSolleTorEmpty, tvWebCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
