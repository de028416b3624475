// Generated-style view binding for layout/activity_sim_registration.xml.
// The SIM registration helpers in ixvezo/ (IxveZoCallback, IxveZoClickListener,
// IxveZoResultHandler) were written against the binding that R8 merged for several form screens
// (app.binding.FormBinding) and reach these views under that class's field names; the fields in
// the second block below name the same views under those names.
package com.quadetec.mobilego.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;

public final class ActivitySimRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRefreshSimInfo;

  @NonNull
  public final MaterialButton btnRegisterSim;

  @NonNull
  public final MaterialButton btnRequestSimChange;

  @NonNull
  public final MaterialButton btnScanQr;

  @NonNull
  public final MaterialButton btnVerifySim;

  @NonNull
  public final ChipGroup chipGroupSimSlot;

  @NonNull
  public final TextInputEditText etChangeReason;

  @NonNull
  public final TextInputEditText etSimNumber;

  @NonNull
  public final LinearLayout layoutCurrentSim;

  @NonNull
  public final LinearLayout layoutNewSim;

  @NonNull
  public final LinearLayout layoutSimChange;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAgentName;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvCarrierName;

  @NonNull
  public final TextView tvCurrentSimCarrier;

  @NonNull
  public final TextView tvCurrentSimNumber;

  @NonNull
  public final TextView tvCurrentSimRegistered;

  @NonNull
  public final TextView tvCurrentSimStatus;

  @NonNull
  public final TextView tvCurrentSimVerified;

  @NonNull
  public final TextView tvIccid;

  @NonNull
  public final TextView tvImsi;

  @NonNull
  public final TextView tvRegisteredSimAbsentBanner;

  @NonNull
  public final TextView tvSimSlotHelper;

  @NonNull
  public final TextView tvSimSlotTitle;

  @NonNull
  public final MaterialCardView cardCurrentSim;

  @NonNull
  public final MaterialCardView cardNewSim;

  @NonNull
  public final MaterialCardView cardSimChange;

  @NonNull
  public final TextView tvSimFlowPill;

  @NonNull
  public final TextView tvSimFlowSubtitle;

  @NonNull
  public final TextView tvSimFlowTitle;

  // Merged-form names used by the ixvezo/ helpers, each the view named in its comment.
  @NonNull
  public final MaterialButton cancelButton; // btnRegisterSim: register button

  @NonNull
  public final MaterialButton submitButton; // btnVerifySim: verify button

  @NonNull
  public final MaterialButton deleteButton; // btnRequestSimChange: SIM change request button

  @NonNull
  public final View chipGroup; // chipGroupSimSlot: SIM slot chips

  @NonNull
  public final View emailInput; // etSimNumber: SIM number input

  @NonNull
  public final View nameInput; // etChangeReason: change reason input

  @NonNull
  public final LinearLayout formContainer; // layoutNewSim: new-SIM form

  @NonNull
  public final MaterialCardView secondCard; // cardCurrentSim: registered SIM card

  @NonNull
  public final View bottomPanel; // cardNewSim: new-SIM card

  @NonNull
  public final View panel; // cardSimChange: SIM change card

  @NonNull
  public final TextView dropdownThree; // tvCurrentSimNumber: registered number

  @NonNull
  public final View divider; // tvCurrentSimStatus: registered status

  @NonNull
  public final TextView dropdownTwo; // tvCurrentSimCarrier: registered carrier

  @NonNull
  public final TextView dropdownFour; // tvCurrentSimRegistered: registration date

  @NonNull
  public final View phoneInput; // tvCurrentSimVerified: last verification

  @NonNull
  public final TextView cityInput; // tvSimFlowPill: flow pill

  @NonNull
  public final TextView zipInput; // tvSimFlowTitle: form title

  @NonNull
  public final TextView stateInput; // tvSimFlowSubtitle: form subtitle

  @NonNull
  public final View addressInput; // tvRegisteredSimAbsentBanner: banner

  public ActivitySimRegistrationBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRefreshSimInfo, @NonNull MaterialButton btnRegisterSim, @NonNull MaterialButton btnRequestSimChange, @NonNull MaterialButton btnScanQr, @NonNull MaterialButton btnVerifySim, @NonNull ChipGroup chipGroupSimSlot, @NonNull TextInputEditText etChangeReason, @NonNull TextInputEditText etSimNumber, @NonNull LinearLayout layoutCurrentSim, @NonNull LinearLayout layoutNewSim, @NonNull LinearLayout layoutSimChange, @NonNull Toolbar toolbar, @NonNull TextView tvAgentName, @NonNull TextView tvAppVersion, @NonNull TextView tvCarrierName, @NonNull TextView tvCurrentSimCarrier, @NonNull TextView tvCurrentSimNumber, @NonNull TextView tvCurrentSimRegistered, @NonNull TextView tvCurrentSimStatus, @NonNull TextView tvCurrentSimVerified, @NonNull TextView tvIccid, @NonNull TextView tvImsi, @NonNull TextView tvRegisteredSimAbsentBanner, @NonNull TextView tvSimSlotHelper, @NonNull TextView tvSimSlotTitle, @NonNull MaterialCardView cardCurrentSim, @NonNull MaterialCardView cardNewSim, @NonNull MaterialCardView cardSimChange, @NonNull TextView tvSimFlowPill, @NonNull TextView tvSimFlowSubtitle, @NonNull TextView tvSimFlowTitle) {
    this.rootView = rootView;
    this.btnRefreshSimInfo = btnRefreshSimInfo;
    this.btnRegisterSim = btnRegisterSim;
    this.btnRequestSimChange = btnRequestSimChange;
    this.btnScanQr = btnScanQr;
    this.btnVerifySim = btnVerifySim;
    this.chipGroupSimSlot = chipGroupSimSlot;
    this.etChangeReason = etChangeReason;
    this.etSimNumber = etSimNumber;
    this.layoutCurrentSim = layoutCurrentSim;
    this.layoutNewSim = layoutNewSim;
    this.layoutSimChange = layoutSimChange;
    this.toolbar = toolbar;
    this.tvAgentName = tvAgentName;
    this.tvAppVersion = tvAppVersion;
    this.tvCarrierName = tvCarrierName;
    this.tvCurrentSimCarrier = tvCurrentSimCarrier;
    this.tvCurrentSimNumber = tvCurrentSimNumber;
    this.tvCurrentSimRegistered = tvCurrentSimRegistered;
    this.tvCurrentSimStatus = tvCurrentSimStatus;
    this.tvCurrentSimVerified = tvCurrentSimVerified;
    this.tvIccid = tvIccid;
    this.tvImsi = tvImsi;
    this.tvRegisteredSimAbsentBanner = tvRegisteredSimAbsentBanner;
    this.tvSimSlotHelper = tvSimSlotHelper;
    this.tvSimSlotTitle = tvSimSlotTitle;
    this.cardCurrentSim = cardCurrentSim;
    this.cardNewSim = cardNewSim;
    this.cardSimChange = cardSimChange;
    this.tvSimFlowPill = tvSimFlowPill;
    this.tvSimFlowSubtitle = tvSimFlowSubtitle;
    this.tvSimFlowTitle = tvSimFlowTitle;
    this.cancelButton = btnRegisterSim;
    this.submitButton = btnVerifySim;
    this.deleteButton = btnRequestSimChange;
    this.chipGroup = chipGroupSimSlot;
    this.emailInput = etSimNumber;
    this.nameInput = etChangeReason;
    this.formContainer = layoutNewSim;
    this.secondCard = cardCurrentSim;
    this.bottomPanel = cardNewSim;
    this.panel = cardSimChange;
    this.dropdownThree = tvCurrentSimNumber;
    this.divider = tvCurrentSimStatus;
    this.dropdownTwo = tvCurrentSimCarrier;
    this.dropdownFour = tvCurrentSimRegistered;
    this.phoneInput = tvCurrentSimVerified;
    this.cityInput = tvSimFlowPill;
    this.zipInput = tvSimFlowTitle;
    this.stateInput = tvSimFlowSubtitle;
    this.addressInput = tvRegisteredSimAbsentBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sim_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimRegistrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnRefreshSimInfo;
      MaterialButton btnRefreshSimInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshSimInfo == null) {
        break missingId;
      }

      id = R.id.btnRegisterSim;
      MaterialButton btnRegisterSim = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterSim == null) {
        break missingId;
      }

      id = R.id.btnRequestSimChange;
      MaterialButton btnRequestSimChange = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestSimChange == null) {
        break missingId;
      }

      id = R.id.btnScanQr;
      MaterialButton btnScanQr = ViewBindings.findChildViewById(rootView, id);
      if (btnScanQr == null) {
        break missingId;
      }

      id = R.id.btnVerifySim;
      MaterialButton btnVerifySim = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifySim == null) {
        break missingId;
      }

      id = R.id.chipGroupSimSlot;
      ChipGroup chipGroupSimSlot = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSimSlot == null) {
        break missingId;
      }

      id = R.id.etChangeReason;
      TextInputEditText etChangeReason = ViewBindings.findChildViewById(rootView, id);
      if (etChangeReason == null) {
        break missingId;
      }

      id = R.id.etSimNumber;
      TextInputEditText etSimNumber = ViewBindings.findChildViewById(rootView, id);
      if (etSimNumber == null) {
        break missingId;
      }

      id = R.id.layoutCurrentSim;
      LinearLayout layoutCurrentSim = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentSim == null) {
        break missingId;
      }

      id = R.id.layoutNewSim;
      LinearLayout layoutNewSim = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewSim == null) {
        break missingId;
      }

      id = R.id.layoutSimChange;
      LinearLayout layoutSimChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimChange == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAgentName;
      TextView tvAgentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentName == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvCarrierName;
      TextView tvCarrierName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrierName == null) {
        break missingId;
      }

      id = R.id.tvCurrentSimCarrier;
      TextView tvCurrentSimCarrier = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSimCarrier == null) {
        break missingId;
      }

      id = R.id.tvCurrentSimNumber;
      TextView tvCurrentSimNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSimNumber == null) {
        break missingId;
      }

      id = R.id.tvCurrentSimRegistered;
      TextView tvCurrentSimRegistered = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSimRegistered == null) {
        break missingId;
      }

      id = R.id.tvCurrentSimStatus;
      TextView tvCurrentSimStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSimStatus == null) {
        break missingId;
      }

      id = R.id.tvCurrentSimVerified;
      TextView tvCurrentSimVerified = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSimVerified == null) {
        break missingId;
      }

      id = R.id.tvIccid;
      TextView tvIccid = ViewBindings.findChildViewById(rootView, id);
      if (tvIccid == null) {
        break missingId;
      }

      id = R.id.tvImsi;
      TextView tvImsi = ViewBindings.findChildViewById(rootView, id);
      if (tvImsi == null) {
        break missingId;
      }

      id = R.id.tvRegisteredSimAbsentBanner;
      TextView tvRegisteredSimAbsentBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisteredSimAbsentBanner == null) {
        break missingId;
      }

      id = R.id.tvSimSlotHelper;
      TextView tvSimSlotHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvSimSlotHelper == null) {
        break missingId;
      }

      id = R.id.tvSimSlotTitle;
      TextView tvSimSlotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSimSlotTitle == null) {
        break missingId;
      }

      id = R.id.cardCurrentSim;
      MaterialCardView cardCurrentSim = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentSim == null) {
        break missingId;
      }

      id = R.id.cardNewSim;
      MaterialCardView cardNewSim = ViewBindings.findChildViewById(rootView, id);
      if (cardNewSim == null) {
        break missingId;
      }

      id = R.id.cardSimChange;
      MaterialCardView cardSimChange = ViewBindings.findChildViewById(rootView, id);
      if (cardSimChange == null) {
        break missingId;
      }

      id = R.id.tvSimFlowPill;
      TextView tvSimFlowPill = ViewBindings.findChildViewById(rootView, id);
      if (tvSimFlowPill == null) {
        break missingId;
      }

      id = R.id.tvSimFlowSubtitle;
      TextView tvSimFlowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSimFlowSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSimFlowTitle;
      TextView tvSimFlowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSimFlowTitle == null) {
        break missingId;
      }

      return new ActivitySimRegistrationBinding((LinearLayout) rootView, btnRefreshSimInfo, btnRegisterSim, btnRequestSimChange, btnScanQr, btnVerifySim, chipGroupSimSlot, etChangeReason, etSimNumber, layoutCurrentSim, layoutNewSim, layoutSimChange, toolbar, tvAgentName, tvAppVersion, tvCarrierName, tvCurrentSimCarrier, tvCurrentSimNumber, tvCurrentSimRegistered, tvCurrentSimStatus, tvCurrentSimVerified, tvIccid, tvImsi, tvRegisteredSimAbsentBanner, tvSimSlotHelper, tvSimSlotTitle, cardCurrentSim, cardNewSim, cardSimChange, tvSimFlowPill, tvSimFlowSubtitle, tvSimFlowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
