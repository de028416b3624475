// Generated-style view binding for layout/activity_call_history_hub.xml: the hub's stat lines,
// the PCA and engage summary lines and one button per destination, under a pull-to-refresh.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quadetec.mobilego.R;

public final class CallHistoryHubBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Button btnHubBack;

  @NonNull
  public final TextView tvHubCallsToday;

  @NonNull
  public final TextView tvHubTalkTime;

  @NonNull
  public final TextView tvHubMissed;

  @NonNull
  public final TextView tvHubIncoming;

  @NonNull
  public final TextView tvHubOutgoing;

  @NonNull
  public final TextView tvHubAssignedLeads;

  @NonNull
  public final TextView tvHubCallbacksCount;

  @NonNull
  public final TextView tvHubRemindersCount;

  @NonNull
  public final TextView tvHubPendingQueue;

  @NonNull
  public final TextView tvHubAlertsCount;

  @NonNull
  public final TextView pcaSummaryText;

  @NonNull
  public final TextView engageSummaryText;

  @NonNull
  public final Button btnHubSolleTor;

  @NonNull
  public final Button btnHubZalraNor;

  @NonNull
  public final Button btnHubLeads;

  @NonNull
  public final Button btnHubCallbacks;

  @NonNull
  public final Button btnHubReminders;

  @NonNull
  public final Button btnHubCallQueue;

  @NonNull
  public final Button btnHubCallbacksToday;

  @NonNull
  public final Button btnHubAlerts;

  @NonNull
  public final Button btnHubPca;

  @NonNull
  public final Button btnHubEngage;

  @NonNull
  public final Button btnHubDashboard;

  private CallHistoryHubBinding(@NonNull View rootView, @NonNull View[] views) {
    this.rootView = rootView;
    this.swipeRefresh = (SwipeRefreshLayout) views[0];
    this.btnHubBack = (Button) views[1];
    this.tvHubCallsToday = (TextView) views[2];
    this.tvHubTalkTime = (TextView) views[3];
    this.tvHubMissed = (TextView) views[4];
    this.tvHubIncoming = (TextView) views[5];
    this.tvHubOutgoing = (TextView) views[6];
    this.tvHubAssignedLeads = (TextView) views[7];
    this.tvHubCallbacksCount = (TextView) views[8];
    this.tvHubRemindersCount = (TextView) views[9];
    this.tvHubPendingQueue = (TextView) views[10];
    this.tvHubAlertsCount = (TextView) views[11];
    this.pcaSummaryText = (TextView) views[12];
    this.engageSummaryText = (TextView) views[13];
    this.btnHubSolleTor = (Button) views[14];
    this.btnHubZalraNor = (Button) views[15];
    this.btnHubLeads = (Button) views[16];
    this.btnHubCallbacks = (Button) views[17];
    this.btnHubReminders = (Button) views[18];
    this.btnHubCallQueue = (Button) views[19];
    this.btnHubCallbacksToday = (Button) views[20];
    this.btnHubAlerts = (Button) views[21];
    this.btnHubPca = (Button) views[22];
    this.btnHubEngage = (Button) views[23];
    this.btnHubDashboard = (Button) views[24];
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CallHistoryHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallHistoryHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call_history_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view is required; the first id the layout lacks is named in the exception. */
  @NonNull
  public static CallHistoryHubBinding bind(@NonNull View rootView) {
    int[] ids = {
        R.id.swipeRefresh, R.id.btnHubBack,
        R.id.tvHubCallsToday, R.id.tvHubTalkTime, R.id.tvHubMissed, R.id.tvHubIncoming, R.id.tvHubOutgoing, R.id.tvHubAssignedLeads, R.id.tvHubCallbacksCount, R.id.tvHubRemindersCount, R.id.tvHubPendingQueue, R.id.tvHubAlertsCount, R.id.pcaSummaryText, R.id.engageSummaryText, R.id.btnHubSolleTor, R.id.btnHubZalraNor, R.id.btnHubLeads, R.id.btnHubCallbacks, R.id.btnHubReminders, R.id.btnHubCallQueue, R.id.btnHubCallbacksToday, R.id.btnHubAlerts, R.id.btnHubPca, R.id.btnHubEngage, R.id.btnHubDashboard};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new CallHistoryHubBinding(rootView, views);
  }
}
