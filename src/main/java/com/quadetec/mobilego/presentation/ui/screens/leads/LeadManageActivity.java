/*
 * Builds the screen for creating or editing a lead. onCreate inflates the layout, finds every
 * required view and packs them into a FormBinding, then reads the lead id, call log id and contact
 * fields from the launching Intent and wires the click and text listeners. Data comes back through
 * five observable streams on the lazily created LeadViewModel, and all of their handlers are
 * registered before loadFormOptions is called. leadId decides between create and edit mode
 * everywhere: any value above zero picks the edit title, the update label and the visible submit
 * button, and it is also passed to the number-masking helpers. The label-to-id maps,
 * followUpCalendar and isLocked hold the state that the dropdowns, the date picker and the phone
 * field share.
 */
package com.quadetec.mobilego.presentation.ui.screens.leads;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelLazy;

import app.ui.handlers.DispatchClickListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ExistingLeadInfo;
import com.quadetec.mobilego.data.remote.models.response.LeadCustomFieldDef;
import com.quadetec.mobilego.data.remote.models.response.LeadFormOptionsResponse;
import com.quadetec.mobilego.data.remote.models.response.LeadOptionItem;
import com.quadetec.mobilego.data.remote.models.response.LeadPipelineOption;
import com.quadetec.mobilego.presentation.viewmodel.LeadViewModel;
import com.quadetec.mobilego.util.DatePickerHelper;
import com.quadetec.mobilego.util.NumberMaskingUtils;

import com.quadetec.mobilego.databinding.ActivityLeadManageBinding;

import dagger.hilt.android.AndroidEntryPoint;

import app.activities.ScreenActivityBase;

import app.alerts.LifecycleCallbackAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.leads.LeadActionClickListener;
import app.leads.LeadManageHandler;
import app.leads.ActivityViewModelSupplier;

import app.dashboard2.SearchTextWatcher;

/**
 * Hilt entry point that holds the form state used by the methods below. Every listener and handler
 * created in onCreate receives this activity as its target.
 */
@AndroidEntryPoint
public final class LeadManageActivity extends ScreenActivityBase {
    /** Read (and ignored) by ItemSelectListener before it populates the stages of a picked pipeline. */
    public static int DEFAULT_FLAG;

    /**
     * Creates the LeadViewModel on its first getValue. getViewModel is the only reader, so the
     * instance first exists during onCreate, when the observers are attached.
     */
    public final ViewModelLazy viewModelDelegate;
    /**
     * Assigned once in onCreate, after every required view has been found. All the other methods
     * dereference it, so calling them before onCreate has finished would throw a
     * NullPointerException.
     */
    public ActivityLeadManageBinding binding;
    /**
     * Starts null. Check for null before reading it.
     */
    public LeadFormOptionsResponse formOptions;
    /**
     * -1 marks a new lead, and onCreate overwrites it from extra_lead_id using the same default.
     * Every check in the class treats only values above zero as an existing lead, so 0 also means
     * create mode.
     */
    public long leadId = -1L;
    /**
     * The raw phone most recently passed to applyPhoneLookup, or null when that phone was blank.
     * An empty or whitespace-only string is never stored.
     */
    public String lastPhone;
    /**
     * Taken from extra_call_log_id and kept only when above zero. A missing extra defaults to -1,
     * and that or any other non-positive value leaves this null.
     */
    public Long callLogId;
    public Long relatedCallId;
    /**
     * Recomputed on every applyPhoneLookup. While it is true, the phone input is disabled.
     */
    public boolean isLocked = false;
    /**
     * Maps each label shown in a dropdown to that option's id. LinkedHashMap keeps insertion
     * order, so iterating visits the options in the order they were added. Labels are the keys, so
     * when two options share a label only the id of the later one survives.
     */
    public final LinkedHashMap sourceIds = new LinkedHashMap();
    public final LinkedHashMap stageIds = new LinkedHashMap();
    public final LinkedHashMap priorityIds = new LinkedHashMap();
    public final LinkedHashMap statusIds = new LinkedHashMap();
    public final LinkedHashMap followUpTypeIds = new LinkedHashMap();
    public final LinkedHashMap relatedCallIds = new LinkedHashMap();
    /**
     * Keyed per custom field. Insertion order is preserved in the same way as the option maps
     * above.
     */
    public final LinkedHashMap customFieldValues = new LinkedHashMap();
    /**
     * Null until a follow-up date has been chosen. pickFollowUpDate turns it into the picker's
     * starting value.
     */
    public Calendar followUpCalendar;

