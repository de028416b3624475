// Generated-style view binding for layout/activity_leads.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;

public final class ActivityLeadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardLsqHeader;

  @NonNull
  public final RecyclerView recyclerViewLeads;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLsqSummaryCount;

  public ActivityLeadsBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardLsqHeader, @NonNull RecyclerView recyclerViewLeads, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar, @NonNull TextView tvEmpty, @NonNull TextView tvLsqSummaryCount) {
    this.rootView = rootView;
    this.cardLsqHeader = cardLsqHeader;
    this.recyclerViewLeads = recyclerViewLeads;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvLsqSummaryCount = tvLsqSummaryCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_leads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardLsqHeader;
      MaterialCardView cardLsqHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardLsqHeader == null) {
        break missingId;
      }

      id = R.id.recyclerViewLeads;
      RecyclerView recyclerViewLeads = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLeads == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvLsqSummaryCount;
      TextView tvLsqSummaryCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLsqSummaryCount == null) {
        break missingId;
      }

      return new ActivityLeadsBinding((LinearLayout) rootView, cardLsqHeader, recyclerViewLeads, swipeRefresh, toolbar, tvEmpty, tvLsqSummaryCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
