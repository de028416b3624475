// Generated-style view binding for layout/activity_contact_edit.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quadetec.mobilego.R;

public final class ContactEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView accountDropdown;

  @NonNull
  public final TextInputLayout accountLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button changePhotoButton;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final Button openContactsAppButton;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView titleText;

  private ContactEditBinding(@NonNull LinearLayout rootView, @NonNull AutoCompleteTextView accountDropdown, @NonNull TextInputLayout accountLayout, @NonNull ImageButton backButton, @NonNull Button cancelButton, @NonNull Button changePhotoButton, @NonNull TextInputEditText nameInput, @NonNull Button openContactsAppButton, @NonNull TextInputEditText phoneInput, @NonNull ImageView photoImage, @NonNull MaterialButton saveButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.accountDropdown = accountDropdown;
    this.accountLayout = accountLayout;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.changePhotoButton = changePhotoButton;
    this.nameInput = nameInput;
    this.openContactsAppButton = openContactsAppButton;
    this.phoneInput = phoneInput;
    this.photoImage = photoImage;
    this.saveButton = saveButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountDropdown;
      AutoCompleteTextView accountDropdown = ViewBindings.findChildViewById(rootView, id);
      if (accountDropdown == null) {
        break missingId;
      }

      id = R.id.accountLayout;
      TextInputLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.changePhotoButton;
      Button changePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (changePhotoButton == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.openContactsAppButton;
      Button openContactsAppButton = ViewBindings.findChildViewById(rootView, id);
      if (openContactsAppButton == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ContactEditBinding((LinearLayout) rootView, accountDropdown, accountLayout, backButton, cancelButton, changePhotoButton, nameInput, openContactsAppButton, phoneInput, photoImage, saveButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
