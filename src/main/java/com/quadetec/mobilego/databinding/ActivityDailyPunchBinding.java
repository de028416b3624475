// Generated-style view binding for layout/activity_daily_punch.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;

public final class ActivityDailyPunchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEndSession;

  @NonNull
  public final ImageButton btnNextDay;

  @NonNull
  public final ImageButton btnPickDate;

  @NonNull
  public final MaterialButton btnPresetToday;

  @NonNull
  public final MaterialButton btnPresetYesterday;

  @NonNull
  public final ImageButton btnPrevDay;

  @NonNull
  public final MaterialButton btnStartSession;

  @NonNull
  public final ProgressBar progressPunch;

  @NonNull
  public final RecyclerView recyclerViewPunches;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDayTotal;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPunchSummary;

  @NonNull
  public final TextView tvSelectedDate;

  @NonNull
  public final TextView tvSessionDuration;

  @NonNull
  public final TextView tvSessionStatus;

  @NonNull
  public final TextView tvStatusBadge;

  @NonNull
  public final TextView tvTimerLabel;

  @NonNull
  public final TextView tvYesterdayTotal;

  public ActivityDailyPunchBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnEndSession, @NonNull ImageButton btnNextDay, @NonNull ImageButton btnPickDate, @NonNull MaterialButton btnPresetToday, @NonNull MaterialButton btnPresetYesterday, @NonNull ImageButton btnPrevDay, @NonNull MaterialButton btnStartSession, @NonNull ProgressBar progressPunch, @NonNull RecyclerView recyclerViewPunches, @NonNull Toolbar toolbar, @NonNull TextView tvDayTotal, @NonNull TextView tvEmpty, @NonNull TextView tvPunchSummary, @NonNull TextView tvSelectedDate, @NonNull TextView tvSessionDuration, @NonNull TextView tvSessionStatus, @NonNull TextView tvStatusBadge, @NonNull TextView tvTimerLabel, @NonNull TextView tvYesterdayTotal) {
    this.rootView = rootView;
    this.btnEndSession = btnEndSession;
    this.btnNextDay = btnNextDay;
    this.btnPickDate = btnPickDate;
    this.btnPresetToday = btnPresetToday;
    this.btnPresetYesterday = btnPresetYesterday;
    this.btnPrevDay = btnPrevDay;
    this.btnStartSession = btnStartSession;
    this.progressPunch = progressPunch;
    this.recyclerViewPunches = recyclerViewPunches;
    this.toolbar = toolbar;
    this.tvDayTotal = tvDayTotal;
    this.tvEmpty = tvEmpty;
    this.tvPunchSummary = tvPunchSummary;
    this.tvSelectedDate = tvSelectedDate;
    this.tvSessionDuration = tvSessionDuration;
    this.tvSessionStatus = tvSessionStatus;
    this.tvStatusBadge = tvStatusBadge;
    this.tvTimerLabel = tvTimerLabel;
    this.tvYesterdayTotal = tvYesterdayTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailyPunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailyPunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_daily_punch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailyPunchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEndSession;
      MaterialButton btnEndSession = ViewBindings.findChildViewById(rootView, id);
      if (btnEndSession == null) {
        break missingId;
      }

      id = R.id.btnNextDay;
      ImageButton btnNextDay = ViewBindings.findChildViewById(rootView, id);
      if (btnNextDay == null) {
        break missingId;
      }

      id = R.id.btnPickDate;
      ImageButton btnPickDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDate == null) {
        break missingId;
      }

      id = R.id.btnPresetToday;
      MaterialButton btnPresetToday = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetToday == null) {
        break missingId;
      }

      id = R.id.btnPresetYesterday;
      MaterialButton btnPresetYesterday = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetYesterday == null) {
        break missingId;
      }

      id = R.id.btnPrevDay;
      ImageButton btnPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevDay == null) {
        break missingId;
      }

      id = R.id.btnStartSession;
      MaterialButton btnStartSession = ViewBindings.findChildViewById(rootView, id);
      if (btnStartSession == null) {
        break missingId;
      }

      id = R.id.progressPunch;
      ProgressBar progressPunch = ViewBindings.findChildViewById(rootView, id);
      if (progressPunch == null) {
        break missingId;
      }

      id = R.id.recyclerViewPunches;
      RecyclerView recyclerViewPunches = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPunches == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDayTotal;
      TextView tvDayTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTotal == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPunchSummary;
      TextView tvPunchSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvPunchSummary == null) {
        break missingId;
      }

      id = R.id.tvSelectedDate;
      TextView tvSelectedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDate == null) {
        break missingId;
      }

      id = R.id.tvSessionDuration;
      TextView tvSessionDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionDuration == null) {
        break missingId;
      }

      id = R.id.tvSessionStatus;
      TextView tvSessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionStatus == null) {
        break missingId;
      }

      id = R.id.tvStatusBadge;
      TextView tvStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBadge == null) {
        break missingId;
      }

      id = R.id.tvTimerLabel;
      TextView tvTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerLabel == null) {
        break missingId;
      }

      id = R.id.tvYesterdayTotal;
      TextView tvYesterdayTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterdayTotal == null) {
        break missingId;
      }

      return new ActivityDailyPunchBinding((LinearLayout) rootView, btnEndSession, btnNextDay, btnPickDate, btnPresetToday, btnPresetYesterday, btnPrevDay, btnStartSession, progressPunch, recyclerViewPunches, toolbar, tvDayTotal, tvEmpty, tvPunchSummary, tvSelectedDate, tvSessionDuration, tvSessionStatus, tvStatusBadge, tvTimerLabel, tvYesterdayTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
