// Generated-style view binding for layout/activity_location.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.maps.MapView;
import com.quadetec.mobilego.R;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerAgents;

  @NonNull
  public final RecyclerView recyclerEvents;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMapsUnavailable;

  public ActivityLocationBinding(@NonNull CoordinatorLayout rootView, @NonNull MapView mapView, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerAgents, @NonNull RecyclerView recyclerEvents, @NonNull Toolbar toolbar, @NonNull TextView tvMapsUnavailable) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.recyclerAgents = recyclerAgents;
    this.recyclerEvents = recyclerEvents;
    this.toolbar = toolbar;
    this.tvMapsUnavailable = tvMapsUnavailable;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerAgents;
      RecyclerView recyclerAgents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAgents == null) {
        break missingId;
      }

      id = R.id.recyclerEvents;
      RecyclerView recyclerEvents = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEvents == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMapsUnavailable;
      TextView tvMapsUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvMapsUnavailable == null) {
        break missingId;
      }

      return new ActivityLocationBinding((CoordinatorLayout) rootView, mapView, progressBar, recyclerAgents, recyclerEvents, toolbar, tvMapsUnavailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
