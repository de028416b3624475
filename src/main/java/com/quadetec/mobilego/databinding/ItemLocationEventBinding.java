// Generated-style view binding for layout/item_location_event.xml.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quadetec.mobilego.R;

public final class ItemLocationEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCall;

  @NonNull
  public final TextView tvEventMeta;

  @NonNull
  public final TextView tvEventTitle;

  @NonNull
  public final TextView tvWhen;

  public ItemLocationEventBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCall, @NonNull TextView tvEventMeta, @NonNull TextView tvEventTitle, @NonNull TextView tvWhen) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.tvEventMeta = tvEventMeta;
    this.tvEventTitle = tvEventTitle;
    this.tvWhen = tvWhen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCall;
      ImageButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.tvEventMeta;
      TextView tvEventMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvEventMeta == null) {
        break missingId;
      }

      id = R.id.tvEventTitle;
      TextView tvEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEventTitle == null) {
        break missingId;
      }

      id = R.id.tvWhen;
      TextView tvWhen = ViewBindings.findChildViewById(rootView, id);
      if (tvWhen == null) {
        break missingId;
      }

      return new ItemLocationEventBinding((LinearLayout) rootView, btnCall, tvEventMeta, tvEventTitle, tvWhen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
