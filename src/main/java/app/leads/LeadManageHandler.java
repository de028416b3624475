/*
 * Drives the lead edit screen from observed results. One class implements Kotlin's Function1, and
 * the int given at construction picks which branch of invoke runs, so each instance acts as one
 * observer. The form-options branch fills the screen's label maps, dropdowns and custom field
 * layouts, then asks the view model to load an existing lead. Branch 0 later writes that lead into
 * those same views and maps. Branches 1 and 4 track save progress, branch 2 takes a picked
 * follow-up time, and branch 3 refreshes the duplicate card. Across payloads, DefaultTaggedPayload
 * is the in-progress state, TaggedObjectPayload carries a value, and MessageWithCauseException
 * carries an error message.
 */
package app.leads;

import android.text.Editable;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ExistingLeadInfo;
import com.quadetec.mobilego.data.remote.models.response.LeadCustomFieldDef;
import com.quadetec.mobilego.data.remote.models.response.LeadFormOptionsResponse;
import com.quadetec.mobilego.data.remote.models.response.LeadOptionItem;
import com.quadetec.mobilego.data.remote.models.response.LeadPipelineOption;
import com.quadetec.mobilego.data.remote.models.response.LeadResponse;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import app.activities.ItemSelectListener;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance holds a fixed branch number and the screen it updates. Any number other than 0 to
 * 4 runs the form-options branch, because that branch is the switch default.
 */
public final class LeadManageHandler implements Function1 {
    /**
     * Set once in the constructor and never changed, so one instance always runs the same branch
     * of invoke.
     */
    public final int switching_field;
    /**
     * The screen whose views and fields every branch reads and writes. It is held for the whole
     * life of this instance.
     */
    public final LeadManageActivity activity;

    public LeadManageHandler(LeadManageActivity leadManageActivity, int i) {
        this.switching_field = i;
        this.activity = leadManageActivity;
    }

