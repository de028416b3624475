// Generated-style view binding for layout/activity_contact.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quadetec.mobilego.R;

public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView avatarLetter;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView callsRecycler;

  @NonNull
  public final TextView contactNameView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final TextView phoneNumberView;

  public ActivityContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull TextView avatarLetter, @NonNull ImageButton backButton, @NonNull RecyclerView callsRecycler, @NonNull TextView contactNameView, @NonNull TextView emptyView, @NonNull ImageButton infoButton, @NonNull TextView phoneNumberView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarLetter = avatarLetter;
    this.backButton = backButton;
    this.callsRecycler = callsRecycler;
    this.contactNameView = contactNameView;
    this.emptyView = emptyView;
    this.infoButton = infoButton;
    this.phoneNumberView = phoneNumberView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatarLetter;
      TextView avatarLetter = ViewBindings.findChildViewById(rootView, id);
      if (avatarLetter == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.callsRecycler;
      RecyclerView callsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (callsRecycler == null) {
        break missingId;
      }

      id = R.id.contactNameView;
      TextView contactNameView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberView;
      TextView phoneNumberView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberView == null) {
        break missingId;
      }

      return new ActivityContactBinding((LinearLayout) rootView, avatarImage, avatarLetter, backButton, callsRecycler, contactNameView, emptyView, infoButton, phoneNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
