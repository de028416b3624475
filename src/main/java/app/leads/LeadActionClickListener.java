/*
 * Handles the button clicks of the lead management screen. Each button gets its own instance, told
 * apart by an integer id fixed at construction. The save path reads every form input from the
 * activity's binding and trims it. It checks the required inputs in a fixed order, then builds a
 * CreateLeadRequest and hands it to the view model, as either a create or an update. Other ids
 * close the screen, pick a follow-up date, open the activities screen, open a duplicate lead, or
 * append a note to it. All state is read from the activity's public fields at click time.
 */
package app.leads;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.request.CreateLeadRequest;
import com.quadetec.mobilego.data.remote.models.request.UpdateLeadRequest;
import com.quadetec.mobilego.data.remote.models.response.ExistingLeadInfo;
import com.quadetec.mobilego.data.remote.models.response.LeadCustomFieldDef;
import com.quadetec.mobilego.data.remote.models.response.LeadFormOptionsResponse;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;

import com.quadetec.mobilego.databinding.ActivityLeadManageBinding;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps no state of its own beyond the id and the activity, so every value it sends is read fresh
 * from the activity on each click.
 */
public final class LeadActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 closes, 1 and 2 pick the follow-up date, 3 saves, 4 opens
     * activities, 5 opens the duplicate lead, and any other value appends a note to the duplicate
     * lead.
     */
    public final int id;
    public final LeadManageActivity leadManageActivity;

    public LeadActionClickListener(LeadManageActivity leadManageActivity, int id) {
        this.id = id;
        this.leadManageActivity = leadManageActivity;
    }

    // The id selects which button of the lead form this listener serves.
    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // Closes the screen without saving, so anything typed in the form is dropped.
                leadManageActivity.finish();
                return;
            // Ids 1 and 2 both open the follow-up date picker.
            case 1:
                leadManageActivity.pickFollowUpDate();
                return;
            case 2:
                leadManageActivity.pickFollowUpDate();
                return;
            case 3: {
                // Local aliases for the activity's lookup maps. A dropdown's visible text is used
                // as a key into one of these maps to get the id sent in the request.
                Map<String, View> map = leadManageActivity.customFieldValues;
                Map<String, String> map2 = leadManageActivity.statusIds;
                Map<String, String> map3 = leadManageActivity.priorityIds;
                ActivityLeadManageBinding formBinding = leadManageActivity.binding;
                Editable text = ((TextInputEditText) formBinding.nameInput).getText();
                // A null Editable is treated as empty, so the length checks below always see a
                // non-null string; for example, "  Ann " becomes "Ann".
                String obj = text != null ? StringsKt.trim(text.toString()).toString() : null;
                if (obj == null) {
                    obj = "";
                }
                String str;
                // While the form is locked, the phone comes from lastPhone instead of the phone
                // input, so edits to that field are ignored in this state.
                if (leadManageActivity.isLocked) {
                    String str2 = leadManageActivity.lastPhone;
                    str = str2 != null ? StringsKt.trim(str2).toString() : null;
                    if (str == null) {
                        str = "";
                    }
                } else {
                    ActivityLeadManageBinding formBinding2 = leadManageActivity.binding;
                    Editable text2 = ((TextInputEditText) formBinding2.phoneInput).getText();
                    str = text2 != null ? StringsKt.trim(text2.toString()).toString() : null;
                    if (str == null) {
                        str = "";
                    }
                }
                // Checks run in the order name, phone, status, source, then required custom
                // fields. The first failure shows a short toast (duration 0 is Toast.LENGTH_SHORT)
                // and abandons the save.
                if (obj.length() == 0) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.name_required), 0).show();
                    return;
                } else if (str.length() == 0) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.phone_required), 0).show();
                    return;
                }
                // The status and source texts are trimmed before lookup, so surrounding spaces
                // never cause a miss.
                ActivityLeadManageBinding formBinding3 = leadManageActivity.binding;
                Editable text3 = ((AutoCompleteTextView) formBinding3.statusDropdown).getText();
                String obj3 = text3 != null ? StringsKt.trim(text3.toString()).toString() : null;
                if (obj3 == null) {
                    obj3 = "";
                }
                ActivityLeadManageBinding formBinding4 = leadManageActivity.binding;
                Editable text4 = ((AutoCompleteTextView) formBinding4.sourceDropdown).getText();
                String obj4 = text4 != null ? StringsKt.trim(text4.toString()).toString() : null;
                if (obj4 == null) {
                    obj4 = "";
                }
                // A selection counts only if its exact trimmed text is a key in the map. Typed
                // text that matches no option, such as a partial word, fails like an empty one.
                if (obj3.length() == 0 || map2.get(obj3) == null) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.lead_required_field, leadManageActivity.getString(R.string.lead_field_status)), 0).show();
                    return;
                } else if (obj4.length() == 0 || map3.get(obj4) == null) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.lead_required_field, leadManageActivity.getString(R.string.lead_field_source)), 0).show();
                    return;
                }
                // Every required custom field must hold a non-blank value.
                LeadFormOptionsResponse leadFormOptionsResponse = leadManageActivity.formOptions;
                if (leadFormOptionsResponse != null) {
                    Iterable<LeadCustomFieldDef> customFields = leadFormOptionsResponse.getCustomFields();
                    if (customFields != null) {
                        for (LeadCustomFieldDef next : customFields) {
                            // Only fields whose view is a TextInputLayout are checked. Any other
                            // view type is skipped, so its requirement is never enforced.
                            if (next.getRequired()) {
                                Object obj5 = map.get(next.getKey());
                                TextInputLayout textInputLayout = obj5 instanceof TextInputLayout ? (TextInputLayout) obj5 : null;
                                if (textInputLayout == null) {
                                    continue;
                                }
                                EditText editText = textInputLayout.getEditText();
                                String value;
                                // The value is trimmed the same way whatever the EditText type. A
                                // missing EditText gives null, which counts as blank and fails the
                                // check.
                                if (editText instanceof MaterialAutoCompleteTextView) {
                                    Editable text5 = ((MaterialAutoCompleteTextView) editText).getText();
                                    value = text5 != null ? StringsKt.trim(text5.toString()).toString() : null;
                                } else if (editText instanceof TextInputEditText) {
                                    Editable text6 = ((TextInputEditText) editText).getText();
                                    value = text6 != null ? StringsKt.trim(text6.toString()).toString() : null;
                                } else {
                                    Editable text7 = editText != null ? editText.getText() : null;
                                    value = text7 != null ? StringsKt.trim(text7.toString()).toString() : null;
                                }
                                if (value != null && !StringsKt.isBlank(value)) {
                                    continue;
                                }
                                Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.lead_required_field, next.getName()), 0).show();
                                return;
                            }
                        }
                    }
                }
                // These fallback values are used only when the lookup yields null.
                String str3 = map2.get(obj3);
                if (str3 == null) {
                    str3 = "new";
                }
                String str4 = map3.get(obj4);
                if (str4 == null) {
                    str4 = "outbound_call";
                }
                // The next four dropdown texts are looked up without validation. Text that matches
                // no key leaves the matching value null in the request.
                Map<String, String> map4 = leadManageActivity.followUpTypeIds;
                ActivityLeadManageBinding formBinding5 = leadManageActivity.binding;
                Editable text8 = ((AutoCompleteTextView) formBinding5.priorityDropdown).getText();
                String p0 = text8 != null ? StringsKt.trim(text8.toString()).toString() : null;
                String str5 = map4.get(p0 == null ? "" : p0);
                Map<String, Long> map5 = leadManageActivity.sourceIds;
                ActivityLeadManageBinding formBinding6 = leadManageActivity.binding;
                Editable text9 = ((AutoCompleteTextView) formBinding6.pipelineDropdown).getText();
                String p02 = text9 != null ? StringsKt.trim(text9.toString()).toString() : null;
                Long l2 = map5.get(p02 == null ? "" : p02);
                Map<String, Long> map6 = leadManageActivity.stageIds;
                ActivityLeadManageBinding formBinding7 = leadManageActivity.binding;
                Editable text10 = ((AutoCompleteTextView) formBinding7.stageDropdown).getText();
                String p03 = text10 != null ? StringsKt.trim(text10.toString()).toString() : null;
                Long l3 = map6.get(p03 == null ? "" : p03);
                Map<String, Long> map7 = leadManageActivity.relatedCallIds;
                ActivityLeadManageBinding formBinding8 = leadManageActivity.binding;
                Editable text11 = ((AutoCompleteTextView) formBinding8.followUpTypeDropdown).getText();
                String p04 = text11 != null ? StringsKt.trim(text11.toString()).toString() : null;
                if (p04 == null) {
                    p04 = "";
                }
                Long l4 = map7.get(p04);
                ActivityLeadManageBinding formBinding9 = leadManageActivity.binding;
                Editable text12 = ((TextInputEditText) formBinding9.estimatedValueInput).getText();
                Double d = null;
                if (text12 != null) {
                    // Non-numeric text gives null rather than an error: "1500" gives 1500.0, while
                    // "1,500" gives null.
                    d = StringsKt.toDoubleOrNull(StringsKt.trim(text12.toString()).toString());
                }
                Calendar calendar = leadManageActivity.followUpCalendar;
                String format = null;
                // With no follow-up date picked, followUpAt stays null. Locale.US keeps the digits
                // ASCII on any device locale. The pattern has no zone, so the time is written in
                // the device's default time zone.
                if (calendar != null) {
                    format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime());
                }
                ActivityLeadManageBinding formBinding10 = leadManageActivity.binding;
                Editable text13 = ((TextInputEditText) formBinding10.emailInput).getText();
                String str6 = text13 != null ? StringsKt.trim(text13.toString()).toString() : null;
                // Blank optional text fields are sent as null rather than as empty strings.
                if (str6 != null && StringsKt.isBlank(str6)) {
                    str6 = null;
                }
                ActivityLeadManageBinding formBinding11 = leadManageActivity.binding;
                Editable text14 = ((TextInputEditText) formBinding11.companyInput).getText();
                String str7 = text14 != null ? StringsKt.trim(text14.toString()).toString() : null;
                String str8 = (str7 == null || StringsKt.isBlank(str7)) ? null : str7;
                ActivityLeadManageBinding formBinding12 = leadManageActivity.binding;
                Editable text15 = ((TextInputEditText) formBinding12.industryInput).getText();
                String str9 = text15 != null ? StringsKt.trim(text15.toString()).toString() : null;
                String str10 = (str9 == null || StringsKt.isBlank(str9)) ? null : str9;
                ActivityLeadManageBinding formBinding13 = leadManageActivity.binding;
                Editable text16 = ((TextInputEditText) formBinding13.jobTitleInput).getText();
                String str11 = text16 != null ? StringsKt.trim(text16.toString()).toString() : null;
                String str12 = (str11 == null || StringsKt.isBlank(str11)) ? null : str11;
                ActivityLeadManageBinding formBinding14 = leadManageActivity.binding;
                Editable text17 = ((TextInputEditText) formBinding14.addressInput).getText();
                String str13 = text17 != null ? StringsKt.trim(text17.toString()).toString() : null;
                String str14 = (str13 == null || StringsKt.isBlank(str13)) ? null : str13;
                ActivityLeadManageBinding formBinding15 = leadManageActivity.binding;
                Editable text18 = ((TextInputEditText) formBinding15.notesInput).getText();
                String str15 = text18 != null ? StringsKt.trim(text18.toString()).toString() : null;
                String str16 = (str15 == null || StringsKt.isBlank(str15)) ? null : str15;
                // A pending call log id takes precedence over callLogId. If both are null, the
                // request's related call log id is null.
                Long l5 = leadManageActivity.relatedCallId;
                Long l;
                if (l5 != null) {
                    l = l5;
                } else {
                    l = leadManageActivity.callLogId;
                }
                // Blank custom fields are sent as null values.
                Map<String, String> customAttributes = new LinkedHashMap<>();
                // LinkedHashMap keeps entries in the iteration order of customFieldValues. Views
                // that are not a TextInputLayout add no entry at all.
                for (Map.Entry<String, View> entry : map.entrySet()) {
                    String key = entry.getKey();
                    View value = entry.getValue();
                    if (value instanceof TextInputLayout) {
                        EditText editText2 = ((TextInputLayout) value).getEditText();
                        String attribute;
                        if (editText2 instanceof MaterialAutoCompleteTextView) {
                            Editable text19 = ((MaterialAutoCompleteTextView) editText2).getText();
                            attribute = text19 != null ? StringsKt.trim(text19.toString()).toString() : null;
                        } else if (editText2 instanceof TextInputEditText) {
                            Editable text20 = ((TextInputEditText) editText2).getText();
                            attribute = text20 != null ? StringsKt.trim(text20.toString()).toString() : null;
                        } else {
                            Editable text21 = editText2 != null ? editText2.getText() : null;
                            attribute = text21 != null ? StringsKt.trim(text21.toString()).toString() : null;
                        }
                        if (attribute == null || StringsKt.isBlank(attribute)) {
                            attribute = null;
                        }
                        customAttributes.put(key, attribute);
                    }
                }
                // An empty attribute map is sent as null instead of an empty map.
                CreateLeadRequest createLeadRequest = new CreateLeadRequest(obj, str, str6, str8, str10, str12, str14, str16, str3, str4, str5, l2, l3, l4, format, d, l, customAttributes.isEmpty() ? null : customAttributes);
                // A positive leadId means an existing lead is being edited. The create request
                // only carries the values, which are copied field by field into the update
                // request, so a new field must be added to this copy too. Otherwise a new lead is
                // created and -1 stands for no id.
                if (leadManageActivity.leadId > 0L) {
                    leadManageActivity.getViewModel().saveLead(null, new UpdateLeadRequest(createLeadRequest.getName(), createLeadRequest.getPhone(), createLeadRequest.getEmail(), createLeadRequest.getCompany(), createLeadRequest.getIndustry(), createLeadRequest.getJobTitle(), createLeadRequest.getAddress(), createLeadRequest.getNotes(), createLeadRequest.getStatus(), createLeadRequest.getSource(), createLeadRequest.getPriority(), createLeadRequest.getPipelineId(), createLeadRequest.getStageId(), createLeadRequest.getFollowUpTypeId(), createLeadRequest.getFollowUpAt(), createLeadRequest.getEstimatedValue(), createLeadRequest.getRelatedCallLogId(), createLeadRequest.getCustomAttributes()), leadManageActivity.leadId);
                } else {
                    leadManageActivity.getViewModel().saveLead(createLeadRequest, null, -1L);
                }
                return;
            }
            case 4: {
                // A non-blank lastPhone takes precedence. Only when it is missing or blank is the
                // trimmed phone input used; lastPhone itself is not trimmed here.
                String str17 = leadManageActivity.lastPhone;
                if (str17 != null && StringsKt.isBlank(str17)) {
                    str17 = null;
                }
                if (str17 == null) {
                    ActivityLeadManageBinding formBinding16 = leadManageActivity.binding;
                    Editable text22 = ((TextInputEditText) formBinding16.phoneInput).getText();
                    str17 = text22 != null ? StringsKt.trim(text22.toString()).toString() : null;
                    if (str17 == null) {
                        str17 = "";
                    }
                }
                // Fewer than five characters counts as no usable phone number.
                if (str17.length() < 5) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.lead_activities_need_phone), 0).show();
                    return;
                }
                ActivityLeadManageBinding formBinding17 = leadManageActivity.binding;
                Editable text23 = ((TextInputEditText) formBinding17.nameInput).getText();
                String str18 = text23 != null ? StringsKt.trim(text23.toString()).toString() : null;
                if (str18 == null) {
                    str18 = "";
                }
                if (StringsKt.isBlank(str18)) {
                    str18 = null;
                }
                // The second length check runs on the trimmed number. An untrimmed lastPhone of "
                // 1234 " passes the first check at six characters but trims to four, so the click
                // then does nothing and shows no toast.
                String obj7 = StringsKt.trim(str17).toString();
                if (obj7.length() >= 5) {
                    // The contact label falls back to the phone number when no name is entered.
                    String label = str18 != null ? StringsKt.trim(str18).toString() : "";
                    if (StringsKt.isBlank(label)) {
                        label = obj7;
                    }
                    Intent intent = new Intent(leadManageActivity, ActivityDetailActivity.class);
                    intent.putExtra("contact_label", label);
                    intent.putExtra("extra_lead_phone", obj7);
                    // The activities screen is started with an empty list.
                    intent.putExtra("activities", new ArrayList());
                    leadManageActivity.startActivity(intent);
                }
                return;
            }
            case 5: {
                ActivityLeadManageBinding formBinding18 = leadManageActivity.binding;
                // The lead id comes first from a Long stored as the root view's tag, then from the
                // view model's duplicate lead. If neither gives an id, the click is ignored.
                Object tag = formBinding18.root.getTag();
                Long l6 = tag instanceof Long ? (Long) tag : null;
                long j;
                if (l6 != null) {
                    j = l6;
                } else {
                    Long l = null;
                    ExistingLeadInfo d2 = (ExistingLeadInfo) leadManageActivity.getViewModel().getDuplicateLead().getValue();
                    if (d2 != null) {
                        l = d2.getId();
                    }
                    if (l == null) {
                        return;
                    }
                    j = l;
                }
                // Reopens this same screen for the existing lead and finishes the current one, so
                // the back stack holds one copy of the form.
                Intent intent2 = new Intent(leadManageActivity, LeadManageActivity.class);
                intent2.putExtra("extra_lead_id", j);
                leadManageActivity.startActivity(intent2);
                leadManageActivity.finish();
                return;
            }
            default: {
                // Looks the id up in the opposite order to id 5: the view model's duplicate lead
                // first, then the root view's tag.
                ExistingLeadInfo d3 = (ExistingLeadInfo) leadManageActivity.getViewModel().getDuplicateLead().getValue();
                long j;
                if (d3 != null) {
                    j = d3.getId();
                } else {
                    ActivityLeadManageBinding formBinding19 = leadManageActivity.binding;
                    Object tag2 = formBinding19.root.getTag();
                    Long l7 = tag2 instanceof Long ? (Long) tag2 : null;
                    if (l7 == null) {
                        return;
                    }
                    j = l7;
                }
                ActivityLeadManageBinding formBinding20 = leadManageActivity.binding;
                Editable text24 = ((TextInputEditText) formBinding20.duplicateNoteInput).getText();
                String obj8 = text24 != null ? StringsKt.trim(text24.toString()).toString() : null;
                if (obj8 == null) {
                    obj8 = "";
                }
                // An empty note is not sent; the hint text is shown as a toast instead.
                if (obj8.length() == 0) {
                    Toast.makeText(leadManageActivity, leadManageActivity.getString(R.string.lead_duplicate_note_hint), 0).show();
                } else {
                    // Only a non-empty trimmed note reaches the view model, together with the
                    // resolved lead id.
                    leadManageActivity.getViewModel().appendNoteOnLead(j, obj8);
                }
                return;
            }
        }
    }
}
