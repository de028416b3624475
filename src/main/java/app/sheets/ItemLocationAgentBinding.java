// Generated-style view binding for layout/bottom_sheet_location_calls.xml.
package app.sheets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quadetec.mobilego.R;

public final class ItemLocationAgentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEsc;

  @NonNull
  public final RecyclerView recyclerCalls;

  @NonNull
  public final TextView tvCallsSub;

  public ItemLocationAgentBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEsc, @NonNull RecyclerView recyclerCalls, @NonNull TextView tvCallsSub) {
    this.rootView = rootView;
    this.btnEsc = btnEsc;
    this.recyclerCalls = recyclerCalls;
    this.tvCallsSub = tvCallsSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_location_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationAgentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEsc;
      TextView btnEsc = ViewBindings.findChildViewById(rootView, id);
      if (btnEsc == null) {
        break missingId;
      }

      id = R.id.recyclerCalls;
      RecyclerView recyclerCalls = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCalls == null) {
        break missingId;
      }

      id = R.id.tvCallsSub;
      TextView tvCallsSub = ViewBindings.findChildViewById(rootView, id);
      if (tvCallsSub == null) {
        break missingId;
      }

      return new ItemLocationAgentBinding((LinearLayout) rootView, btnEsc, recyclerCalls, tvCallsSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
