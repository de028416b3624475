// Generated-style view binding for layout/activity_dashboard_home.xml, the dashboard that
// DashboardActivity shows (drawer, top bar, clock-in and break controls, call counts, tiles,
// offline-meeting recorder, bottom bar). The root is the DrawerLayout, also kept as drawerLayout.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.quadetec.mobilego.R;
import de.hdodenhof.circleimageview.CircleImageView;

public final class DashboardBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final MaterialButton btnDashboardBreak;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageButton btnNextDay;

  @NonNull
  public final MaterialButton btnPauseResumeRecord;

  @NonNull
  public final ImageButton btnRefreshStats;

  @NonNull
  public final MaterialButton btnStartStopRecord;

  @NonNull
  public final MaterialCardView cardBreaks;

  @NonNull
  public final MaterialCardView cardCallBacks;

  @NonNull
  public final MaterialCardView cardCallLog;

  @NonNull
  public final MaterialCardView cardControlPanelEnd;

  @NonNull
  public final MaterialCardView cardControlPanelStart;

  @NonNull
  public final MaterialCardView cardIxveZo;

  @NonNull
  public final MaterialCardView cardLeads;

  @NonNull
  public final MaterialCardView cardLocation;

  @NonNull
  public final MaterialCardView cardMembers;

  @NonNull
  public final MaterialCardView cardMissedCall;

  @NonNull
  public final MaterialCardView cardMissedIncoming;

  @NonNull
  public final MaterialCardView cardMissedMissed;

  @NonNull
  public final MaterialCardView cardMissedOutgoing;

  @NonNull
  public final MaterialCardView cardOfflineMeeting;

  @NonNull
  public final MaterialCardView cardQueue;

  @NonNull
  public final MaterialCardView cardReminders;

  @NonNull
  public final MaterialCardView cardViewMore;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView ivLeadsTile;

  @NonNull
  public final CircleImageView ivProfilePhoto;

  @NonNull
  public final ImageView ivStatusDot;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvDashboardCallbacks;

  @NonNull
  public final TextView tvDashboardReminders;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvIncoming;

  @NonNull
  public final TextView tvLeadsTile;

  @NonNull
  public final TextView tvMissed;

  @NonNull
  public final TextView tvOfflineStatus;

  @NonNull
  public final TextView tvOutgoing;

  @NonNull
  public final TextView tvProfileInitials;

  @NonNull
  public final TextView tvRecordTimer;

  @NonNull
  public final View vOfflinePulseInner;

  @NonNull
  public final View vOfflinePulseOuter;

  // The names the dashboard's Java helpers use for the same views.
  @NonNull
  public final DrawerLayout drawerRoot;

  @NonNull
  public final BottomNavigationView dashboardBottomNav;

  @NonNull
  public final NestedScrollView dashboardScrollView;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final MaterialButton breakButton;

  @NonNull
  public final ImageButton dateNextButton;

  /** The previous-day button (the Java twin's click action 3). */
  @NonNull
  public final ImageButton btnPrevDay;

  @NonNull
  public final MaterialCardView startSessionButton;

  @NonNull
  public final MaterialCardView endSessionButton;

  @NonNull
  public final TextView tvOfflineTimer;

  public DashboardBinding(@NonNull DrawerLayout rootView, @NonNull BottomNavigationView bottomNav, @NonNull MaterialButton btnDashboardBreak, @NonNull ImageView btnMenu, @NonNull ImageButton btnNextDay, @NonNull MaterialButton btnPauseResumeRecord, @NonNull ImageButton btnRefreshStats, @NonNull MaterialButton btnStartStopRecord, @NonNull MaterialCardView cardBreaks, @NonNull MaterialCardView cardCallBacks, @NonNull MaterialCardView cardCallLog, @NonNull MaterialCardView cardControlPanelEnd, @NonNull MaterialCardView cardControlPanelStart, @NonNull MaterialCardView cardIxveZo, @NonNull MaterialCardView cardLeads, @NonNull MaterialCardView cardLocation, @NonNull MaterialCardView cardMembers, @NonNull MaterialCardView cardMissedCall, @NonNull MaterialCardView cardMissedIncoming, @NonNull MaterialCardView cardMissedMissed, @NonNull MaterialCardView cardMissedOutgoing, @NonNull MaterialCardView cardOfflineMeeting, @NonNull MaterialCardView cardQueue, @NonNull MaterialCardView cardReminders, @NonNull MaterialCardView cardViewMore, @NonNull ImageView ivLeadsTile, @NonNull CircleImageView ivProfilePhoto, @NonNull ImageView ivStatusDot, @NonNull NavigationView navigationView, @NonNull TextView tvCompany, @NonNull TextView tvDashboardCallbacks, @NonNull TextView tvDashboardReminders, @NonNull TextView tvDate, @NonNull TextView tvIncoming, @NonNull TextView tvLeadsTile, @NonNull TextView tvMissed, @NonNull TextView tvOfflineStatus, @NonNull TextView tvOutgoing, @NonNull TextView tvProfileInitials, @NonNull TextView tvRecordTimer, @NonNull View vOfflinePulseInner, @NonNull View vOfflinePulseOuter) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnDashboardBreak = btnDashboardBreak;
    this.btnMenu = btnMenu;
    this.btnNextDay = btnNextDay;
    this.btnPauseResumeRecord = btnPauseResumeRecord;
    this.btnRefreshStats = btnRefreshStats;
    this.btnStartStopRecord = btnStartStopRecord;
    this.cardBreaks = cardBreaks;
    this.cardCallBacks = cardCallBacks;
    this.cardCallLog = cardCallLog;
    this.cardControlPanelEnd = cardControlPanelEnd;
    this.cardControlPanelStart = cardControlPanelStart;
    this.cardIxveZo = cardIxveZo;
    this.cardLeads = cardLeads;
    this.cardLocation = cardLocation;
    this.cardMembers = cardMembers;
    this.cardMissedCall = cardMissedCall;
    this.cardMissedIncoming = cardMissedIncoming;
    this.cardMissedMissed = cardMissedMissed;
    this.cardMissedOutgoing = cardMissedOutgoing;
    this.cardOfflineMeeting = cardOfflineMeeting;
    this.cardQueue = cardQueue;
    this.cardReminders = cardReminders;
    this.cardViewMore = cardViewMore;
    this.drawerLayout = rootView;
    this.ivLeadsTile = ivLeadsTile;
    this.ivProfilePhoto = ivProfilePhoto;
    this.ivStatusDot = ivStatusDot;
    this.navigationView = navigationView;
    this.tvCompany = tvCompany;
    this.tvDashboardCallbacks = tvDashboardCallbacks;
    this.tvDashboardReminders = tvDashboardReminders;
    this.tvDate = tvDate;
    this.tvIncoming = tvIncoming;
    this.tvLeadsTile = tvLeadsTile;
    this.tvMissed = tvMissed;
    this.tvOfflineStatus = tvOfflineStatus;
    this.tvOutgoing = tvOutgoing;
    this.tvProfileInitials = tvProfileInitials;
    this.tvRecordTimer = tvRecordTimer;
    this.vOfflinePulseInner = vOfflinePulseInner;
    this.vOfflinePulseOuter = vOfflinePulseOuter;
    this.drawerRoot = rootView;
    this.dashboardBottomNav = bottomNav;
    this.dashboardScrollView = rootView.findViewById(R.id.dashboardScrollView);
    this.navView = navigationView;
    this.breakButton = btnDashboardBreak;
    this.dateNextButton = btnNextDay;
    this.btnPrevDay = rootView.findViewById(R.id.btnPrevDay);
    this.startSessionButton = cardControlPanelStart;
    this.endSessionButton = cardControlPanelEnd;
    this.tvOfflineTimer = tvRecordTimer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.btnDashboardBreak;
      MaterialButton btnDashboardBreak = ViewBindings.findChildViewById(rootView, id);
      if (btnDashboardBreak == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNextDay;
      ImageButton btnNextDay = ViewBindings.findChildViewById(rootView, id);
      if (btnNextDay == null) {
        break missingId;
      }

      id = R.id.btnPauseResumeRecord;
      MaterialButton btnPauseResumeRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseResumeRecord == null) {
        break missingId;
      }

      id = R.id.btnRefreshStats;
      ImageButton btnRefreshStats = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshStats == null) {
        break missingId;
      }

      id = R.id.btnStartStopRecord;
      MaterialButton btnStartStopRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnStartStopRecord == null) {
        break missingId;
      }

      id = R.id.cardBreaks;
      MaterialCardView cardBreaks = ViewBindings.findChildViewById(rootView, id);
      if (cardBreaks == null) {
        break missingId;
      }

      id = R.id.cardCallBacks;
      MaterialCardView cardCallBacks = ViewBindings.findChildViewById(rootView, id);
      if (cardCallBacks == null) {
        break missingId;
      }

      id = R.id.cardCallLog;
      MaterialCardView cardCallLog = ViewBindings.findChildViewById(rootView, id);
      if (cardCallLog == null) {
        break missingId;
      }

      id = R.id.cardControlPanelEnd;
      MaterialCardView cardControlPanelEnd = ViewBindings.findChildViewById(rootView, id);
      if (cardControlPanelEnd == null) {
        break missingId;
      }

      id = R.id.cardControlPanelStart;
      MaterialCardView cardControlPanelStart = ViewBindings.findChildViewById(rootView, id);
      if (cardControlPanelStart == null) {
        break missingId;
      }

      id = R.id.cardIxveZo;
      MaterialCardView cardIxveZo = ViewBindings.findChildViewById(rootView, id);
      if (cardIxveZo == null) {
        break missingId;
      }

      id = R.id.cardLeads;
      MaterialCardView cardLeads = ViewBindings.findChildViewById(rootView, id);
      if (cardLeads == null) {
        break missingId;
      }

      id = R.id.cardLocation;
      MaterialCardView cardLocation = ViewBindings.findChildViewById(rootView, id);
      if (cardLocation == null) {
        break missingId;
      }

      id = R.id.cardMembers;
      MaterialCardView cardMembers = ViewBindings.findChildViewById(rootView, id);
      if (cardMembers == null) {
        break missingId;
      }

      id = R.id.cardMissedCall;
      MaterialCardView cardMissedCall = ViewBindings.findChildViewById(rootView, id);
      if (cardMissedCall == null) {
        break missingId;
      }

      id = R.id.cardMissedIncoming;
      MaterialCardView cardMissedIncoming = ViewBindings.findChildViewById(rootView, id);
      if (cardMissedIncoming == null) {
        break missingId;
      }

      id = R.id.cardMissedMissed;
      MaterialCardView cardMissedMissed = ViewBindings.findChildViewById(rootView, id);
      if (cardMissedMissed == null) {
        break missingId;
      }

      id = R.id.cardMissedOutgoing;
      MaterialCardView cardMissedOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (cardMissedOutgoing == null) {
        break missingId;
      }

      id = R.id.cardOfflineMeeting;
      MaterialCardView cardOfflineMeeting = ViewBindings.findChildViewById(rootView, id);
      if (cardOfflineMeeting == null) {
        break missingId;
      }

      id = R.id.cardQueue;
      MaterialCardView cardQueue = ViewBindings.findChildViewById(rootView, id);
      if (cardQueue == null) {
        break missingId;
      }

      id = R.id.cardReminders;
      MaterialCardView cardReminders = ViewBindings.findChildViewById(rootView, id);
      if (cardReminders == null) {
        break missingId;
      }

      id = R.id.cardViewMore;
      MaterialCardView cardViewMore = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMore == null) {
        break missingId;
      }

      id = R.id.ivLeadsTile;
      ImageView ivLeadsTile = ViewBindings.findChildViewById(rootView, id);
      if (ivLeadsTile == null) {
        break missingId;
      }

      id = R.id.ivProfilePhoto;
      CircleImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.ivStatusDot;
      ImageView ivStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusDot == null) {
        break missingId;
      }

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.tvCompany;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tvDashboardCallbacks;
      TextView tvDashboardCallbacks = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardCallbacks == null) {
        break missingId;
      }

      id = R.id.tvDashboardReminders;
      TextView tvDashboardReminders = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboardReminders == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvIncoming;
      TextView tvIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvIncoming == null) {
        break missingId;
      }

      id = R.id.tvLeadsTile;
      TextView tvLeadsTile = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadsTile == null) {
        break missingId;
      }

      id = R.id.tvMissed;
      TextView tvMissed = ViewBindings.findChildViewById(rootView, id);
      if (tvMissed == null) {
        break missingId;
      }

      id = R.id.tvOfflineStatus;
      TextView tvOfflineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineStatus == null) {
        break missingId;
      }

      id = R.id.tvOutgoing;
      TextView tvOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvOutgoing == null) {
        break missingId;
      }

      id = R.id.tvProfileInitials;
      TextView tvProfileInitials = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileInitials == null) {
        break missingId;
      }

      id = R.id.tvRecordTimer;
      TextView tvRecordTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTimer == null) {
        break missingId;
      }

      id = R.id.vOfflinePulseInner;
      View vOfflinePulseInner = ViewBindings.findChildViewById(rootView, id);
      if (vOfflinePulseInner == null) {
        break missingId;
      }

      id = R.id.vOfflinePulseOuter;
      View vOfflinePulseOuter = ViewBindings.findChildViewById(rootView, id);
      if (vOfflinePulseOuter == null) {
        break missingId;
      }

      return new DashboardBinding((DrawerLayout) rootView, bottomNav, btnDashboardBreak, btnMenu, btnNextDay, btnPauseResumeRecord, btnRefreshStats, btnStartStopRecord, cardBreaks, cardCallBacks, cardCallLog, cardControlPanelEnd, cardControlPanelStart, cardIxveZo, cardLeads, cardLocation, cardMembers, cardMissedCall, cardMissedIncoming, cardMissedMissed, cardMissedOutgoing, cardOfflineMeeting, cardQueue, cardReminders, cardViewMore, ivLeadsTile, ivProfilePhoto, ivStatusDot, navigationView, tvCompany, tvDashboardCallbacks, tvDashboardReminders, tvDate, tvIncoming, tvLeadsTile, tvMissed, tvOfflineStatus, tvOutgoing, tvProfileInitials, tvRecordTimer, vOfflinePulseInner, vOfflinePulseOuter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
