// Generated-style view binding for layout/activity_team.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quadetec.mobilego.R;

public final class ActivityTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView detailsScroll;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView managerText;

  @NonNull
  public final TextView membersCountText;

  @NonNull
  public final RecyclerView membersRecycler;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView teamNameText;

  @NonNull
  public final RecyclerView teamsRecycler;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTeamBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView detailsScroll, @NonNull TextView emptyText, @NonNull TextView managerText, @NonNull TextView membersCountText, @NonNull RecyclerView membersRecycler, @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView teamNameText, @NonNull RecyclerView teamsRecycler, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.detailsScroll = detailsScroll;
    this.emptyText = emptyText;
    this.managerText = managerText;
    this.membersCountText = membersCountText;
    this.membersRecycler = membersRecycler;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.teamNameText = teamNameText;
    this.teamsRecycler = teamsRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detailsScroll;
      NestedScrollView detailsScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailsScroll == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.managerText;
      TextView managerText = ViewBindings.findChildViewById(rootView, id);
      if (managerText == null) {
        break missingId;
      }

      id = R.id.membersCountText;
      TextView membersCountText = ViewBindings.findChildViewById(rootView, id);
      if (membersCountText == null) {
        break missingId;
      }

      id = R.id.membersRecycler;
      RecyclerView membersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (membersRecycler == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.teamNameText;
      TextView teamNameText = ViewBindings.findChildViewById(rootView, id);
      if (teamNameText == null) {
        break missingId;
      }

      id = R.id.teamsRecycler;
      RecyclerView teamsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (teamsRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTeamBinding((LinearLayout) rootView, detailsScroll, emptyText, managerText, membersCountText, membersRecycler, progressBar, swipeRefresh, teamNameText, teamsRecycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
