// Generated-style view binding for layout/activity_lead_manage.xml.
// LeadManageActivity, app.leads.LeadManageHandler, app.leads.LeadActionClickListener and
// app.dashboard2.SearchTextWatcher were written against field names of two kinds: the merged-form
// names of app.binding.FormBinding (cancelButton, extraInputTwo, dropdownThree, ...) given in the
// order the activity passes the views, and names after the views' roles (saveButton, nameInput,
// pipelineDropdown, ...). The second block below names the same views under those names.
package com.quadetec.mobilego.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLeadManageBinding implements ViewBinding {
  /** The root view; LeadActionClickListener reads the existing lead id from its tag. */
  @NonNull
  public final CoordinatorLayout root;
  @NonNull
  public final AutoCompleteTextView actFollowUpType;
  @NonNull
  public final AutoCompleteTextView actPipeline;
  @NonNull
  public final AutoCompleteTextView actPriority;
  @NonNull
  public final AutoCompleteTextView actSource;
  @NonNull
  public final AutoCompleteTextView actStage;
  @NonNull
  public final AutoCompleteTextView actStatus;
  @NonNull
  public final MaterialButton btnOpenExistingLead;
  @NonNull
  public final MaterialButton btnSave;
  @NonNull
  public final MaterialButton btnSaveDuplicateNote;
  @NonNull
  public final MaterialButton btnViewLeadActivities;
  @NonNull
  public final MaterialCardView cardCustomFields;
  @NonNull
  public final MaterialCardView cardDuplicatePhone;
  @NonNull
  public final MaterialCardView cardRelatedCall;
  @NonNull
  public final LinearLayout contentForm;
  @NonNull
  public final TextInputEditText etAddress;
  @NonNull
  public final TextInputEditText etCompany;
  @NonNull
  public final TextInputEditText etDuplicateNote;
  @NonNull
  public final TextInputEditText etEmail;
  @NonNull
  public final TextInputEditText etEstimatedValue;
  @NonNull
  public final TextInputEditText etFollowUpAt;
  @NonNull
  public final TextInputEditText etIndustry;
  @NonNull
  public final TextInputEditText etJobTitle;
  @NonNull
  public final TextInputEditText etName;
  @NonNull
  public final TextInputEditText etNotes;
  @NonNull
  public final TextInputEditText etPhone;
  @NonNull
  public final LinearLayout layoutCustomFields;
  @NonNull
  public final ProgressBar progressLoading;
  @NonNull
  public final TextInputLayout tilFollowUpAt;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final TextView tvDuplicateMessage;
  @NonNull
  public final TextView tvLinkedCallSummary;
  // Names used by the callers, each the view named in its comment.
  @NonNull
  public final MaterialButton openExistingLeadButton; // btnOpenExistingLead: open-existing-lead button (duplicate card)
  @NonNull
  public final MaterialButton saveButton; // btnSave: save button
  @NonNull
  public final MaterialButton cancelButton; // btnSave: save button, under the merged-form name the activity uses for it
  @NonNull
  public final MaterialButton deleteButton; // btnSaveDuplicateNote: save-note button of the duplicate card
  @NonNull
  public final MaterialButton saveNoteButton; // btnSaveDuplicateNote: save-note button of the duplicate card
  @NonNull
  public final MaterialButton submitButton; // btnViewLeadActivities: lead activities button
  @NonNull
  public final MaterialCardView bottomPanel; // cardRelatedCall: related-call card
  @NonNull
  public final MaterialCardView relatedCallCard; // cardRelatedCall: related-call card
  @NonNull
  public final MaterialCardView customFieldsSection; // cardCustomFields: custom fields card
  @NonNull
  public final LinearLayout formLayout; // contentForm: form content
  @NonNull
  public final LinearLayout customFieldsContainer; // layoutCustomFields: container of the custom field layouts
  @NonNull
  public final View loadingCard; // progressLoading: loading indicator
  @NonNull
  public final TextInputLayout followUpAtLayout; // tilFollowUpAt: follow-up time layout
  @NonNull
  public final TextView duplicateMessageText; // tvDuplicateMessage: duplicate message
  @NonNull
  public final TextInputEditText nameInput; // etName
  @NonNull
  public final TextInputEditText emailInput; // etEmail
  @NonNull
  public final TextInputEditText companyInput; // etCompany
  @NonNull
  public final TextInputEditText industryInput; // etIndustry
  @NonNull
  public final TextInputEditText jobTitleInput; // etJobTitle
  @NonNull
  public final TextInputEditText addressInput; // etAddress
  @NonNull
  public final TextInputEditText notesInput; // etNotes
  @NonNull
  public final TextInputEditText estimatedValueInput; // etEstimatedValue
  @NonNull
  public final TextInputEditText followUpAtInput; // etFollowUpAt
  @NonNull
  public final TextInputEditText phoneInput; // etPhone
  @NonNull
  public final TextInputEditText extraInputTwo; // etPhone: phone input, under the merged-form name
  @NonNull
  public final TextInputEditText noteInput; // etDuplicateNote: duplicate-card note input
  @NonNull
  public final TextInputEditText duplicateNoteInput; // etDuplicateNote: duplicate-card note input
  @NonNull
  public final AutoCompleteTextView statusDropdown; // actStatus
  @NonNull
  public final AutoCompleteTextView sourceDropdown; // actSource
  @NonNull
  public final AutoCompleteTextView priorityDropdown; // actPriority
  @NonNull
  public final AutoCompleteTextView pipelineDropdown; // actPipeline
  @NonNull
  public final AutoCompleteTextView stageDropdown; // actStage
  @NonNull
  public final AutoCompleteTextView dropdownThree; // actStage: stage dropdown, under the merged-form name
  @NonNull
  public final AutoCompleteTextView followUpTypeDropdown; // actFollowUpType

  public ActivityLeadManageBinding(@NonNull CoordinatorLayout root, @NonNull AutoCompleteTextView actFollowUpType, @NonNull AutoCompleteTextView actPipeline, @NonNull AutoCompleteTextView actPriority, @NonNull AutoCompleteTextView actSource, @NonNull AutoCompleteTextView actStage, @NonNull AutoCompleteTextView actStatus, @NonNull MaterialButton btnOpenExistingLead, @NonNull MaterialButton btnSave, @NonNull MaterialButton btnSaveDuplicateNote, @NonNull MaterialButton btnViewLeadActivities, @NonNull MaterialCardView cardCustomFields, @NonNull MaterialCardView cardDuplicatePhone, @NonNull MaterialCardView cardRelatedCall, @NonNull LinearLayout contentForm, @NonNull TextInputEditText etAddress, @NonNull TextInputEditText etCompany, @NonNull TextInputEditText etDuplicateNote, @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etEstimatedValue, @NonNull TextInputEditText etFollowUpAt, @NonNull TextInputEditText etIndustry, @NonNull TextInputEditText etJobTitle, @NonNull TextInputEditText etName, @NonNull TextInputEditText etNotes, @NonNull TextInputEditText etPhone, @NonNull LinearLayout layoutCustomFields, @NonNull ProgressBar progressLoading, @NonNull TextInputLayout tilFollowUpAt, @NonNull Toolbar toolbar, @NonNull TextView tvDuplicateMessage, @NonNull TextView tvLinkedCallSummary) {
    this.root = root;
    this.actFollowUpType = actFollowUpType;
    this.actPipeline = actPipeline;
    this.actPriority = actPriority;
    this.actSource = actSource;
    this.actStage = actStage;
    this.actStatus = actStatus;
    this.btnOpenExistingLead = btnOpenExistingLead;
    this.btnSave = btnSave;
    this.btnSaveDuplicateNote = btnSaveDuplicateNote;
    this.btnViewLeadActivities = btnViewLeadActivities;
    this.cardCustomFields = cardCustomFields;
    this.cardDuplicatePhone = cardDuplicatePhone;
    this.cardRelatedCall = cardRelatedCall;
    this.contentForm = contentForm;
    this.etAddress = etAddress;
    this.etCompany = etCompany;
    this.etDuplicateNote = etDuplicateNote;
    this.etEmail = etEmail;
    this.etEstimatedValue = etEstimatedValue;
    this.etFollowUpAt = etFollowUpAt;
    this.etIndustry = etIndustry;
    this.etJobTitle = etJobTitle;
    this.etName = etName;
    this.etNotes = etNotes;
    this.etPhone = etPhone;
    this.layoutCustomFields = layoutCustomFields;
    this.progressLoading = progressLoading;
    this.tilFollowUpAt = tilFollowUpAt;
    this.toolbar = toolbar;
    this.tvDuplicateMessage = tvDuplicateMessage;
    this.tvLinkedCallSummary = tvLinkedCallSummary;
    this.openExistingLeadButton = btnOpenExistingLead;
    this.saveButton = btnSave;
    this.cancelButton = btnSave;
    this.deleteButton = btnSaveDuplicateNote;
    this.saveNoteButton = btnSaveDuplicateNote;
    this.submitButton = btnViewLeadActivities;
    this.bottomPanel = cardRelatedCall;
    this.relatedCallCard = cardRelatedCall;
    this.customFieldsSection = cardCustomFields;
    this.formLayout = contentForm;
    this.customFieldsContainer = layoutCustomFields;
    this.loadingCard = progressLoading;
    this.followUpAtLayout = tilFollowUpAt;
    this.duplicateMessageText = tvDuplicateMessage;
    this.nameInput = etName;
    this.emailInput = etEmail;
    this.companyInput = etCompany;
    this.industryInput = etIndustry;
    this.jobTitleInput = etJobTitle;
    this.addressInput = etAddress;
    this.notesInput = etNotes;
    this.estimatedValueInput = etEstimatedValue;
    this.followUpAtInput = etFollowUpAt;
    this.phoneInput = etPhone;
    this.extraInputTwo = etPhone;
    this.noteInput = etDuplicateNote;
    this.duplicateNoteInput = etDuplicateNote;
    this.statusDropdown = actStatus;
    this.sourceDropdown = actSource;
    this.priorityDropdown = actPriority;
    this.pipelineDropdown = actPipeline;
    this.stageDropdown = actStage;
    this.dropdownThree = actStage;
    this.followUpTypeDropdown = actFollowUpType;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
