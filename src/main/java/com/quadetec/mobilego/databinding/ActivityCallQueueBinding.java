// Generated-style view binding for layout/activity_call_queue.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;

public final class ActivityCallQueueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCompleteDisposition;

  @NonNull
  public final MaterialCardView cardPendingDisposition;

  @NonNull
  public final MaterialCardView cardZalraNor;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewCalls;

  @NonNull
  public final RecyclerView recyclerViewZalraNor;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPendingDispositionMessage;

  @NonNull
  public final TextView tvPendingDispositionSection;

  @NonNull
  public final TextView tvZalraNorAgentHint;

  @NonNull
  public final TextView tvZalraNorEmpty;

  @NonNull
  public final TextView tvZalraNorTitle;

  public ActivityCallQueueBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnCompleteDisposition, @NonNull MaterialCardView cardPendingDisposition, @NonNull MaterialCardView cardZalraNor, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewCalls, @NonNull RecyclerView recyclerViewZalraNor, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar, @NonNull TextView tvEmpty, @NonNull TextView tvPendingDispositionMessage, @NonNull TextView tvPendingDispositionSection, @NonNull TextView tvZalraNorAgentHint, @NonNull TextView tvZalraNorEmpty, @NonNull TextView tvZalraNorTitle) {
    this.rootView = rootView;
    this.btnCompleteDisposition = btnCompleteDisposition;
    this.cardPendingDisposition = cardPendingDisposition;
    this.cardZalraNor = cardZalraNor;
    this.progressBar = progressBar;
    this.recyclerViewCalls = recyclerViewCalls;
    this.recyclerViewZalraNor = recyclerViewZalraNor;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvPendingDispositionMessage = tvPendingDispositionMessage;
    this.tvPendingDispositionSection = tvPendingDispositionSection;
    this.tvZalraNorAgentHint = tvZalraNorAgentHint;
    this.tvZalraNorEmpty = tvZalraNorEmpty;
    this.tvZalraNorTitle = tvZalraNorTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallQueueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCompleteDisposition;
      MaterialButton btnCompleteDisposition = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteDisposition == null) {
        break missingId;
      }

      id = R.id.cardPendingDisposition;
      MaterialCardView cardPendingDisposition = ViewBindings.findChildViewById(rootView, id);
      if (cardPendingDisposition == null) {
        break missingId;
      }

      id = R.id.cardZalraNor;
      MaterialCardView cardZalraNor = ViewBindings.findChildViewById(rootView, id);
      if (cardZalraNor == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewCalls;
      RecyclerView recyclerViewCalls = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCalls == null) {
        break missingId;
      }

      id = R.id.recyclerViewZalraNor;
      RecyclerView recyclerViewZalraNor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewZalraNor == null) {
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

      id = R.id.tvPendingDispositionMessage;
      TextView tvPendingDispositionMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingDispositionMessage == null) {
        break missingId;
      }

      id = R.id.tvPendingDispositionSection;
      TextView tvPendingDispositionSection = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingDispositionSection == null) {
        break missingId;
      }

      id = R.id.tvZalraNorAgentHint;
      TextView tvZalraNorAgentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvZalraNorAgentHint == null) {
        break missingId;
      }

      id = R.id.tvZalraNorEmpty;
      TextView tvZalraNorEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvZalraNorEmpty == null) {
        break missingId;
      }

      id = R.id.tvZalraNorTitle;
      TextView tvZalraNorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvZalraNorTitle == null) {
        break missingId;
      }

      return new ActivityCallQueueBinding((FrameLayout) rootView, btnCompleteDisposition, cardPendingDisposition, cardZalraNor, progressBar, recyclerViewCalls, recyclerViewZalraNor, swipeRefresh, toolbar, tvEmpty, tvPendingDispositionMessage, tvPendingDispositionSection, tvZalraNorAgentHint, tvZalraNorEmpty, tvZalraNorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