    /**
     * Casts obj to the type its branch expects: TaggedPayload, Calendar or ExistingLeadInfo. A
     * value of any other type throws ClassCastException. Every branch returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj) {
        LeadManageActivity leadManageActivity = this.activity;
        switch (this.switching_field) {
            case 0: {
                // Existing lead loaded: fill the form with its values
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                // Only a TaggedObjectPayload carries the loaded lead. Any other state except an
                // error does nothing in this branch.
                if (taggedPayload instanceof TaggedObjectPayload) {
                    LeadResponse leadResponse = (LeadResponse) ((TaggedObjectPayload) taggedPayload).value;
                    // A null lead leaves the form as it is. Each text field below gets an empty
                    // string when its property is null, so text from an earlier fill is replaced
                    // rather than kept.
                    if (leadResponse != null) {
                        String name = leadResponse.getName();
                        ((TextInputEditText) leadManageActivity.binding.nameInput).setText(name == null ? "" : name);
                        String phone = leadResponse.getPhone();
                        // The raw number, its display form and the masked value go to bindPhone
                        // together.
                        leadManageActivity.applyPhoneLookup(phone == null ? "" : phone, leadResponse.getPhoneDisplay(),
                                leadResponse.getNumberMasked());
                        String email = leadResponse.getEmail();
                        ((TextInputEditText) leadManageActivity.binding.emailInput).setText(email == null ? "" : email);
                        String company = leadResponse.getCompany();
                        ((TextInputEditText) leadManageActivity.binding.companyInput).setText(company == null ? "" : company);
                        String industry = leadResponse.getIndustry();
                        ((TextInputEditText) leadManageActivity.binding.industryInput).setText(industry == null ? "" : industry);
                        String jobTitle = leadResponse.getJobTitle();
                        ((TextInputEditText) leadManageActivity.binding.jobTitleInput).setText(jobTitle == null ? "" : jobTitle);
                        String address = leadResponse.getAddress();
                        ((TextInputEditText) leadManageActivity.binding.addressInput).setText(address == null ? "" : address);
                        String notes = leadResponse.getNotes();
                        ((TextInputEditText) leadManageActivity.binding.notesInput).setText(notes == null ? "" : notes);
                        Number estimatedValue = leadResponse.getEstimatedValue();
                        // Unlike the text fields, a null estimated value leaves the field
                        // untouched. String.valueOf on a double always adds a fraction, so a value
                        // of 1500 shows as 1500.0.
                        if (estimatedValue != null) {
                            double doubleValue = estimatedValue.doubleValue();
                            ((TextInputEditText) leadManageActivity.binding.estimatedValueInput).setText(String.valueOf(doubleValue));
                        }
                        // Matching depends on formOptions being set. The options branch stores
                        // them before it calls loadLead, so a lead loaded that way finds them
                        // present. If they are null, pipeline and stage are not set.
                        LeadFormOptionsResponse leadFormOptionsResponse = leadManageActivity.formOptions;
                        if (leadFormOptionsResponse != null) {
                            List<LeadPipelineOption> pipelines = leadFormOptionsResponse.getPipelines();
                            if (pipelines != null) {
                                LeadPipelineOption leadPipelineOption = null;
                                Iterator<LeadPipelineOption> it = pipelines.iterator();
                                while (it.hasNext()) {
                                    LeadPipelineOption candidate = it.next();
                                    long id = candidate.getId();
                                    Long pipelineId = leadResponse.getPipelineId();
                                    // A lead with a null pipeline id never matches. The pipeline
                                    // that the options branch preselected then stays in place.
                                    if (pipelineId != null && id == pipelineId.longValue()) {
                                        leadPipelineOption = candidate;
                                        break;
                                    }
                                }
                                if (leadPipelineOption != null) {
                                    ((AutoCompleteTextView) leadManageActivity.binding.pipelineDropdown)
                                            .setText(leadPipelineOption.getName(), false);
                                    // The matched pipeline is passed to populateStages together
                                    // with the lead's stage id.
                                    leadManageActivity.populateStages(leadPipelineOption, leadResponse.getStageId());
                                }
                            }
                        }
                        // Each call gets the dropdown, the label-to-value map built by the options
                        // branch, and the lead's stored value.
                        LeadManageActivity.selectDropdownByValue((AutoCompleteTextView) leadManageActivity.binding.statusDropdown,
                                leadManageActivity.statusIds, leadResponse.getStatus());
                        LeadManageActivity.selectDropdownByValue((AutoCompleteTextView) leadManageActivity.binding.sourceDropdown,
                                leadManageActivity.priorityIds, leadResponse.getSource());
                        LeadManageActivity.selectDropdownByValue((AutoCompleteTextView) leadManageActivity.binding.priorityDropdown,
                                leadManageActivity.followUpTypeIds, leadResponse.getPriority());
                        // The follow-up type is found by id in the option list, not through
                        // followUpTypeIdsByLabel, and its name is then shown. An id that matches
                        // no option leaves the dropdown unchanged.
                        Number followUpTypeId = leadResponse.getFollowUpTypeId();
                        if (followUpTypeId != null) {
                            long longValue = followUpTypeId.longValue();
                            LeadFormOptionsResponse leadFormOptionsResponse2 = leadManageActivity.formOptions;
                            if (leadFormOptionsResponse2 != null) {
                                List<LeadOptionItem> followUpTypes = leadFormOptionsResponse2.getFollowUpTypes();
                                if (followUpTypes != null) {
                                    LeadOptionItem leadOptionItem = null;
                                    Iterator<LeadOptionItem> it2 = followUpTypes.iterator();
                                    while (it2.hasNext()) {
                                        LeadOptionItem candidate = it2.next();
                                        Long id2 = candidate.getId();
                                        if (id2 != null && id2.longValue() == longValue) {
                                            leadOptionItem = candidate;
                                            break;
                                        }
                                    }
                                    if (leadOptionItem != null) {
                                        ((AutoCompleteTextView) leadManageActivity.binding.followUpTypeDropdown)
                                                .setText(leadOptionItem.getName(), false);
                                    }
                                }
                            }
                        }
                        String followUpAt = leadResponse.getFollowUpAt();
                        if (followUpAt != null) {
                            // Try the supported date formats in order; the first that parses wins
                            Calendar calendar = null;
                            // Patterns run from most to least specific because
                            // SimpleDateFormat.parse(String) need not read the whole text. A value
                            // with an offset but no fraction fails the first pattern and is read
                            // by the second, which keeps the offset. A value with a fraction but
                            // no offset fails the first two patterns, which expect an offset, and
                            // the third then accepts it and drops the fraction.
                            Iterator<String> it3 = CollectionsKt.listOf(new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                                    "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"}).iterator();
                            while (it3.hasNext()) {
                                String pattern = it3.next();
                                try {
                                    Date parse = new SimpleDateFormat(pattern, Locale.US)
                                            .parse(StringsKt.trim((CharSequence) followUpAt).toString());
                                    if (parse == null) {
                                        continue;
                                    }
                                    // The parsed Date is a fixed instant. Patterns without an
                                    // offset read the text in the device's default time zone, and
                                    // this Calendar also uses that zone.
                                    Calendar instance = Calendar.getInstance();
                                    instance.setTime(parse);
                                    calendar = instance;
                                    break;
                                } catch (Exception e) {
                                }
                            }
                            if (calendar != null) {
                                // Stored in the same screen field that the picker branch writes.
                                leadManageActivity.followUpCalendar = calendar;
                                // Display uses the device locale, while parsing used Locale.US.
                                // The shown text can therefore differ between devices even though
                                // the stored Calendar does not.
                                String format = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault())
                                        .format(calendar.getTime());
                                ((TextInputEditText) leadManageActivity.binding.followUpAtInput).setText(format);
                            }
                        }
                        // Only keys that already have a layout in customFieldLayouts get a value.
                        // Keys without one are skipped, so attributes for fields missing from the
                        // current options never appear.
                        Map<String, String> customAttributes = leadResponse.getCustomAttributes();
                        if (customAttributes != null) {
                            for (Map.Entry<String, String> entry : customAttributes.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                Object field = leadManageActivity.customFieldValues.get(key);
                                // Any entry that is not a TextInputLayout is treated as missing
                                // and skipped.
                                TextInputLayout textInputLayout = field instanceof TextInputLayout ? (TextInputLayout) field : null;
                                if (textInputLayout == null) {
                                    continue;
                                }
                                EditText editText = textInputLayout.getEditText();
                                // The edit text is either a plain text input or an exposed
                                // dropdown, depending on how the options branch built it. The
                                // dropdown's text is set with filtering off.
                                if (editText instanceof TextInputEditText) {
                                    ((TextInputEditText) editText).setText(value == null ? "" : value);
                                } else if (editText instanceof MaterialAutoCompleteTextView) {
                                    ((MaterialAutoCompleteTextView) editText).setText(value == null ? "" : value, false);
                                }
                            }
                        }
                        Number relatedCallLogId = leadResponse.getRelatedCallLogId();
                        if (relatedCallLogId != null) {
                            // Set only when the lead has an id, so a null leaves any earlier value
                            // in place.
                            leadManageActivity.relatedCallId = relatedCallLogId.longValue();
                        }
                    }
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    String str = ((MessageWithCauseException) taggedPayload).message;
                    // Uses the error's message, or a fixed fallback when it is null. Duration 0 is
                    // Toast.LENGTH_SHORT.
                    Toast.makeText(leadManageActivity, str == null ? "Failed to load lead" : str, 0).show();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Lead save state
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                // DefaultTaggedPayload marks a save in progress, so the button is disabled and
                // relabeled. Every other state enables the button again before its own handling
                // below.
                boolean saving = taggedPayload instanceof DefaultTaggedPayload;
                leadManageActivity.binding.saveButton.setEnabled(!saving);
                if (saving) {
                    leadManageActivity.binding.saveButton.setText(leadManageActivity.getString(R.string.saving));
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.lead_saved_synced), 0).show();
                    // -1 is Activity.RESULT_OK, which tells the caller a lead was saved before
                    // this screen closes.
                    leadManageActivity.setResult(-1);
                    leadManageActivity.finish();
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    // restoreSaveButton runs for every outcome that keeps the screen open, undoing
                    // the saving label.
                    leadManageActivity.restoreSaveButton();
                    // If the view model holds a duplicate lead, the error shows on the duplicate
                    // card instead of a toast.
                    ExistingLeadInfo existingLeadInfo = leadManageActivity.getViewModel().peekDuplicateLead();
                    if (existingLeadInfo != null) {
                        leadManageActivity.showDuplicateLead(existingLeadInfo, ((MessageWithCauseException) taggedPayload).message);
                    } else {
                        String str = ((MessageWithCauseException) taggedPayload).message;
                        // Duration 1 is Toast.LENGTH_LONG, so save errors stay on screen longer
                        // than load errors.
                        Toast.makeText(leadManageActivity, str == null ? "Failed to save lead" : str, 1).show();
                    }
                } else {
                    // Any other payload state only restores the button.
                    leadManageActivity.restoreSaveButton();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Follow-up date and time picked
                Calendar calendar = (Calendar) obj;
                // The picked time replaces the stored Calendar. It is shown in the same
                // device-locale format as a loaded follow-up time, so both paths display alike.
                leadManageActivity.followUpCalendar = calendar;
                String format = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault())
                        .format(calendar.getTime());
                ((TextInputEditText) leadManageActivity.binding.followUpAtInput).setText(format);
                return Unit.INSTANCE;
            }
            case 3: {
                // Duplicate lead found while the duplicate card is shown
                ExistingLeadInfo existingLeadInfo = (ExistingLeadInfo) obj;
                if (existingLeadInfo != null) {
                    // 0 is View.VISIBLE. A duplicate reported while the card is hidden is ignored
                    // here. One reported while the card is shown refreshes it with no message.
                    if (leadManageActivity.binding.cardDuplicatePhone.getVisibility() == 0) {
                        leadManageActivity.showDuplicateLead(existingLeadInfo, null);
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                // Note save state
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                // The note button is disabled only while the note save is in progress. Success and
                // error both enable it again.
                leadManageActivity.binding.saveNoteButton.setEnabled(!(taggedPayload instanceof DefaultTaggedPayload));
                if (taggedPayload instanceof TaggedObjectPayload) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.lead_note_saved), 0).show();
                    // After a successful note save, the note text is cleared and the duplicate
                    // card is hidden (8 is View.GONE).
                    Editable text = ((TextInputEditText) leadManageActivity.binding.noteInput).getText();
                    if (text != null) {
                        text.clear();
                    }
                    leadManageActivity.binding.cardDuplicatePhone.setVisibility(8);
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    String str = ((MessageWithCauseException) taggedPayload).message;
                    // Falls back to a fixed word when the error has no message, and shows it for
                    // the long duration.
                    Toast.makeText(leadManageActivity, str == null ? "Failed" : str, 1).show();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Form options loaded: build the dropdowns and custom fields
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                // The in-progress state shows loading. Success, error and any other state each end
                // loading on their way out.
                if (taggedPayload instanceof DefaultTaggedPayload) {
                    leadManageActivity.setLoading(true);
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    LeadFormOptionsResponse leadFormOptionsResponse = (LeadFormOptionsResponse) ((TaggedObjectPayload) taggedPayload).value;
                    if (leadFormOptionsResponse != null) {
                        // Stored before any dropdown is built, so branch 0 can later match the
                        // lead's pipeline and follow-up type ids against it.
                        leadManageActivity.formOptions = leadFormOptionsResponse;
                        List<LeadPipelineOption> pipelines = leadFormOptionsResponse.getPipelines();
                        Long defaultPipelineId = leadFormOptionsResponse.getDefaultPipelineId();
                        Long defaultStageId = leadFormOptionsResponse.getDefaultStageId();
                        // Each map is cleared and rebuilt in option order, so a second options
                        // result replaces the first rather than adding to it. Two pipelines with
                        // the same name both appear in the list, but the map keeps only the later
                        // id.
                        LinkedHashMap linkedHashMap = leadManageActivity.sourceIds;
                        linkedHashMap.clear();
                        // collectionSizeOrDefault only sizes the list. It gives the element count
                        // for a collection, or 10 for another iterable.
                        ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pipelines, 10));
                        for (LeadPipelineOption leadPipelineOption : pipelines) {
                            linkedHashMap.put(leadPipelineOption.getName(), leadPipelineOption.getId());
                            arrayList.add(leadPipelineOption.getName());
                        }
                        ((AutoCompleteTextView) leadManageActivity.binding.pipelineDropdown)
                                .setAdapter(new ArrayAdapter<>(leadManageActivity, android.R.layout.simple_dropdown_item_1line, arrayList));
                        ((AutoCompleteTextView) leadManageActivity.binding.pipelineDropdown)
                                .setOnItemClickListener(new ItemSelectListener(pipelines, leadManageActivity, 2));
                        // Preselects the pipeline whose id equals the default id. Example: with
                        // ids 3 and 7, a default of 7 picks 7, while a default of 9 or null falls
                        // back to 3. An empty list leaves the dropdown blank and fills no stages.
                        LeadPipelineOption leadPipelineOption2 = null;
                        Iterator<LeadPipelineOption> it = pipelines.iterator();
                        while (it.hasNext()) {
                            LeadPipelineOption candidate = it.next();
                            long id = candidate.getId();
                            if (defaultPipelineId != null && id == defaultPipelineId.longValue()) {
                                leadPipelineOption2 = candidate;
                                break;
                            }
                        }
                        if (leadPipelineOption2 == null) {
                            leadPipelineOption2 = (LeadPipelineOption) CollectionsKt.firstOrNull(pipelines);
                        }
                        if (leadPipelineOption2 != null) {
                            ((AutoCompleteTextView) leadManageActivity.binding.pipelineDropdown)
                                    .setText(leadPipelineOption2.getName(), false);
                            leadManageActivity.populateStages(leadPipelineOption2, defaultStageId);
                        }
                        // Status, source and priority are each built the same way. displayLabel is
                        // both the shown text and the map key, and optionValue is the stored
                        // value, so two options with one label keep only the later value.
                        AutoCompleteTextView statusDropdown = (AutoCompleteTextView) leadManageActivity.binding.statusDropdown;
                        List<LeadOptionItem> statuses = leadFormOptionsResponse.getStatuses();
                        LinkedHashMap linkedHashMap2 = leadManageActivity.statusIds;
                        linkedHashMap2.clear();
                        ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(statuses, 10));
                        for (LeadOptionItem leadOptionItem : statuses) {
                            String label = leadOptionItem.displayLabel();
                            linkedHashMap2.put(label, leadOptionItem.optionValue());
                            arrayList2.add(label);
                        }
                        statusDropdown.setAdapter(new ArrayAdapter<>(leadManageActivity, android.R.layout.simple_dropdown_item_1line, arrayList2));
                        AutoCompleteTextView sourceDropdown = (AutoCompleteTextView) leadManageActivity.binding.sourceDropdown;
                        List<LeadOptionItem> sources = leadFormOptionsResponse.getSources();
                        LinkedHashMap linkedHashMap3 = leadManageActivity.priorityIds;
                        linkedHashMap3.clear();
                        ArrayList<String> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sources, 10));
                        for (LeadOptionItem leadOptionItem2 : sources) {
                            String label = leadOptionItem2.displayLabel();
                            linkedHashMap3.put(label, leadOptionItem2.optionValue());
                            arrayList3.add(label);
                        }
                        sourceDropdown.setAdapter(new ArrayAdapter<>(leadManageActivity, android.R.layout.simple_dropdown_item_1line, arrayList3));
                        AutoCompleteTextView priorityDropdown = (AutoCompleteTextView) leadManageActivity.binding.priorityDropdown;
                        List<LeadOptionItem> priorities = leadFormOptionsResponse.getPriorities();
                        LinkedHashMap linkedHashMap4 = leadManageActivity.followUpTypeIds;
                        linkedHashMap4.clear();
                        ArrayList<String> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(priorities, 10));
                        for (LeadOptionItem leadOptionItem3 : priorities) {
                            String label = leadOptionItem3.displayLabel();
                            linkedHashMap4.put(label, leadOptionItem3.optionValue());
                            arrayList4.add(label);
                        }
                        priorityDropdown.setAdapter(new ArrayAdapter<>(leadManageActivity, android.R.layout.simple_dropdown_item_1line, arrayList4));
                        // Preselect the source passed in the intent, defaulting to an outbound call
                        String stringExtra = leadManageActivity.getIntent().getStringExtra("extra_source");
                        // A missing or blank extra falls back to outbound_call. The value is
                        // compared with optionValue, not with the label, and no match leaves the
                        // source dropdown empty.
                        if (stringExtra == null || StringsKt.isBlank(stringExtra)) {
                            stringExtra = "outbound_call";
                        }
                        LeadOptionItem leadOptionItem4 = null;
                        Iterator<LeadOptionItem> it2 = leadFormOptionsResponse.getSources().iterator();
                        while (it2.hasNext()) {
                            LeadOptionItem candidate = it2.next();
                            // stringExtra is never null at this point, so an option whose value is
                            // null never matches.
                            if (candidate.optionValue() == null ? stringExtra == null : candidate.optionValue().equals(stringExtra)) {
                                leadOptionItem4 = candidate;
                                break;
                            }
                        }
                        if (leadOptionItem4 != null) {
                            ((AutoCompleteTextView) leadManageActivity.binding.sourceDropdown)
                                    .setText(leadOptionItem4.displayLabel(), false);
                        }
                        LeadOptionItem leadOptionItem5 = null;
                        Iterator<LeadOptionItem> it3 = leadFormOptionsResponse.getPriorities().iterator();
                        while (it3.hasNext()) {
                            LeadOptionItem candidate = it3.next();
                            // Priority defaults to the option valued medium, and status below
                            // defaults to new. When a lead is loaded, branch 0 later passes the
                            // lead's own values to selectDropdownValue.
                            if ("medium".equals(candidate.optionValue())) {
                                leadOptionItem5 = candidate;
                                break;
                            }
                        }
                        if (leadOptionItem5 != null) {
                            ((AutoCompleteTextView) leadManageActivity.binding.priorityDropdown)
                                    .setText(leadOptionItem5.displayLabel(), false);
                        }
                        LeadOptionItem leadOptionItem6 = null;
                        Iterator<LeadOptionItem> it4 = leadFormOptionsResponse.getStatuses().iterator();
                        while (it4.hasNext()) {
                            LeadOptionItem candidate = it4.next();
                            if ("new".equals(candidate.optionValue())) {
                                leadOptionItem6 = candidate;
                                break;
                            }
                        }
                        if (leadOptionItem6 != null) {
                            ((AutoCompleteTextView) leadManageActivity.binding.statusDropdown)
                                    .setText(leadOptionItem6.displayLabel(), false);
                        }
                        // Follow-up types with a blank label are left out of both the list and the
                        // map. A type with a label but a null id is listed yet gets no map entry.
                        List<LeadOptionItem> followUpTypes = leadFormOptionsResponse.getFollowUpTypes();
                        ArrayList<String> arrayList5 = new ArrayList<>();
                        for (LeadOptionItem leadOptionItem7 : followUpTypes) {
                            String displayLabel = leadOptionItem7.displayLabel();
                            if (StringsKt.isBlank(displayLabel)) {
                                displayLabel = null;
                            }
                            if (displayLabel != null) {
                                Long id = leadOptionItem7.getId();
                                if (id != null) {
                                    leadManageActivity.relatedCallIds.put(displayLabel, id);
                                }
                                arrayList5.add(displayLabel);
                            }
                        }
                        ((AutoCompleteTextView) leadManageActivity.binding.followUpTypeDropdown)
                                .setAdapter(new ArrayAdapter<>(leadManageActivity, android.R.layout.simple_dropdown_item_1line, arrayList5));
                        List<LeadCustomFieldDef> customFields = leadFormOptionsResponse.getCustomFields();
                        LinkedHashMap linkedHashMap5 = leadManageActivity.customFieldValues;
                        ((LinearLayout) leadManageActivity.binding.customFieldsContainer).removeAllViews();
                        linkedHashMap5.clear();
                        // With no custom fields the whole section is hidden (8 is View.GONE).
                        // Otherwise it is shown (0 is View.VISIBLE) and one layout is built per
                        // definition, in order.
                        if (customFields.isEmpty()) {
                            leadManageActivity.binding.customFieldsSection.setVisibility(8);
                        } else {
                            leadManageActivity.binding.customFieldsSection.setVisibility(0);
                            for (LeadCustomFieldDef leadCustomFieldDef : customFields) {
                                String type = leadCustomFieldDef.getType();
                                TextInputLayout textInputLayout;
                                // The int passed on is the input type of the field's text view
                                switch (type) {
                                    case "number":
                                        textInputLayout = LeadManageActivity.createCustomFieldLayout(leadManageActivity, leadCustomFieldDef, 10);
                                        break;
                                    case "textarea":
                                        textInputLayout = LeadManageActivity.createCustomFieldLayout(leadManageActivity, leadCustomFieldDef, 12);
                                        break;
                                    case "select": {
                                        // Select fields are built here instead of through
                                        // createCustomFieldLayout, using the outlined
                                        // exposed-dropdown style.
                                        textInputLayout = new TextInputLayout(leadManageActivity, null,
                                                com.google.android.material.R.attr.textInputOutlinedExposedDropdownMenuStyle);
                                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width
                                        // and natural height.
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                                        // A 12 dp bottom margin is converted to pixels by screen
                                        // density and truncated. At density 2.75 this gives 33 px.
                                        layoutParams.bottomMargin = (int) (12 * textInputLayout.getResources().getDisplayMetrics().density);
                                        textInputLayout.setLayoutParams(layoutParams);
                                        // Required fields get a trailing asterisk in the hint, so
                                        // a required field named Budget shows as Budget *.
                                        textInputLayout.setHint(leadCustomFieldDef.getName() + (leadCustomFieldDef.getRequired() ? " *" : ""));
                                        MaterialAutoCompleteTextView materialAutoCompleteTextView = new MaterialAutoCompleteTextView(textInputLayout.getContext());
                                        // The field key is kept as the view's tag.
                                        materialAutoCompleteTextView.setTag(leadCustomFieldDef.getKey());
                                        // Input type 0 is InputType.TYPE_NULL, so no keyboard
                                        // opens and the user picks a value from the option list.
                                        materialAutoCompleteTextView.setInputType(0);
                                        materialAutoCompleteTextView.setAdapter(new ArrayAdapter<>(textInputLayout.getContext(),
                                                android.R.layout.simple_dropdown_item_1line, leadCustomFieldDef.getOptions()));
                                        textInputLayout.addView(materialAutoCompleteTextView);
                                        break;
                                    }
                                    case "date":
                                        textInputLayout = LeadManageActivity.createCustomFieldLayout(leadManageActivity, leadCustomFieldDef, 6);
                                        break;
                                    default:
                                        textInputLayout = LeadManageActivity.createCustomFieldLayout(leadManageActivity, leadCustomFieldDef, 14);
                                        break;
                                }
                                // Each layout is stored by key for branch 0 to fill. With a
                                // repeated key, both layouts are added to the container but the
                                // map keeps only the later one.
                                linkedHashMap5.put(leadCustomFieldDef.getKey(), textInputLayout);
                                ((LinearLayout) leadManageActivity.binding.customFieldsContainer).addView(textInputLayout);
                            }
                        }
                        leadManageActivity.binding.loadingCard.setVisibility(8);
                        // Loading ends only after every dropdown and field exists.
                        leadManageActivity.setLoading(false);
                        // A positive leadId means an existing lead is being edited. Loading it
                        // here, after the maps and layouts are ready, is what lets branch 0 fill
                        // them. A leadId of 0 leaves a new-lead form with the defaults above.
                        if (leadManageActivity.leadId > 0L) {
                            leadManageActivity.getViewModel().loadLead(leadManageActivity.leadId);
                        }
                        return Unit.INSTANCE;
                    }
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    // A failed options load ends loading and shows the message with the long
                    // duration, or a fixed fallback if the message is null.
                    leadManageActivity.setLoading(false);
                    String str = ((MessageWithCauseException) taggedPayload).message;
                    Toast.makeText(leadManageActivity, str == null ? "Failed to load form" : str, 1).show();
                } else {
                    // Any other state also ends loading.
                    leadManageActivity.setLoading(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
