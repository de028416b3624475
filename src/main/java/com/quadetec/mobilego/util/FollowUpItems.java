/*
 * Collapses duplicate follow-up entries and removes one entry from a list. dedupe groups items by
 * the key from dedupeKey, keeps the highest-ranked type in each group using typePriority, and
 * sorts the survivors. withoutItem dedupes first, then drops every survivor whose identity matches
 * the given item. typePriority is shared static state that the code only reads.
 */
package com.quadetec.mobilego.util;

import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import app.di2.Utils;
import kotlin.text.StringsKt;

public abstract class FollowUpItems {
    /**
     * Maps a lower-cased type to its rank. Any type not in the map, including null, ranks 0, so a
     * group with a 'call_activity' item keeps it over 'campaign_lead' or 'lead' items.
     */
    public static final Object typePriority = MapsKt.mapOf(new Pair<>("call_activity", 3), new Pair<>("campaign_lead", 2), new Pair<>("lead", 1));

    // Groups items by dedupe key and keeps the item with the highest type priority from each group.
    public static List dedupe(List list) {
        // A list of zero or one item is returned as the same instance, unsorted, because nothing
        // can merge.
        if (list.size() <= 1) {
            return list;
        }
        // The LinkedHashMap keeps groups in the order their first item appeared, and the sort
        // receives the survivors in that order.
        LinkedHashMap groups = new LinkedHashMap();
        int index = 0;
        for (Object obj : list) {
            int index2 = index + 1;
            // The index only goes negative after int overflow, which would take more than
            // Integer.MAX_VALUE items; the Kotlin helper then throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // dedupeKey receives each item's position for its last-resort row key.
            String key = FollowUpItems.dedupeKey((FollowUpDueItem) obj, index);
            List list2 = (List) groups.get(key);
            if (list2 == null) {
                list2 = new ArrayList();
                groups.put(key, list2);
            }
            list2.add(obj);
            index = index2;
        }
        Collection values = groups.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        ArrayList chosenItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        for (Object groupObj : values) {
            List group = (List) groupObj;
            FollowUpDueItem chosen;
            if (group.size() == 1) {
                chosen = (FollowUpDueItem) CollectionsKt.first(group);
            } else {
                Iterator iterator = group.iterator();
                Object best;
                if (!iterator.hasNext()) {
                    best = null;
                } else {
                    best = iterator.next();
                    if (iterator.hasNext()) {
                        String type = ((FollowUpDueItem) best).getType();
                        String typeKey;
                        if (type != null) {
                            typeKey = type.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(typeKey, "toLowerCase(...)");
                        } else {
                            typeKey = null;
                        }
                        Map priorities = (Map) typePriority;
                        Integer priority = (Integer) priorities.get(typeKey);
                        // Example: a group of types 'lead', 'Call_Activity' and null ranks 1, 3
                        // and 0. The scan starts at 1, moves to 3 at the second item and keeps it,
                        // because the null type's 0 is lower.
                        int bestPriority = priority != null ? priority.intValue() : 0;
                        do {
                            Object candidate = iterator.next();
                            String candidateType = ((FollowUpDueItem) candidate).getType();
                            String candidateKey;
                            if (candidateType != null) {
                                candidateKey = candidateType.toLowerCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(candidateKey, "toLowerCase(...)");
                            } else {
                                candidateKey = null;
                            }
                            Integer candidatePriorityValue = (Integer) priorities.get(candidateKey);
                            int candidatePriority;
                            if (candidatePriorityValue != null) {
                                candidatePriority = candidatePriorityValue;
                            } else {
                                candidatePriority = 0;
                            }
                            // Strict less-than keeps the earliest item among equal ranks.
                            if (bestPriority < candidatePriority) {
                                best = candidate;
                                bestPriority = candidatePriority;
                            }
                        } while (iterator.hasNext());
                    }
                }
                FollowUpDueItem found = (FollowUpDueItem) best;
                chosen = found == null ? (FollowUpDueItem) CollectionsKt.first(group) : found;
            }
            chosenItems.add(chosen);
        }
        // Survivors are ordered by SelectorComparator(5), and the result is a new list rather than
        // the input.
        return CollectionsKt.sortedWith(chosenItems, new SortComparator(5));
    }

    // Key from the normalised phone and due time, else from the lead id, else from the row index.
    public static String dedupeKey(FollowUpDueItem item, int index) {
        String dueAt = item.getDueAt();
        String str = "";
        String dueKey;
        if (dueAt != null && !StringsKt.isBlank(dueAt)) {
            Date date = CallerIdUtils.parseDate(dueAt);
            if (date != null) {
                // Parsed due times are cut to the minute, so two times in the same minute give one
                // key. The fixed Locale.US keeps the key text the same across device locales.
                dueKey = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
                Intrinsics.checkNotNullExpressionValue(dueKey, "format(...)");
            } else {
                // An unparseable due string still yields a key: StringsKt.take with 16, applied to the
                // StringsKt.trim result.
                dueKey = StringsKt.take(StringsKt.trim(dueAt).toString(), 16);
            }
        } else {
            dueKey = "";
        }
        String phone = item.getLeadPhone();
        String digits;
        if (phone != null) {
            // Every run of non-digit characters is removed, so '+91 98765-43210' becomes
            // '919876543210'.
            digits = Utils.regexReplaceAll("\\D+", "compile(...)", phone, "", "replaceAll(...)");
        } else {
            digits = null;
        }
        if (digits != null) {
            str = digits;
        }
        // A number of 10 digits or more goes through StringsKt.takeLast with 10 before use.
        if (str.length() >= 10) {
            str = StringsKt.takeLast(str, 10);
        }
        // A phone key needs at least 7 digits and a due key for which StringsKt.isBlank returns false.
        // Otherwise the lead id decides, then the row index.
        if (str.length() >= 7 && !StringsKt.isBlank(dueKey)) {
            return "phone:" + str + "|" + dueKey;
        }
        // A lead id of 0 or below counts as absent.
        if (item.getLeadId() > 0L) {
            return "lead:" + item.getLeadId() + "|" + dueKey;
        }
        return "row:" + index;
    }

    /**
     * Returns the deduplicated list without every survivor whose identity equals the given item's.
     * Identity is the item id, or dedupeKey when the id is null or StringsKt.isBlank returns true for it.
     * A null item just returns dedupe(list).
     */
    public static List withoutItem(List list, FollowUpDueItem item) {
        if (item == null) {
            return FollowUpItems.dedupe(list);
        }
        String itemId = item.getItemId();
        if (itemId != null) {
            if (StringsKt.isBlank(itemId)) {
                itemId = null;
            }
            itemId = itemId == null ? FollowUpItems.dedupeKey(item, 0) : itemId;
        } else {
            itemId = FollowUpItems.dedupeKey(item, 0);
        }
        // Both sides use index 0, so every item that reaches the row fallback gets the same key.
        // If the target reaches it, survivors are matched against the target item itself instead.
        Iterable iterable = FollowUpItems.dedupe(list);
        Collection destination = new ArrayList();
        for (Object element : iterable) {
            String itemId2 = ((FollowUpDueItem) element).getItemId();
            if (itemId2 != null) {
                if (StringsKt.isBlank(itemId2)) {
                    itemId2 = null;
                }
            }
            itemId2 = itemId2 == null ? FollowUpItems.dedupeKey((FollowUpDueItem) element, 0) : itemId2;
            boolean matches = itemId.startsWith("row:")
                    ? Intrinsics.areEqual(element, item)
                    : Intrinsics.areEqual(itemId2, itemId);
            if (!matches) {
                destination.add(element);
            }
        }
        return (List) destination;
    }
}
