// Generated-style view binding for layout/fragment_dialer.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn0;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final Button btn4;

  @NonNull
  public final Button btn5;

  @NonNull
  public final Button btn6;

  @NonNull
  public final Button btn7;

  @NonNull
  public final Button btn8;

  @NonNull
  public final Button btn9;

  @NonNull
  public final ImageButton btnAddContact;

  @NonNull
  public final ImageButton btnBackspace;

  @NonNull
  public final ImageButton btnCallContact;

  @NonNull
  public final MaterialButton btnCallSim1;

  @NonNull
  public final MaterialButton btnCallSim2;

  @NonNull
  public final Button btnHash;

  @NonNull
  public final Button btnStar;

  @NonNull
  public final CircleImageView contactAvatar;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactNumberDisplay;

  @NonNull
  public final LinearLayout contactRow;

  @NonNull
  public final FrameLayout keypadContainer;

  @NonNull
  public final GridLayout keypadGrid;

  @NonNull
  public final LinearLayout truecallerSearchRow;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvTruecallerSearch;

  public ContactCardBinding(@NonNull LinearLayout rootView, @NonNull Button btn0, @NonNull Button btn1, @NonNull Button btn2, @NonNull Button btn3, @NonNull Button btn4, @NonNull Button btn5, @NonNull Button btn6, @NonNull Button btn7, @NonNull Button btn8, @NonNull Button btn9, @NonNull ImageButton btnAddContact, @NonNull ImageButton btnBackspace, @NonNull ImageButton btnCallContact, @NonNull MaterialButton btnCallSim1, @NonNull MaterialButton btnCallSim2, @NonNull Button btnHash, @NonNull Button btnStar, @NonNull CircleImageView contactAvatar, @NonNull TextView contactName, @NonNull TextView contactNumberDisplay, @NonNull LinearLayout contactRow, @NonNull FrameLayout keypadContainer, @NonNull GridLayout keypadGrid, @NonNull LinearLayout truecallerSearchRow, @NonNull TextView tvPhoneNumber, @NonNull TextView tvTruecallerSearch) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnAddContact = btnAddContact;
    this.btnBackspace = btnBackspace;
    this.btnCallContact = btnCallContact;
    this.btnCallSim1 = btnCallSim1;
    this.btnCallSim2 = btnCallSim2;
    this.btnHash = btnHash;
    this.btnStar = btnStar;
    this.contactAvatar = contactAvatar;
    this.contactName = contactName;
    this.contactNumberDisplay = contactNumberDisplay;
    this.contactRow = contactRow;
    this.keypadContainer = keypadContainer;
    this.keypadGrid = keypadGrid;
    this.truecallerSearchRow = truecallerSearchRow;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvTruecallerSearch = tvTruecallerSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_0;
      Button btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn_1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_4;
      Button btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_5;
      Button btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn_6;
      Button btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn_7;
      Button btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn_8;
      Button btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn_9;
      Button btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btn_add_contact;
      ImageButton btnAddContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContact == null) {
        break missingId;
      }

      id = R.id.btn_backspace;
      ImageButton btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btn_call_contact;
      ImageButton btnCallContact = ViewBindings.findChildViewById(rootView, id);
      if (btnCallContact == null) {
        break missingId;
      }

      id = R.id.btn_call_sim1;
      MaterialButton btnCallSim1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCallSim1 == null) {
        break missingId;
      }

      id = R.id.btn_call_sim2;
      MaterialButton btnCallSim2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCallSim2 == null) {
        break missingId;
      }

      id = R.id.btn_hash;
      Button btnHash = ViewBindings.findChildViewById(rootView, id);
      if (btnHash == null) {
        break missingId;
      }

      id = R.id.btn_star;
      Button btnStar = ViewBindings.findChildViewById(rootView, id);
      if (btnStar == null) {
        break missingId;
      }

      id = R.id.contact_avatar;
      CircleImageView contactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_number_display;
      TextView contactNumberDisplay = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberDisplay == null) {
        break missingId;
      }

      id = R.id.contact_row;
      LinearLayout contactRow = ViewBindings.findChildViewById(rootView, id);
      if (contactRow == null) {
        break missingId;
      }

      id = R.id.keypad_container;
      FrameLayout keypadContainer = ViewBindings.findChildViewById(rootView, id);
      if (keypadContainer == null) {
        break missingId;
      }

      id = R.id.keypad_grid;
      GridLayout keypadGrid = ViewBindings.findChildViewById(rootView, id);
      if (keypadGrid == null) {
        break missingId;
      }

      id = R.id.section_contacts_search;
      LinearLayout sectionContactsSearch = ViewBindings.findChildViewById(rootView, id);
      if (sectionContactsSearch == null) {
        break missingId;
      }

      id = R.id.sim_buttons_container;
      LinearLayout simButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (simButtonsContainer == null) {
        break missingId;
      }

      id = R.id.truecaller_search_row;
      LinearLayout truecallerSearchRow = ViewBindings.findChildViewById(rootView, id);
      if (truecallerSearchRow == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_truecaller_search;
      TextView tvTruecallerSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvTruecallerSearch == null) {
        break missingId;
      }

      return new ContactCardBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnAddContact, btnBackspace, btnCallContact, btnCallSim1, btnCallSim2, btnHash, btnStar, contactAvatar, contactName, contactNumberDisplay, contactRow, keypadContainer, keypadGrid, truecallerSearchRow, tvPhoneNumber, tvTruecallerSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
