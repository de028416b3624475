// View binding for layout/activity_breaks_list.xml (the break log screen).
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;

public final class BreaksListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton btnPrevDay;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageButton btnNextDay;

  @NonNull
  public final ImageButton btnPickDate;

  @NonNull
  public final MaterialButton btnToday;

  @NonNull
  public final MaterialButton btnYesterday;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private BreaksListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.btnPrevDay = rootView.findViewById(R.id.btnPrevDay);
    this.dateText = rootView.findViewById(R.id.dateText);
    this.btnNextDay = rootView.findViewById(R.id.btnNextDay);
    this.btnPickDate = rootView.findViewById(R.id.btnPickDate);
    this.btnToday = rootView.findViewById(R.id.btnToday);
    this.btnYesterday = rootView.findViewById(R.id.btnYesterday);
    this.btnRefresh = rootView.findViewById(R.id.btnRefresh);
    this.summaryText = rootView.findViewById(R.id.summaryText);
    this.progressBar = rootView.findViewById(R.id.progressBar);
    this.emptyView = rootView.findViewById(R.id.emptyView);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreaksListBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_breaks_list, null, false);
    return new BreaksListBinding((LinearLayout) root);
  }
}
