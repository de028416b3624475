/*
 * Compares list items for RecyclerView diffing, with one instance serving many list types: the int
 * chosen at construction picks which item class both arguments are cast to. Method a compares two
 * items in full with their equals, while b compares only identifying keys such as ids. So an item
 * can match under b yet differ under a when its other fields change. Both methods switch on the
 * same kind values, so a kind must be given items of the class its case casts to, or the cast
 * throws ClassCastException. Kind 0 is the one MissingRecordingAdapter uses for
 * ZalraNorWebRow.
 */
package app.zalranor;

import androidx.recyclerview.widget.DiffUtil;

import app.dashboard.AgentQueueLeadItem;
import app.dashboard.CampaignItem;
import app.dashboard.CampaignLeadItem;

import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageContactItem;
import com.quadetec.mobilego.data.remote.models.response.EngageConversationListItem;
import com.quadetec.mobilego.data.remote.models.response.EngageGroupItem;
import com.quadetec.mobilego.data.remote.models.response.EngageMessageResponse;
import com.quadetec.mobilego.data.remote.models.response.EngageTemplateResponse;
import com.quadetec.mobilego.data.remote.models.response.PcaListItemResponse;
import com.quadetec.mobilego.data.remote.models.response.PendingCall;
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;
import com.quadetec.mobilego.util.CallListItem;
import com.quadetec.mobilego.util.CallDayHeader;
import com.quadetec.mobilego.util.CallRow;
import com.quadetec.mobilego.util.DateHeader;
import app.activities.DateHeaderItem;
import com.quadetec.mobilego.util.DayGroup;
import com.quadetec.mobilego.util.ListItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Diff callback shared by several lists; {@link #kind} selects the item type being compared.
 */
public final class RecordingDiffCallback extends DiffUtil.ItemCallback {
    /**
     * Fixed per instance; every comparison switches on it. Any value not listed in the cases,
     * including negatives, falls to the PcaListItemResponse branch.
     */
    public final int kind;

    public RecordingDiffCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Full comparison: each case casts both items to the kind's class and defers to that class's
     * equals, so for ZalraNorWebRow all twelve of its fields must match. A null oldItem
     * passes the cast but makes the equals call throw.
     */
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 0:
                ZalraNorWebRow zalraNorWebRow = (ZalraNorWebRow) oldItem;
                ZalraNorWebRow zalraNorWebRow2 = (ZalraNorWebRow) newItem;
                return zalraNorWebRow.equals(zalraNorWebRow2);
            case 1:
                ZalraNorWebRow zalraNorWebRow3 = (ZalraNorWebRow) oldItem;
                ZalraNorWebRow zalraNorWebRow4 = (ZalraNorWebRow) newItem;
                return zalraNorWebRow3.equals(zalraNorWebRow4);
            case 2:
                PendingCall pendingCall = (PendingCall) oldItem;
                PendingCall pendingCall2 = (PendingCall) newItem;
                return pendingCall.equals(pendingCall2);
            case 3:
                PendingDispositionInfo pendingDispositionInfo = (PendingDispositionInfo) oldItem;
                PendingDispositionInfo pendingDispositionInfo2 = (PendingDispositionInfo) newItem;
                return pendingDispositionInfo.equals(pendingDispositionInfo2);
            case 4:
                AgentQueueLeadItem agentQueueLeadItem = (AgentQueueLeadItem) oldItem;
                AgentQueueLeadItem agentQueueLeadItem2 = (AgentQueueLeadItem) newItem;
                return agentQueueLeadItem.equals(agentQueueLeadItem2);
            case 5:
                CampaignItem campaignItem = (CampaignItem) oldItem;
                CampaignItem campaignItem2 = (CampaignItem) newItem;
                return campaignItem.equals(campaignItem2);
            case 6:
                CampaignLeadItem campaignLeadItem = (CampaignLeadItem) oldItem;
                CampaignLeadItem campaignLeadItem2 = (CampaignLeadItem) newItem;
                return campaignLeadItem.equals(campaignLeadItem2);
            case 7:
                PendingRecordingUpload pendingRecordingUpload = (PendingRecordingUpload) oldItem;
                PendingRecordingUpload pendingRecordingUpload2 = (PendingRecordingUpload) newItem;
                return pendingRecordingUpload.equals(pendingRecordingUpload2);
            case 8:
                CallListItem callListItem = (CallListItem) oldItem;
                CallListItem callListItem2 = (CallListItem) newItem;
                return callListItem.equals(callListItem2);
            case 9:
                ContactResponse contactResponse = (ContactResponse) oldItem;
                ContactResponse contactResponse2 = (ContactResponse) newItem;
                return contactResponse.equals(contactResponse2);
            case 10:
                ListItem listItem = (ListItem) oldItem;
                ListItem listItem2 = (ListItem) newItem;
                return listItem.equals(listItem2);
            case 11:
                return oldItem.equals(newItem); // Task rows (data class: every field)
            case 12:
                return oldItem.equals(newItem); // Escalation rows
            case 13:
                EngageContactItem engageContactItem = (EngageContactItem) oldItem;
                EngageContactItem engageContactItem2 = (EngageContactItem) newItem;
                return engageContactItem.equals(engageContactItem2);
            case 14:
                EngageConversationListItem engageConversationListItem = (EngageConversationListItem) oldItem;
                EngageConversationListItem engageConversationListItem2 = (EngageConversationListItem) newItem;
                return engageConversationListItem.equals(engageConversationListItem2);
            case 15:
                EngageGroupItem engageGroupItem = (EngageGroupItem) oldItem;
                EngageGroupItem engageGroupItem2 = (EngageGroupItem) newItem;
                return engageGroupItem.equals(engageGroupItem2);
            case 16:
                EngageMessageResponse engageMessageResponse = (EngageMessageResponse) oldItem;
                EngageMessageResponse engageMessageResponse2 = (EngageMessageResponse) newItem;
                return engageMessageResponse.equals(engageMessageResponse2);
            case 17:
                EngageTemplateResponse engageTemplateResponse = (EngageTemplateResponse) oldItem;
                EngageTemplateResponse engageTemplateResponse2 = (EngageTemplateResponse) newItem;
                return engageTemplateResponse.equals(engageTemplateResponse2);
            default:
                PcaListItemResponse pcaListItemResponse = (PcaListItemResponse) oldItem;
                PcaListItemResponse pcaListItemResponse2 = (PcaListItemResponse) newItem;
                return pcaListItemResponse.equals(pcaListItemResponse2);
        }
    }

    /**
     * Identity comparison: each case picks only the fields that name an item, so two items that
     * differ elsewhere still count as the same item here and are then compared in full by areContentsTheSame. The
     * key per kind ranges from a single id to pairs of fields and, for contacts, a phone-number
     * fallback.
     */
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        switch (this.kind) {
            case 0:
                ZalraNorWebRow zalraNorWebRow = (ZalraNorWebRow) oldItem;
                ZalraNorWebRow zalraNorWebRow2 = (ZalraNorWebRow) newItem;
                // Both the source flag and callId must match, so a SIM call and a mobile call log
                // that share callId 42 are different rows. This is the same pair
                // MissingRecordingAdapter turns into its "M"/"S" selection key.
                return zalraNorWebRow.isMobileCallLog == zalraNorWebRow2.isMobileCallLog && zalraNorWebRow.callId == zalraNorWebRow2.callId;
            case 1:
                ZalraNorWebRow zalraNorWebRow3 = (ZalraNorWebRow) oldItem;
                ZalraNorWebRow zalraNorWebRow4 = (ZalraNorWebRow) newItem;
                return zalraNorWebRow3.isMobileCallLog == zalraNorWebRow4.isMobileCallLog && zalraNorWebRow3.callId == zalraNorWebRow4.callId;
            case 2:
                PendingCall pendingCall = (PendingCall) oldItem;
                PendingCall pendingCall2 = (PendingCall) newItem;
                return pendingCall.getId() == pendingCall2.getId();
            case 3:
                PendingDispositionInfo pendingDispositionInfo = (PendingDispositionInfo) oldItem;
                PendingDispositionInfo pendingDispositionInfo2 = (PendingDispositionInfo) newItem;
                // Keyed by the pair of SIM call id and mobile call log id, both passed through
                // Intrinsics.areEqual, so a change in either makes it a different entry.
                return Intrinsics.areEqual(pendingDispositionInfo.getSimCallId(), pendingDispositionInfo2.getSimCallId()) && Intrinsics.areEqual(pendingDispositionInfo.getMobileCallLogId(), pendingDispositionInfo2.getMobileCallLogId());
            case 4:
                AgentQueueLeadItem agentQueueLeadItem = (AgentQueueLeadItem) oldItem;
                AgentQueueLeadItem agentQueueLeadItem2 = (AgentQueueLeadItem) newItem;
                // Kinds 4 to 7 each key on a single id field compared with ==, so any other field
                // may change without the item being seen as a new one.
                return agentQueueLeadItem.id == agentQueueLeadItem2.id;
            case 5:
                CampaignItem campaignItem = (CampaignItem) oldItem;
                CampaignItem campaignItem2 = (CampaignItem) newItem;
                return campaignItem.id == campaignItem2.id;
            case 6:
                CampaignLeadItem campaignLeadItem = (CampaignLeadItem) oldItem;
                CampaignLeadItem campaignLeadItem2 = (CampaignLeadItem) newItem;
                return campaignLeadItem.id == campaignLeadItem2.id;
            case 7:
                PendingRecordingUpload pendingRecordingUpload = (PendingRecordingUpload) oldItem;
                PendingRecordingUpload pendingRecordingUpload2 = (PendingRecordingUpload) newItem;
                return pendingRecordingUpload.id == pendingRecordingUpload2.id;
            case 8:
                CallListItem callListItem = (CallListItem) oldItem;
                CallListItem callListItem2 = (CallListItem) newItem;
                // A date header matches only another date header with an equal dayKey; a header
                // never matches a day group.
                if ((callListItem instanceof CallDayHeader) && (callListItem2 instanceof CallDayHeader)) {
                    return ((CallDayHeader) callListItem).dayKey.equals(((CallDayHeader) callListItem2).dayKey);
                }
                // Anything that is not two DayGroups at this point, such as a header paired with a
                // group or another CallListItem subtype, is a different item.
                if (!(callListItem instanceof DayGroup) || !(callListItem2 instanceof DayGroup)) {
                    return false;
                }
                // Day groups match when their first call and their size are unchanged
                List list = ((DayGroup) callListItem).calls;
                CallLogResponse callLogResponse = (CallLogResponse) CollectionsKt.firstOrNull(list);
                // The id is boxed so that a missing first call becomes null instead of being
                // dereferenced.
                Long firstId = callLogResponse != null ? Long.valueOf(callLogResponse.getId()) : null;
                List list2 = ((DayGroup) callListItem2).calls;
                CallLogResponse callLogResponse2 = (CallLogResponse) CollectionsKt.firstOrNull(list2);
                // Example: an old group of 3 calls whose first has id 900 and a new group of 4
                // calls also starting with id 900 differ in size, so the group is treated as a new
                // item rather than an updated one.
                return Intrinsics.areEqual(firstId, callLogResponse2 != null ? Long.valueOf(callLogResponse2.getId()) : null) && list.size() == list2.size();
            case 9:
                ContactResponse contactResponse = (ContactResponse) oldItem;
                ContactResponse contactResponse2 = (ContactResponse) newItem;
                // Same contact when both ids are set and equal, or the last 10 phone digits (at least 7) match
                String phone = contactResponse.getPhone();
                // Digits are gathered by skipping every non-digit character, so "+1 (555)
                // 010-2030" becomes "15550102030"; a null phone leaves oldDigits null.
                String oldDigits = null;
                if (phone != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int index = 0; index < phone.length(); index++) {
                        char ch = phone.charAt(index);
                        if (Character.isDigit(ch)) {
                            builder.append(ch);
                        }
                    }
                    oldDigits = builder.toString();
                }
                // Null digits are replaced with an empty string before the tail is taken, so a
                // contact without a phone still yields a tail to compare.
                String oldTail = StringsKt.takeLast(oldDigits == null ? "" : oldDigits, 10);
                String phone2 = contactResponse2.getPhone();
                String newDigits = null;
                if (phone2 != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int index = 0; index < phone2.length(); index++) {
                        char ch = phone2.charAt(index);
                        if (Character.isDigit(ch)) {
                            builder.append(ch);
                        }
                    }
                    newDigits = builder.toString();
                }
                String newTail = StringsKt.takeLast(newDigits != null ? newDigits : "", 10);
                // Ids count only when both are positive, so two contacts with id 0 never match by
                // id and must match by phone instead. Only oldTail's length is tested because
                // equal strings have equal length; a tail of fewer than 7 digits never matches by
                // phone.
                if ((contactResponse.getId() > 0 && contactResponse2.getId() > 0 && contactResponse.getId() == contactResponse2.getId()) || (oldTail.length() >= 7 && oldTail.equals(newTail))) {
                    return true;
                }
                // When neither id nor phone ties the two contacts together, full equality decides,
                // so identical contacts without usable keys still match.
                return contactResponse.equals(contactResponse2);
            case 10:
                ListItem listItem = (ListItem) oldItem;
                ListItem listItem2 = (ListItem) newItem;
                if ((listItem instanceof DateHeader) && (listItem2 instanceof DateHeader)) {
                    return ((DateHeader) listItem).dayKey.equals(((DateHeader) listItem2).dayKey);
                } else if ((listItem instanceof CallRow) && (listItem2 instanceof CallRow)) {
                    // Call rows match on the primary call's id and the group count together, so a
                    // row whose group grows from 2 to 3 calls counts as a new item.
                    if (((CallRow) listItem).primary.getId() == ((CallRow) listItem2).primary.getId() && ((CallRow) listItem).groupCount == ((CallRow) listItem2).groupCount) {
                        return true;
                    }
                    return false;
                } else {
                    // Mixed types, or ListItem subtypes other than DateHeader and CallRow, never
                    // match.
                    return false;
                }
            case 11:
                return ((com.alsatra.simcalling.presentation.viewmodel.Task) oldItem).getId() == ((com.alsatra.simcalling.presentation.viewmodel.Task) newItem).getId();
            case 12:
                return ((com.alsatra.simcalling.presentation.viewmodel.Escalation) oldItem).getId() == ((com.alsatra.simcalling.presentation.viewmodel.Escalation) newItem).getId();
            case 13:
                EngageContactItem engageContactItem = (EngageContactItem) oldItem;
                EngageContactItem engageContactItem2 = (EngageContactItem) newItem;
                // Engage contacts are keyed by their conversation id, not by an id of the contact
                // itself.
                return engageContactItem.getConversationId() == engageContactItem2.getConversationId();
            case 14:
                EngageConversationListItem engageConversationListItem = (EngageConversationListItem) oldItem;
                EngageConversationListItem engageConversationListItem2 = (EngageConversationListItem) newItem;
                return engageConversationListItem.getId() == engageConversationListItem2.getId();
            case 15:
                EngageGroupItem engageGroupItem = (EngageGroupItem) oldItem;
                EngageGroupItem engageGroupItem2 = (EngageGroupItem) newItem;
                // Groups need both id and conversationId to agree under Intrinsics.areEqual.
                return Intrinsics.areEqual(engageGroupItem.getId(), engageGroupItem2.getId()) && Intrinsics.areEqual(engageGroupItem.getConversationId(), engageGroupItem2.getConversationId());
            case 16:
                EngageMessageResponse engageMessageResponse = (EngageMessageResponse) oldItem;
                EngageMessageResponse engageMessageResponse2 = (EngageMessageResponse) newItem;
                return engageMessageResponse.getId() == engageMessageResponse2.getId();
            case 17:
                EngageTemplateResponse engageTemplateResponse = (EngageTemplateResponse) oldItem;
                EngageTemplateResponse engageTemplateResponse2 = (EngageTemplateResponse) newItem;
                // Templates have no numeric key here; name and language together identify one, so
                // the same name in two languages gives two items.
                return Intrinsics.areEqual(engageTemplateResponse.getName(), engageTemplateResponse2.getName()) && Intrinsics.areEqual(engageTemplateResponse.getLanguage(), engageTemplateResponse2.getLanguage());
            default:
                PcaListItemResponse pcaListItemResponse = (PcaListItemResponse) oldItem;
                PcaListItemResponse pcaListItemResponse2 = (PcaListItemResponse) newItem;
                // Every kind without its own case keys PcaListItemResponse items on getId().
                return pcaListItemResponse.getId() == pcaListItemResponse2.getId();
        }
    }
}
