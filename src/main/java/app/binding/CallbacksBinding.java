// Generated-style view binding for the list screens built as a toolbar over a pull-to-refresh
// list with an empty text and a loading spinner: layout/activity_pending_dispositions.xml. bind
// looks the views up by id, so another layout with the same ids can share this binding; progress
// names the same spinner as loadingView.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.quadetec.mobilego.R;

public final class CallbacksBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialToolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View progress;

  private CallbacksBinding(@NonNull View rootView, @Nullable MaterialToolbar toolbar, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull TextView tvEmpty, @NonNull View loadingView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.loadingView = loadingView;
    this.progress = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CallbacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallbacksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pending_dispositions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallbacksBinding bind(@NonNull View rootView) {
    int id = R.id.swipeRefresh;
    SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
    if (swipeRefresh != null) {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
        id = R.id.tvEmpty;
        TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvEmpty != null) {
          id = R.id.loadingView;
          View loadingView = ViewBindings.findChildViewById(rootView, id);
          if (loadingView != null) {
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            return new CallbacksBinding(rootView, toolbar, swipeRefresh, recyclerView, tvEmpty, loadingView);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
