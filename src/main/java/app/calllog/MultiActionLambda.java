/*
 * Bundles several unrelated callbacks behind one Function1. The constructor captures a kind
 * number and two values, and invoke casts those values and its argument to whatever that kind
 * expects. Depending on kind it matches a call log entry by normalized number, parses date text
 * into epoch milliseconds, turns an activities result into a dated and grouped list, schedules
 * follow-up work for a picked time, places a call on a chosen account index, or refreshes an
 * engage list. Pairing a kind with the wrong owner or extra fails with ClassCastException at the
 * first cast in its branch.
 */
package app.calllog;

import android.telecom.PhoneAccountHandle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.activities.ContactActivityGroup;
import app.activities.ContactItem;
import app.activities.DateHeaderItem;
import app.activities.MixedListAdapter;
import app.alerts.FollowUpActionCoroutine;
import app.calllog2.PlaceCallAction;
import kotlin.collections.EmptyList;
import app.engage.EngageConversationsFragment;
import app.engage.EngageGroupsFragment;
import app.engage.EngageHubFragment;
import kotlin.Unit;
import app.reminders.FollowUpUpdateCoroutine;
import app.telephony.CallHelper;
import app.layout.EngageListBinding;
import common.MathUtil;
import comparators.ComparableOrder;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ActivityResponse;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import app.text.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import kotlin.collections.CollectionsKt;
import app.pca.result.Pair;
import kotlin.NoWhenBranchMatchedException;
import com.quadetec.mobilego.databinding.ActivityActivitiesBinding;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MultiActionLambda implements Function1 {

    /**
     * Selects the branch of invoke; values 0 to 7 have their own cases and every other value runs
     * the reminders branch.
     */
    public final int kind;
    /**
     * First captured value, cast per branch: a CallRepository, a TimeZone, or the activity or
     * fragment being updated.
     */
    public final Object owner;
    /**
     * Second captured value, cast per branch: the number to match, the date text, an adapter,
     * alert or reminder data, a call action or a list binding.
     */
    public final Object extra;

    public MultiActionLambda(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Returns a Boolean for kind 0, a Long or null for kind 1 and Unit.INSTANCE for every other
     * kind, so a caller must know which kind it built.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object extra = this.extra;
        Object owner = this.owner;
        PhoneAccountHandle phoneAccountHandle = null;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                CallRepository callRepository = (CallRepository) owner;
                String normalizedNumber = (String) extra;
                CallLogResponse callLogResponse = (CallLogResponse) obj;
                Intrinsics.checkNotNullParameter(callLogResponse, "it");
                String phoneNumber = callLogResponse.getPhoneNumber();
                callRepository.getClass();
                // True only when the entry's number, run through CallRepository.normalizeNumber,
                // equals the captured value exactly; the captured value is not normalized here, so
                // it must already be in normalized form.
                return Boolean.valueOf(Intrinsics.areEqual(CallRepository.normalizeNumber(phoneNumber), normalizedNumber));
            case 1:
                TimeZone timeZone = (TimeZone) owner;
                String dateText = (String) extra;
                SimpleDateFormat simpleDateFormat = (SimpleDateFormat) obj;
                Intrinsics.checkNotNullParameter(simpleDateFormat, "f");
                try {
                    // A format whose pattern is exactly yyyy-MM-dd keeps its own time zone; any
                    // other pattern is switched to the captured zone first. The format object is
                    // changed in place, so a shared format keeps that zone afterwards.
                    if (!Intrinsics.areEqual(simpleDateFormat.toPattern(), "yyyy-MM-dd")) {
                        simpleDateFormat.setTimeZone(timeZone);
                    }
                    // A null parse result and any exception, including a ParseException for text
                    // that does not match the pattern, both give null rather than an error.
                    Date parsed = simpleDateFormat.parse(dateText);
                    if (parsed != null) {
                        return Long.valueOf(parsed.getTime());
                    }
                    return null;
                } catch (Exception e) {
                    return null;
                }
            case 2:
                ActivitiesActivity activitiesActivity = (ActivitiesActivity) owner;
                MixedListAdapter mixedListAdapter = (MixedListAdapter) extra;
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                // The pull-to-refresh spinner is stopped for every payload kind before the
                // kind-specific handling; each read of binding throws if it was never set.
                ActivityActivitiesBinding binding = activitiesActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(false);
                // This payload kind shows the progress bar and hides the empty-state layout,
                // leaving the list as it is.
                if (taggedPayload instanceof DefaultTaggedPayload) {
                    ActivityActivitiesBinding progressBinding = activitiesActivity.binding;
                    if (progressBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    CallerIdUtils.showView((ProgressBar) progressBinding.progressBar);
                    ActivityActivitiesBinding emptyBinding = activitiesActivity.binding;
                    if (emptyBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    CallerIdUtils.hideView((LinearLayout) emptyBinding.tvEmpty);
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    ActivityActivitiesBinding successBinding = activitiesActivity.binding;
                    if (successBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    CallerIdUtils.hideView((ProgressBar) successBinding.progressBar);
                    // A null value is treated as an empty list, which leads to the empty state
                    // below.
                    List list = (List) ((TaggedObjectPayload) taggedPayload).value;
                    Iterable list2 = list == null ? EmptyList.INSTANCE : list;
                    CallHelper.toLinkedSet(new String[]{"inbound_call", "outbound_call", "call_completed", "call_initiated",
                            "call_answered", "call_ended"});
                    // Groups activities by MathUtil.groupKey; LinkedHashMap keeps the groups in
                    // the order in which each key first appears in the response.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    for (Object next : list2) {
                        String key = MathUtil.groupKey((ActivityResponse) next);
                        Object obj2 = linkedHashMap.get(key);
                        if (obj2 == null) {
                            obj2 = new ArrayList();
                            linkedHashMap.put(key, obj2);
                        }
                        ((List) obj2).add(next);
                    }
                    ArrayList<ContactActivityGroup> arrayList = new ArrayList<>(linkedHashMap.size());
                    for (Object entry : linkedHashMap.entrySet()) {
                        List list3 = (List) ((Map.Entry) entry).getValue();
                        ActivityResponse activityResponse = (ActivityResponse) CollectionsKt.first(list3);
                        // The group's key and display name come from the entry chosen by
                        // CollectionsKt.first. The name falls back to the lead phone and then to "Unknown"
                        // only when both are null, so a blank name is kept as it is.
                        String groupKey = MathUtil.groupKey(activityResponse);
                        String leadName = activityResponse.getLeadName();
                        if (leadName == null && (leadName = activityResponse.getLeadPhone()) == null) {
                            leadName = "Unknown";
                        }
                        arrayList.add(new ContactActivityGroup(groupKey, leadName, CollectionsKt.sortedWith(list3, new androidx.coordinatorlayout.widget.i_2(17))));
                    }
                    // Holds one day key per activity, duplicates included. Five activities on two
                    // days give five entries, and the distinct days are taken below.
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                    for (ActivityResponse activityResponse2 : (Iterable<ActivityResponse>) list2) {
                        String createdAt = activityResponse2.getCreatedAt();
                        if (createdAt == null || StringUtils.isBlank(createdAt)) {
                            arrayList2.add("Unknown");
                        } else {
                            Object day;
                            try {
                                // The day key is the first ten characters, the same length as the
                                // yyyy-MM-dd strings it is compared with. A missing or blank
                                // timestamp gives "Unknown", and if take throws, the stored
                                // failure also becomes "Unknown".
                                day = StringUtils.take(10, createdAt);
                            } catch (Throwable e) {
                                day = ResultKt.createFailure(e);
                            }
                            arrayList2.add((day instanceof Result.Failure ? ((Result.Failure) day).exception : null) != null ? "Unknown" : (String) day);
                        }
                    }
                    // One header per distinct day, each followed by the contacts with an activity on that day
                    List dates = CollectionsKt.sortedWith(CollectionsKt.distinct(arrayList2), ComparableOrder.DESCENDING);
                    ArrayList arrayList3 = new ArrayList();
                    for (String str : (List<String>) dates) {
                        Locale locale = Locale.US;
                        // Today and yesterday are recomputed for each header from the device clock
                        // in the default time zone, while day keys are cut straight from the
                        // response text, so a header reads Today only when both strings match.
                        String format = new SimpleDateFormat("yyyy-MM-dd", locale).format(new Date());
                        Calendar instance = Calendar.getInstance();
                        // Calendar field 6 is DAY_OF_YEAR, so this steps back exactly one day,
                        // crossing month and year boundaries correctly.
                        instance.add(6, -1);
                        String format2 = new SimpleDateFormat("yyyy-MM-dd", locale).format(instance.getTime());
                        String label;
                        if (Intrinsics.areEqual(str, format)) {
                            label = "Today";
                        } else if (Intrinsics.areEqual(str, format2)) {
                            label = "Yesterday";
                        } else {
                            Object formatted;
                            try {
                                // Other days are shown as "MMM d, yyyy" in Locale.US. A key that
                                // cannot be parsed, such as "Unknown", throws here and ends up as
                                // its own label.
                                Date date = new SimpleDateFormat("yyyy-MM-dd", locale).parse(str);
                                DateFormat displayFormat = new SimpleDateFormat("MMM d, yyyy", locale);
                                if (date == null) {
                                    formatted = str;
                                } else {
                                    formatted = displayFormat.format(date);
                                }
                            } catch (Throwable e) {
                                formatted = ResultKt.createFailure(e);
                            }
                            if ((formatted instanceof Result.Failure ? ((Result.Failure) formatted).exception : null) != null) {
                                formatted = str;
                            }
                            label = (String) formatted;
                        }
                        // Each header keeps both the display label and the raw day key.
                        arrayList3.add(new DateHeaderItem(label, str));
                        ArrayList arrayList4 = new ArrayList();
                        // A group goes under this day if any of its activities falls on it. The
                        // break stops at the first match, so a group appears once per day but can
                        // appear again under other days; groups with no activities never appear.
                        for (ContactActivityGroup contactActivityGroup : arrayList) {
                            List list4 = contactActivityGroup.activities;
                            if (!list4.isEmpty()) {
                                Iterator it = list4.iterator();
                                while (it.hasNext()) {
                                    String createdAt2 = ((ActivityResponse) it.next()).getCreatedAt();
                                    if (createdAt2 == null || StringUtils.isBlank(createdAt2)) {
                                        createdAt2 = "Unknown";
                                    } else {
                                        Object day2;
                                        try {
                                            day2 = StringUtils.take(10, createdAt2);
                                        } catch (Throwable e) {
                                            day2 = ResultKt.createFailure(e);
                                        }
                                        if ((day2 instanceof Result.Failure ? ((Result.Failure) day2).exception : null) != null) {
                                            day2 = "Unknown";
                                        }
                                        createdAt2 = (String) day2;
                                    }
                                    // The activity's day is derived with the same rules as the
                                    // header keys, so membership lines up exactly with the
                                    // headers.
                                    if (createdAt2.equals(str)) {
                                        arrayList4.add(contactActivityGroup);
                                        break;
                                    }
                                }
                            }
                        }
                        Iterator it2 = arrayList4.iterator();
                        while (it2.hasNext()) {
                            arrayList3.add(new ContactItem((ContactActivityGroup) it2.next()));
                        }
                    }
                    // With no items, the empty-state layout is shown and the list hidden; the
                    // adapter is not updated, so it keeps its previous items.
                    if (arrayList3.isEmpty()) {
                        ActivityActivitiesBinding emptyStateBinding = activitiesActivity.binding;
                        if (emptyStateBinding != null) {
                            CallerIdUtils.showView((LinearLayout) emptyStateBinding.tvEmpty);
                            ActivityActivitiesBinding listBinding = activitiesActivity.binding;
                            if (listBinding != null) {
                                CallerIdUtils.hideView((RecyclerView) listBinding.recyclerViewActivities);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        ActivityActivitiesBinding contentBinding = activitiesActivity.binding;
                        if (contentBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        CallerIdUtils.hideView((LinearLayout) contentBinding.tvEmpty);
                        ActivityActivitiesBinding recyclerBinding = activitiesActivity.binding;
                        if (recyclerBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        CallerIdUtils.showView((RecyclerView) recyclerBinding.recyclerViewActivities);
                        // Replaces the adapter's items as a whole, and notifyDataSetChanged
                        // redraws every row.
                        mixedListAdapter.items = arrayList3;
                        mixedListAdapter.notifyDataSetChanged();
                    }
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    ActivityActivitiesBinding errorBinding = activitiesActivity.binding;
                    if (errorBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    CallerIdUtils.hideView((ProgressBar) errorBinding.progressBar);
                    String message = ((MessageWithCauseException) taggedPayload).message;
                    // On error the progress bar is hidden and a short toast (duration 0) shows the
                    // payload message, or a default text when it is null; the list and empty state
                    // are left unchanged.
                    Toast.makeText(activitiesActivity, message == null ? "Failed to load activities" : message, 0).show();
                } else {
                    // Any other TaggedPayload subtype ends in an exception instead of being
                    // ignored.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            case 3:
                AlertActivity alertActivity = (AlertActivity) owner;
                Pair alertData = (Pair) extra;
                Calendar calendar = (Calendar) obj;
                int alertMarker = AlertActivity.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(calendar, "cal");
                // The picked time is formatted with no zone suffix, in the device's default time
                // zone, using Locale.US for the digits.
                String alertTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime());
                // Starts FollowUpActionCoroutine with the activity, the alert data and the
                // formatted time string.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(alertActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FollowUpActionCoroutine(alertActivity, alertData, alertTime, null, 0));
                return unit;
            case 4:
                Integer num = (Integer) obj;
                DialerActivity dialerActivity = (DialerActivity) owner;
                PlaceCallAction placeCallAction = (PlaceCallAction) extra;
                int dialerMarker = DialerActivity.CLASS_INIT_MARKER;
                int intValue = num.intValue();
                // A negative index leaves the handle null. For example, -1 passes (-1, null) to
                // the action, while 0 looks up the handle for index 0.
                if (intValue >= 0) {
                    phoneAccountHandle = PhoneUtils.getPhoneAccountHandle(dialerActivity, intValue);
                }
                placeCallAction.invoke(num, phoneAccountHandle);
                return unit;
            case 5:
                EngageConversationsFragment engageConversationsFragment = (EngageConversationsFragment) owner;
                EngageListBinding engageListBinding = (EngageListBinding) extra;
                List list5 = (List) obj;
                engageConversationsFragment.adapter.submitList(list5);
                TextView textView = (TextView) engageListBinding.tvEmpty;
                Intrinsics.checkNotNullExpressionValue(textView, "tvEmpty");
                // Visibility 0 (VISIBLE) shows the empty text only when the new list is empty;
                // otherwise it is set to 8 (GONE).
                textView.setVisibility(list5.isEmpty() ? 0 : 8);
                return unit;
            case 6:
                EngageHubFragment engageHubFragment = (EngageHubFragment) owner;
                EngageListBinding engageListBinding2 = (EngageListBinding) extra;
                List list6 = (List) obj;
                // Unlike kind 5, this branch and kind 7 also reset the empty text on every update,
                // each to its own string resource.
                engageHubFragment.adapter.submitList(list6);
                TextView textView2 = (TextView) engageListBinding2.tvEmpty;
                Intrinsics.checkNotNullExpressionValue(textView2, "tvEmpty");
                textView2.setVisibility(list6.isEmpty() ? 0 : 8);
                ((TextView) engageListBinding2.tvEmpty).setText(engageHubFragment.getString(R.string.engage_empty_contacts));
                return unit;
            case 7:
                EngageGroupsFragment engageGroupsFragment = (EngageGroupsFragment) owner;
                EngageListBinding engageListBinding3 = (EngageListBinding) extra;
                List list7 = (List) obj;
                engageGroupsFragment.adapter.submitList(list7);
                TextView textView3 = (TextView) engageListBinding3.tvEmpty;
                Intrinsics.checkNotNullExpressionValue(textView3, "tvEmpty");
                textView3.setVisibility(list7.isEmpty() ? 0 : 8);
                ((TextView) engageListBinding3.tvEmpty).setText(engageGroupsFragment.getString(R.string.engage_empty_groups));
                return unit;
            default:
                // This is the reminder counterpart of kind 3: it formats the time the same way but
                // starts FollowUpUpdateCoroutine.
                RemindersActivity remindersActivity = (RemindersActivity) owner;
                Pair reminderData = (Pair) extra;
                Calendar reminderCalendar = (Calendar) obj;
                int remindersMarker = RemindersActivity.CLASS_INIT_MARKER;
                Intrinsics.checkNotNullParameter(reminderCalendar, "cal");
                String reminderTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(reminderCalendar.getTime());
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(remindersActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FollowUpUpdateCoroutine(remindersActivity, reminderData, reminderTime, null, 0));
                return unit;
        }
    }
}
