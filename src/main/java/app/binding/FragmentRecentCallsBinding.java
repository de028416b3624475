// Generated-style view binding for layout/fragment_recent_calls.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.quadetec.mobilego.R;

public final class FragmentRecentCallsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip chipAll;

  @NonNull
  public final ChipGroup chipGroupFilter;

  @NonNull
  public final Chip chipIncoming;

  @NonNull
  public final Chip chipMissed;

  @NonNull
  public final Chip chipOfficial;

  @NonNull
  public final Chip chipOutgoing;

  @NonNull
  public final Chip chipPersonal;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentRecentCallsBinding(@NonNull LinearLayout rootView, @NonNull Chip chipAll, @NonNull ChipGroup chipGroupFilter, @NonNull Chip chipIncoming, @NonNull Chip chipMissed, @NonNull Chip chipOfficial, @NonNull Chip chipOutgoing, @NonNull Chip chipPersonal, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipGroupFilter = chipGroupFilter;
    this.chipIncoming = chipIncoming;
    this.chipMissed = chipMissed;
    this.chipOfficial = chipOfficial;
    this.chipOutgoing = chipOutgoing;
    this.chipPersonal = chipPersonal;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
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
      id = R.id.chip_all;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chip_group_filter;
      ChipGroup chipGroupFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilter == null) {
        break missingId;
      }

      id = R.id.chip_incoming;
      Chip chipIncoming = ViewBindings.findChildViewById(rootView, id);
      if (chipIncoming == null) {
        break missingId;
      }

      id = R.id.chip_missed;
      Chip chipMissed = ViewBindings.findChildViewById(rootView, id);
      if (chipMissed == null) {
        break missingId;
      }

      id = R.id.chip_official;
      Chip chipOfficial = ViewBindings.findChildViewById(rootView, id);
      if (chipOfficial == null) {
        break missingId;
      }

      id = R.id.chip_outgoing;
      Chip chipOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (chipOutgoing == null) {
        break missingId;
      }

      id = R.id.chip_personal;
      Chip chipPersonal = ViewBindings.findChildViewById(rootView, id);
      if (chipPersonal == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentRecentCallsBinding((LinearLayout) rootView, chipAll, chipGroupFilter, chipIncoming, chipMissed, chipOfficial, chipOutgoing, chipPersonal, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
