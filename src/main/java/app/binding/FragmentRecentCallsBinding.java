// Generated-style view binding for layout/fragment_recent_calls.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.quadetec.mobilego.R;

public final class FragmentRecentCallsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AutoCompleteTextView searchField;

  @NonNull
  public final HorizontalScrollView chipScroll;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipIncoming;

  @NonNull
  public final Chip chipOutgoing;

  @NonNull
  public final Chip chipMissed;

  @NonNull
  public final Chip chipPersonal;

  @NonNull
  public final Chip chipOfficial;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView textEmptyState;

  @NonNull
  public final Button btnGrantCallLog;

  public FragmentRecentCallsBinding(@NonNull ConstraintLayout rootView, @NonNull AutoCompleteTextView searchField, @NonNull HorizontalScrollView chipScroll, @NonNull ChipGroup chipGroup, @NonNull Chip chipAll, @NonNull Chip chipIncoming, @NonNull Chip chipOutgoing, @NonNull Chip chipMissed, @NonNull Chip chipPersonal, @NonNull Chip chipOfficial, @NonNull LinearProgressIndicator progressIndicator, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull LinearLayout emptyState, @NonNull TextView textEmptyState, @NonNull Button btnGrantCallLog) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.searchField = searchField;
    this.chipScroll = chipScroll;
    this.chipGroup = chipGroup;
    this.chipAll = chipAll;
    this.chipIncoming = chipIncoming;
    this.chipOutgoing = chipOutgoing;
    this.chipMissed = chipMissed;
    this.chipPersonal = chipPersonal;
    this.chipOfficial = chipOfficial;
    this.progressIndicator = progressIndicator;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.textEmptyState = textEmptyState;
    this.btnGrantCallLog = btnGrantCallLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentCallsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentCallsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentCallsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_field;
      AutoCompleteTextView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.chip_scroll;
      HorizontalScrollView chipScroll = ViewBindings.findChildViewById(rootView, id);
      if (chipScroll == null) {
        break missingId;
      }

      id = R.id.chip_group_filter;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_incoming;
      Chip chipIncoming = ViewBindings.findChildViewById(rootView, id);
      if (chipIncoming == null) {
        break missingId;
      }

      id = R.id.chip_outgoing;
      Chip chipOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (chipOutgoing == null) {
        break missingId;
      }

      id = R.id.chip_missed;
      Chip chipMissed = ViewBindings.findChildViewById(rootView, id);
      if (chipMissed == null) {
        break missingId;
      }

      id = R.id.chip_personal;
      Chip chipPersonal = ViewBindings.findChildViewById(rootView, id);
      if (chipPersonal == null) {
        break missingId;
      }

      id = R.id.chip_official;
      Chip chipOfficial = ViewBindings.findChildViewById(rootView, id);
      if (chipOfficial == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.text_empty_state;
      TextView textEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyState == null) {
        break missingId;
      }

      id = R.id.btn_grant_call_log;
      Button btnGrantCallLog = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantCallLog == null) {
        break missingId;
      }

      return new FragmentRecentCallsBinding((ConstraintLayout) rootView, searchField, chipScroll, chipGroup, chipAll, chipIncoming, chipOutgoing, chipMissed, chipPersonal, chipOfficial, progressIndicator, swipeRefresh, recyclerView, emptyState, textEmptyState, btnGrantCallLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