    /**
     * Sets up the lazy ViewModel holder before any lifecycle callback runs. The value 6 is passed
     * unchanged to ScreenActivityBase.
     */
    public LeadManageActivity() {
        super(6);
        Class cls = LeadViewModel.class;
        ActivityViewModelSupplier factoryProducer = new ActivityViewModelSupplier(this, 0);
        // ViewModelLazy takes the class, then the store producer, the factory producer and the
        // extras producer. So supplier 1 provides the ViewModelStore, supplier 0 the factory and
        // supplier 2 the creation extras. Reordering them would put the wrong object in each slot.
        this.viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(cls), new ActivityViewModelSupplier(this, 1), factoryProducer, new ActivityViewModelSupplier(this, 2));
    }

    // Bits 2, 4 and 8 of defaultsMask switch off the multiline, numeric and date-picker variants.
    public static TextInputLayout createCustomFieldLayout(LeadManageActivity activity, LeadCustomFieldDef def, int defaultsMask) {
        // The three flags are checked in the order multiline, numeric, date picker, and the first
        // one still enabled wins. Mask 0 gives a multiline field, 2 a numeric field, 6 a
        // date-picker field, and 14 a plain single-line field with no click listener. Bits other
        // than 2, 4 and 8 have no effect.
        boolean multiline = (defaultsMask & 2) == 0;
        boolean numeric = (defaultsMask & 4) == 0;
        boolean datePicker = (defaultsMask & 8) == 0;
        // Each call builds a new layout and a new edit text. The caller must add the returned
        // layout to a parent for it to appear.
        TextInputLayout textInputLayout = new TextInputLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Converts a 12dp bottom margin to pixels using the screen density. At density 2.0 this
        // gives 24 px, and at 1.5 it gives 18. The int cast truncates any fraction.
        layoutParams.bottomMargin = (int) (12 * textInputLayout.getResources().getDisplayMetrics().density);
        textInputLayout.setLayoutParams(layoutParams);
        // Required fields get " *" appended to their hint. A definition named Budget with required
        // true shows "Budget *", and with required false just "Budget".
        textInputLayout.setHint(def.getName() + (def.getRequired() ? " *" : ""));
        textInputLayout.setBoxBackgroundMode(2);
        TextInputEditText textInputEditText = new TextInputEditText(textInputLayout.getContext());
        // Stores the definition's key as the view tag, so the input can be matched back to its
        // field by key instead of by its position in the layout.
        textInputEditText.setTag(def.getKey());
        if (multiline) {
            // A minimum of two lines keeps the multiline box taller than the single-line variants
            // even while it is empty.
            textInputEditText.setMinLines(2);
            textInputEditText.setInputType(131073);
        } else if (numeric) {
            textInputEditText.setInputType(8194);
        } else if (datePicker) {
            // Making the field non-focusable stops a tap from focusing it for typing. The click
            // listener, built with the activity and this edit text, handles the tap instead.
            textInputEditText.setFocusable(false);
            textInputEditText.setOnClickListener(new DispatchClickListener(24, activity, textInputEditText));
        }
        // The edit text must be a child of the TextInputLayout so that the layout's hint and
        // outlined box wrap around it.
        textInputLayout.addView(textInputEditText);
        return textInputLayout;
    }

    /**
     * Reverse lookup: finds the first entry whose value equals the given value and shows that
     * entry's key as the dropdown text. A null or blank value, or one with no matching entry,
     * leaves the current text unchanged.
     */
    public static void selectDropdownByValue(AutoCompleteTextView view, Map map, String value) {
        if (value != null && !StringsKt.isBlank(value)) {
            Map.Entry match = null;
            for (Object entry : map.entrySet()) {
                // Matching uses equals on the map value. For example, "5" matches an entry mapping
                // "Hot" to the String "5".
                if (Intrinsics.areEqual(((Map.Entry) entry).getValue(), value)) {
                    match = (Map.Entry) entry;
                    // Stops at the first hit, so when several entries hold the same value, the
                    // earliest one in the map's iteration order is shown.
                    break;
                }
            }
            if (match != null) {
                // Passing false turns off filtering, so setting the text programmatically does not
                // open the suggestion popup.
                view.setText((CharSequence) match.getKey(), false);
            }
        }
    }

    /**
     * The first call creates the ViewModel through the three suppliers given to ViewModelLazy.
     * Every later call returns that same instance.
     */
    public final LeadViewModel getViewModel() {
        return (LeadViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * The text depends only on leadId: above zero shows the update string, anything else the
     * create string. Call this again whenever leadId changes so the label stays in step.
     */
    public final void updateSaveButtonText() {
        binding.saveButton.setText(this.leadId > 0 ? getString(R.string.update_lead) : getString(R.string.create_lead));
    }

    /**
     * Undoes the saving state after a save that keeps the screen open: the save button is enabled
     * again and gets back its create or update label.
     */
    public final void restoreSaveButton() {
        binding.saveButton.setEnabled(true);
        updateSaveButtonText();
    }

    /**
     * Writes a formatted version of phone into extraInputTwo and decides whether the user may edit
     * it. name and isMasked may be null, as they are in the call from onCreate.
     */
    public final void applyPhoneLookup(String phone, String name, Boolean isMasked) {
        String strFormatDisplayNumberWithDefaults;
        // Stores null for a blank phone. For example, "   " stores null, while "98765" is stored
        // as given.
        this.lastPhone = !StringsKt.isBlank(phone) ? phone : null;

        // True when an existing lead is being edited or the phone has any non-blank text. For a
        // new lead with phone "" it is false, and it is handed to the formatter as is.
        boolean z2 = this.leadId > 0 || !StringsKt.isBlank(phone);

        // The trailing argument is the default-argument mask.
        strFormatDisplayNumberWithDefaults = NumberMaskingUtils.formatDisplayNumberWithDefaults(this, phone, name, isMasked, z2, this.leadId > 0 ? Long.valueOf(this.leadId) : null, 32);

        // As with the formatter, the lead id is passed only when above zero and null otherwise, so
        // a new lead never sends -1 to the helper.
        NumberMaskingUtils.storeKeyForCallWithDefaults(this, phone, true, null, this.leadId > 0 ? Long.valueOf(this.leadId) : null, 8);

        // The field locks if any of three checks holds: the formatted string is partially masked,
        // the caller passed Boolean.TRUE, or the helper reports the raw phone as masked. A null or
        // FALSE isMasked adds nothing, so with isMasked null a partially masked display still
        // locks the field.
        this.isLocked = NumberMaskingUtils.isPartiallyMasked(strFormatDisplayNumberWithDefaults) || Intrinsics.areEqual(isMasked, Boolean.TRUE) || NumberMaskingUtils.isNumberMasked(this, phone);

        // Writes the formatted string, not the raw input, so the field can show a masked form
        // while lastPhone keeps the raw value. In onCreate this first call runs before the text
        // watcher is attached, so that initial text does not reach the watcher.
        binding.extraInputTwo.setText(strFormatDisplayNumberWithDefaults);

        // The enabled state is recomputed on every call, so a later lookup that finds no masking
        // enables the field again.
        binding.extraInputTwo.setEnabled(!this.isLocked);
    }

    /**
     * Rebuilds stageIds and the stage dropdown from one pipeline's stages. Clearing first keeps
     * stages from a previously chosen pipeline out of the map.
     */
    public final void populateStages(LeadPipelineOption pipelineOption, Long defaultStageId) {
        this.stageIds.clear();
        // collectionSizeOrDefault returns the list's size, so the adapter list starts with room
        // for exactly one label per stage.
        ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pipelineOption.getStages(), 10));
        for (LeadOptionItem leadOptionItem : pipelineOption.getStages()) {
            // The label falls back in steps: displayLabel when it is non-blank, otherwise the
            // name, otherwise "". A stage with a blank displayLabel and name "Won" is listed as
            // "Won".
            String strDisplayLabel = leadOptionItem.displayLabel();
            if (StringsKt.isBlank(strDisplayLabel)) {
                strDisplayLabel = leadOptionItem.getName();
                if (strDisplayLabel == null) {
                    strDisplayLabel = "";
                }
            }
            Long id = leadOptionItem.getId();
            // A null id is stored as 0, so the map never holds a null value. Two stages with the
            // same label both appear in the dropdown, but the map keeps only the later stage's id.
            this.stageIds.put(strDisplayLabel, Long.valueOf(id != null ? id.longValue() : 0L));
            arrayList.add(strDisplayLabel);
        }
        // The dropdown lists the labels in the same order as the stages. This replaces any adapter
        // from an earlier call.
        binding.dropdownThree.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, arrayList));

        // Looks for the stage whose id equals defaultStageId. Intrinsics.areEqual compares the
        // boxed Longs by value, and a null defaultStageId matches a stage whose id is null.
        Object obj = null;
        Iterator<LeadOptionItem> it = pipelineOption.getStages().iterator();
        while (true) {
            if (it.hasNext()) {
                Object next2 = it.next();
                if (Intrinsics.areEqual(((LeadOptionItem) next2).getId(), defaultStageId)) {
                    obj = next2;
                    break;
                }
            } else {
                break;
            }
        }
        LeadOptionItem leadOptionItem2 = (LeadOptionItem) obj;
        // With no matching stage the first stage is selected. With an empty stage list nothing is
        // selected, and the dropdown keeps whatever text it had.
        if (leadOptionItem2 == null) {
            leadOptionItem2 = (LeadOptionItem) CollectionsKt.firstOrNull(pipelineOption.getStages());
        }
        if (leadOptionItem2 != null) {
            // Uses the same fallback as the loop above, so the chosen text is always one of the
            // keys just put into stageIds.
            String strDisplayLabel2 = leadOptionItem2.displayLabel();
            if (StringsKt.isBlank(strDisplayLabel2)) {
                strDisplayLabel2 = leadOptionItem2.getName();
                if (strDisplayLabel2 == null) {
                    strDisplayLabel2 = "";
                }
            }
            // Filtering is off, so choosing the default does not open the suggestion list.
            binding.dropdownThree.setText((CharSequence) strDisplayLabel2, false);
        }
    }

    /**
     * Opens the date-time picker and hands the result to a LeadManageHandler built with this
     * activity. When no follow-up has been chosen, it passes null so the picker chooses its own
     * starting point.
     */
    public final void pickFollowUpDate() {
        Calendar calendar = this.followUpCalendar;
        DatePickerHelper.showDateTimePicker(this,
                calendar != null ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime())
                : null, new LeadManageHandler(this, 2));
    }

    /**
     * Shows the duplicate card for an existing lead with the same phone and fills in its summary.
     * message may be null.
     */
    public final void showDuplicateLead(ExistingLeadInfo info, String message) {
        // 0 is View.VISIBLE, so the card appears however it was hidden before.
        binding.cardDuplicatePhone.setVisibility(0);
        String assignedAgentName = info.getAssignedAgentName();
        // A null or blank agent name becomes the fixed text "another agent".
        if (assignedAgentName == null || StringsKt.isBlank(assignedAgentName)) {
            assignedAgentName = "another agent";
        }
        // A null message falls back to the lead_duplicate_hint string resource.
        if (message == null) {
            message = getString(R.string.lead_duplicate_hint);
        }
        binding.duplicateMessageText.setText(message);
        // Stores the existing lead's id on the root view as a Long tag, where the open-existing-lead click reads it.
        binding.root.setTag(Long.valueOf(info.getId()));
        long id = info.getId();
        String name = info.getName();
        // Builds the summary from the id, the name and the agent and shows it on a new line after
        // the message. With id 42, name null, phone P and a blank agent, the summary reads
        // "Lead #42 (P) — another agent". A non-null name is used even when blank, and the phone
        // is used only when the name is null.
        binding.duplicateMessageText.setText(new StringBuilder(message).append("\nLead #").append(id).append(" (")
                .append(name == null ? info.getPhone() : name).append(") \u2014 ")
                .append(assignedAgentName).toString());
    }

    /**
     * 0 is VISIBLE and 8 is GONE, so exactly one of the spinner and the form is shown. The hidden
     * one takes no space in the layout.
     */
    public final void setLoading(boolean loading) {
        binding.progressLoading.setVisibility(loading ? 0 : 8);
        binding.formLayout.setVisibility(!loading ? 0 : 8);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called first so the base activity's setup has run before any views or the ViewModel are
        // touched.
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent. The root must be a CoordinatorLayout, because the code below
        // casts it to that type.
        View view = layoutInflater.inflate(R.layout.activity_lead_manage, null, false);
        // i always holds the id of the view being looked up. When a lookup returns null, control
        // falls out of the nested checks and the exception at the end names that id.
        int i = R.id.actFollowUpType;
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.actFollowUpType);
        if (autoCompleteTextView != null) {
            i = R.id.actPipeline;
            AutoCompleteTextView autoCompleteTextView2 = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.actPipeline);
            if (autoCompleteTextView2 != null) {
                i = R.id.actPriority;
                AutoCompleteTextView autoCompleteTextView3 = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.actPriority);
                if (autoCompleteTextView3 != null) {
                    i = R.id.actRelatedCall;
                    // This view and the tilFollowUpType through tilStatus layouts are only checked
                    // for presence and not kept. A layout missing any of them still fails with the
                    // exception.
                    if ((AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.actRelatedCall) != null) {
                        i = R.id.actSource;
                        AutoCompleteTextView autoCompleteTextView5 = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.actSource);
                        if (autoCompleteTextView5 != null) {
                            i = R.id.actStage;
                            AutoCompleteTextView autoCompleteTextView6 = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.actStage);
                            if (autoCompleteTextView6 != null) {
                                i = R.id.actStatus;
                                AutoCompleteTextView autoCompleteTextView7 = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.actStatus);
                                if (autoCompleteTextView7 != null) {
                                    i = R.id.btnOpenExistingLead;
                                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnOpenExistingLead);
                                    if (materialButton != null) {
                                        i = R.id.btnSave;
                                        MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnSave);
                                        if (materialButton2 != null) {
                                            i = R.id.btnSaveDuplicateNote;
                                            MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnSaveDuplicateNote);
                                            if (materialButton3 != null) {
                                                i = R.id.btnViewLeadActivities;
                                                MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnViewLeadActivities);
                                                if (materialButton4 != null) {
                                                    i = R.id.cardCustomFields;
                                                    MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardCustomFields);
                                                    if (materialCardView != null) {
                                                        i = R.id.cardDuplicatePhone;
                                                        MaterialCardView materialCardView2 = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardDuplicatePhone);
                                                        if (materialCardView2 != null) {
                                                            i = R.id.cardRelatedCall;
                                                            MaterialCardView materialCardView3 = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardRelatedCall);
                                                            if (materialCardView3 != null) {
                                                                i = R.id.contentForm;
                                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.contentForm);
                                                                if (linearLayout != null) {
                                                                    i = R.id.etAddress;
                                                                    TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etAddress);
                                                                    if (textInputEditText != null) {
                                                                        i = R.id.etCompany;
                                                                        TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etCompany);
                                                                        if (textInputEditText2 != null) {
                                                                            i = R.id.etDuplicateNote;
                                                                            TextInputEditText textInputEditText3 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etDuplicateNote);
                                                                            if (textInputEditText3 != null) {
                                                                                i = R.id.etEmail;
                                                                                TextInputEditText textInputEditText4 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etEmail);
                                                                                if (textInputEditText4 != null) {
                                                                                    i = R.id.etEstimatedValue;
                                                                                    TextInputEditText textInputEditText5 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etEstimatedValue);
                                                                                    if (textInputEditText5 != null) {
                                                                                        i = R.id.etFollowUpAt;
                                                                                        TextInputEditText textInputEditText6 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etFollowUpAt);
                                                                                        if (textInputEditText6 != null) {
                                                                                            i = R.id.etIndustry;
                                                                                            TextInputEditText textInputEditText7 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etIndustry);
                                                                                            if (textInputEditText7 != null) {
                                                                                                i = R.id.etJobTitle;
                                                                                                TextInputEditText textInputEditText8 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etJobTitle);
                                                                                                if (textInputEditText8 != null) {
                                                                                                    i = R.id.etName;
                                                                                                    TextInputEditText textInputEditText9 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etName);
                                                                                                    if (textInputEditText9 != null) {
                                                                                                        i = R.id.etNotes;
                                                                                                        TextInputEditText textInputEditText10 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etNotes);
                                                                                                        if (textInputEditText10 != null) {
                                                                                                            i = R.id.etPhone;
                                                                                                            TextInputEditText textInputEditText11 = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.etPhone);
                                                                                                            if (textInputEditText11 != null) {
                                                                                                                i = R.id.layoutCustomFields;
                                                                                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layoutCustomFields);
                                                                                                                if (linearLayout2 != null) {
                                                                                                                    i = R.id.progressLoading;
                                                                                                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressLoading);
                                                                                                                    if (progressBar != null) {
                                                                                                                        i = R.id.tilFollowUpAt;
                                                                                                                        TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilFollowUpAt);
                                                                                                                        if (textInputLayout != null) {
                                                                                                                            i = R.id.tilFollowUpType;
                                                                                                                            if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilFollowUpType) != null) {
                                                                                                                                i = R.id.tilPipeline;
                                                                                                                                if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilPipeline) != null) {
                                                                                                                                    i = R.id.tilPriority;
                                                                                                                                    if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilPriority) != null) {
                                                                                                                                        i = R.id.tilRelatedCall;
                                                                                                                                        if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilRelatedCall) != null) {
                                                                                                                                            i = R.id.tilSource;
                                                                                                                                            if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilSource) != null) {
                                                                                                                                                i = R.id.tilStage;
                                                                                                                                                if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilStage) != null) {
                                                                                                                                                    i = R.id.tilStatus;
                                                                                                                                                    if ((TextInputLayout) ViewBindings.findChildViewById(view, R.id.tilStatus) != null) {
                                                                                                                                                        i = R.id.toolbar;
                                                                                                                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                                                                                                        if (toolbar != null) {
                                                                                                                                                            i = R.id.tvDuplicateMessage;
                                                                                                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvDuplicateMessage);
                                                                                                                                                            if (textView != null) {
                                                                                                                                                                i = R.id.tvLinkedCallSummary;
                                                                                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvLinkedCallSummary);
                                                                                                                                                                if (textView2 != null) {
                                                                                                                                                                    // The cast fails with a ClassCastException if the
                                                                                                                                                                    // layout's root is any other view type.
                                                                                                                                                                    CoordinatorLayout root = (CoordinatorLayout) view;
                                                                                                                                                                    // The arguments go in by position, so their order
                                                                                                                                                                    // must match FormBinding's constructor exactly.
                                                                                                                                                                    // Swapping two views of the same type would compile
                                                                                                                                                                    // but wire the wrong view to a field.
                                                                                                                                                                    binding = new ActivityLeadManageBinding(root, autoCompleteTextView, autoCompleteTextView2, autoCompleteTextView3, autoCompleteTextView5, autoCompleteTextView6, autoCompleteTextView7, materialButton, materialButton2, materialButton3, materialButton4, materialCardView, materialCardView2, materialCardView3, linearLayout, textInputEditText, textInputEditText2, textInputEditText3, textInputEditText4, textInputEditText5, textInputEditText6, textInputEditText7, textInputEditText8, textInputEditText9, textInputEditText10, textInputEditText11, linearLayout2, progressBar, textInputLayout, toolbar, textView, textView2);
                                                                                                                                                                    // Done only after every view was found, so a broken
                                                                                                                                                                    // layout throws before any content is shown.
                                                                                                                                                                    setContentView(root);
                                                                                                                                                                    // A missing extra gives -1, which every later check
                                                                                                                                                                    // treats as a new lead.
                                                                                                                                                                    leadId = getIntent().getLongExtra("extra_lead_id", -1L);
                                                                                                                                                                    long longExtra = getIntent().getLongExtra("extra_call_log_id", -1L);
                                                                                                                                                                    Long valueOf = Long.valueOf(longExtra);
                                                                                                                                                                    // A missing extra (-1) or 0 becomes null, so
                                                                                                                                                                    // callLogId is either a positive id or null.
                                                                                                                                                                    if (longExtra <= 0) {
                                                                                                                                                                        valueOf = null;
                                                                                                                                                                    }
                                                                                                                                                                    callLogId = valueOf;
                                                                                                                                                                    // The toolbar must be the support action bar before
                                                                                                                                                                    // getSupportActionBar is called; otherwise the calls
                                                                                                                                                                    // below would see null.
                                                                                                                                                                    setSupportActionBar(binding.toolbar);
                                                                                                                                                                    ActionBar supportActionBar = getSupportActionBar();
                                                                                                                                                                    if (supportActionBar != null) {
                                                                                                                                                                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                                                                                                                                                                    }
                                                                                                                                                                    binding.toolbar.setNavigationOnClickListener(new LeadActionClickListener(this, 0));
                                                                                                                                                                    ActionBar supportActionBar2 = getSupportActionBar();
                                                                                                                                                                    if (supportActionBar2 != null) {
                                                                                                                                                                        // Edit mode (leadId above 0) uses lead_edit_title,
                                                                                                                                                                        // and create mode uses lead_details_title.
                                                                                                                                                                        supportActionBar2.setTitle(leadId > 0 ? getString(R.string.lead_edit_title) : getString(R.string.lead_details_title));
                                                                                                                                                                    }
                                                                                                                                                                    // A missing phone becomes "", so applyPhoneLookup
                                                                                                                                                                    // gets a non-null value, stores lastPhone as null
                                                                                                                                                                    // and writes the formatted result of an empty
                                                                                                                                                                    // number.
                                                                                                                                                                    String stringExtra = getIntent().getStringExtra("extra_phone");
                                                                                                                                                                    if (stringExtra == null) {
                                                                                                                                                                        stringExtra = "";
                                                                                                                                                                    }
                                                                                                                                                                    // Runs after leadId is read, because both the
                                                                                                                                                                    // formatter and the lock decision depend on whether
                                                                                                                                                                    // leadId is above zero.
                                                                                                                                                                    applyPhoneLookup(stringExtra, null, null);
                                                                                                                                                                    String nameExtra = getIntent().getStringExtra("extra_name");
                                                                                                                                                                    // Each missing extra becomes "", so the fields start
                                                                                                                                                                    // empty instead of showing the text "null".
                                                                                                                                                                    binding.nameInput.setText(nameExtra == null ? "" : nameExtra);
                                                                                                                                                                    String emailExtra = getIntent().getStringExtra("extra_email");
                                                                                                                                                                    binding.emailInput.setText(emailExtra == null ? "" : emailExtra);
                                                                                                                                                                    String notesExtra = getIntent().getStringExtra("extra_notes");
                                                                                                                                                                    binding.notesInput.setText(notesExtra == null ? "" : notesExtra);
                                                                                                                                                                    String companyExtra = getIntent().getStringExtra("extra_company");
                                                                                                                                                                    binding.companyInput.setText(companyExtra != null ? companyExtra : "");
                                                                                                                                                                    // 8 is GONE, so the related-call card takes no space
                                                                                                                                                                    // when the screen opens.
                                                                                                                                                                    binding.relatedCallCard.setVisibility(8);
                                                                                                                                                                    // Placed after leadId is read, so the button shows
                                                                                                                                                                    // the right label for create or edit.
                                                                                                                                                                    updateSaveButtonText();
                                                                                                                                                                    // Both the follow-up input and the end icon of its
                                                                                                                                                                    // layout get their own click listeners, each built
                                                                                                                                                                    // with this activity.
                                                                                                                                                                    binding.followUpAtInput.setOnClickListener(new LeadActionClickListener(this, 1));
                                                                                                                                                                    binding.followUpAtLayout.setEndIconOnClickListener(new LeadActionClickListener(this, 2));

                                                                                                                                                                    // Attached after the initial phone text is set, so
                                                                                                                                                                    // only later changes to the field reach the watcher.
                                                                                                                                                                    binding.extraInputTwo.addTextChangedListener(new SearchTextWatcher(3, this));

                                                                                                                                                                    binding.cancelButton.setOnClickListener(new LeadActionClickListener(this, 3));

                                                                                                                                                                    // Hidden (8) when creating a lead and shown (0) when
                                                                                                                                                                    // leadId is above zero.
                                                                                                                                                                    binding.submitButton.setVisibility(leadId <= 0 ? 8 : 0);
                                                                                                                                                                    binding.submitButton.setOnClickListener(new LeadActionClickListener(this, 4));
                                                                                                                                                                    binding.openExistingLeadButton.setOnClickListener(new LeadActionClickListener(this, 5));
                                                                                                                                                                    binding.deleteButton.setOnClickListener(new LeadActionClickListener(this, 6));
                                                                                                                                                                    // Starts hidden. Nothing in onCreate shows it again.
                                                                                                                                                                    binding.bottomPanel.setVisibility(8);

                                                                                                                                                                    // Each stream is observed with this activity as the
                                                                                                                                                                    // lifecycle owner, so updates arrive only while the
                                                                                                                                                                    // activity is active, and the observers are removed
                                                                                                                                                                    // when it is destroyed. Each is wrapped in a
                                                                                                                                                                    // LifecycleCallbackAdapter around a
                                                                                                                                                                    // LeadManageHandler with a different index.
                                                                                                                                                                    getViewModel().getFormOptions().observe(
                                                                                                                                                                            this,
                                                                                                                                                                            new LifecycleCallbackAdapter(new LeadManageHandler(this, 5), 18));

                                                                                                                                                                    getViewModel().getLeadDetail().observe(
                                                                                                                                                                            this,
                                                                                                                                                                            new LifecycleCallbackAdapter(new LeadManageHandler(this, 0), 18));

                                                                                                                                                                    getViewModel().getSaveResult().observe(
                                                                                                                                                                            this,
                                                                                                                                                                            new LifecycleCallbackAdapter(new LeadManageHandler(this, 1), 18));

                                                                                                                                                                    getViewModel().getDuplicateLead().observe(
                                                                                                                                                                            this,
                                                                                                                                                                            new LifecycleCallbackAdapter(new LeadManageHandler(this, 3), 18));

                                                                                                                                                                    getViewModel().getAppendNoteResult().observe(
                                                                                                                                                                            this,
                                                                                                                                                                            new LifecycleCallbackAdapter(new LeadManageHandler(this, 4), 18));

                                                                                                                                                                    // Requested last, once all five observers are
                                                                                                                                                                    // attached, so the form-options handler is already
                                                                                                                                                                    // registered when the options come back.
                                                                                                                                                                    getViewModel().loadFormOptions();
                                                                                                                                                                    return;
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns i into the full resource
        // name of the missing view, so the message says exactly which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
