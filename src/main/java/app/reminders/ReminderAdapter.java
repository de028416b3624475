/*
 * Binds a list of reminders into RecyclerView rows. Each bind colors the icon and bucket label by
 * time bucket (past, present or future), formats the due time into the device zone and locale,
 * builds a subtitle from phone label and notes, and wires the buttons and the row itself to the
 * handlers given at construction. The items, ownPhone and currentLeadId fields are read at each
 * bind, so new values affect rows bound after the change.
 */
package app.reminders;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse;
import com.quadetec.mobilego.util.CallerNameResolver;
import com.quadetec.mobilego.util.MultiActionClickListener;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.threeten.bp.LocalDate;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public final class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until data is set; every element must be a ReminderResponse,
     * because binding casts it.
     */
    public List items = EmptyList.INSTANCE;
    /**
     * The user's own number: null or blank disables the call button, and its digits are compared
     * with each reminder's to hide a phone label equal to the user's own.
     */
    public String ownPhone;
    /**
     * When set, the lead row with this leadId gets a green highlight.
     */
    public Long currentLeadId;
    /**
     * Each handler receives the reminder of the row whose button was tapped.
     */
    public final ReminderActionHandler onCall;
    public final ReminderActionHandler onMarkDone;
    public final ReminderActionHandler onEdit;
    public final ReminderActionHandler onDelete;
    public final ReminderActionHandler onReject;

    public ReminderAdapter(String ownPhone, Long currentLeadId, ReminderActionHandler onCall,
            ReminderActionHandler onMarkDone, ReminderActionHandler onEdit,
            ReminderActionHandler onDelete, ReminderActionHandler onReject) {
        this.ownPhone = ownPhone;
        this.currentLeadId = currentLeadId;
        this.onCall = onCall;
        this.onMarkDone = onMarkDone;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onReject = onReject;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts rely on onCreateViewHolder having built the holder and on items holding only
        // ReminderResponse objects.
        ReminderViewHolder h = (ReminderViewHolder) holder;
        ReminderResponse r = (ReminderResponse) items.get(position);
        // Fields are copied to locals so one bind uses a single value of each throughout.
        String ownPhone = this.ownPhone;
        Long currentLeadId = this.currentLeadId;
        View rejectButton = h.rejectButton;
        View markDoneButton = h.markDoneButton;
        View callButton = h.callButton;
        TextView metaLabel = h.metaLabel;
        ImageView icon = h.icon;
        View iconWrap = h.iconWrap;
        TextView bucketLabel = h.bucketLabel;

        Context ctx = h.itemView.getContext();
        // Type is matched exactly, so "Lead" does not count as a lead.
        boolean isLead = Intrinsics.areEqual(r.getType(), "lead");
        // The bucket is lower-cased first, so "PAST" also counts as overdue; a null bucket never
        // does.
        boolean isOverdue = Intrinsics.areEqual(r.getTimeBucket() != null ? r.getTimeBucket().toLowerCase(Locale.ROOT) : null, "past");
        String tone = r.getTimeBucket() != null ? r.getTimeBucket().toLowerCase(Locale.ROOT) : null;

        // Past is red, present amber, and future, null or any other bucket blue.
        if (Intrinsics.areEqual(tone, "past")) {
            iconWrap.setBackgroundResource(R.drawable.bg_alert_icon_red);
            icon.setColorFilter(ctx.getColor(R.color.stat_task_overdue));
        } else if (Intrinsics.areEqual(tone, "present")) {
            iconWrap.setBackgroundResource(R.drawable.bg_alert_icon_amber);
            icon.setColorFilter(ctx.getColor(R.color.stat_accent_amber));
        } else {
            iconWrap.setBackgroundResource(R.drawable.bg_alert_icon_blue);
            icon.setColorFilter(ctx.getColor(R.color.stat_accent_blue));
        }

        h.contactLabel.setText(CallerNameResolver.resolveDisplayName(r.getName(), r.getPhone()));

        String bStr = r.getTimeBucket() != null ? r.getTimeBucket().toLowerCase(Locale.ROOT) : null;
        String bText = null;
        // Only the three known buckets get text; any other or null value leaves bText null, which
        // hides the label below.
        if (bStr != null) {
            switch (bStr) {
                case "past":
                    bText = ctx.getString(R.string.reminder_bucket_overdue);
                    break;
                case "present":
                    bText = ctx.getString(R.string.reminder_bucket_later_today);
                    break;
                case "future":
                    bText = ctx.getString(R.string.reminder_bucket_scheduled);
                    break;
            }
        }

        if (bText == null || StringsKt.isBlank(bText)) {
            bucketLabel.setVisibility(View.GONE);
        } else {
            bucketLabel.setVisibility(View.VISIBLE);
            bucketLabel.setText(bText);
            String bClr = r.getTimeBucket() != null ? r.getTimeBucket().toLowerCase(Locale.ROOT) : null;
            // The default today color applies to future; past and present reuse the icon's red and
            // amber.
            int color = ctx.getColor(R.color.stat_task_today);
            if (Intrinsics.areEqual(bClr, "past"))
                color = ctx.getColor(R.color.stat_task_overdue);
            else if (Intrinsics.areEqual(bClr, "present"))
                color = ctx.getColor(R.color.stat_accent_amber);
            bucketLabel.setTextColor(color);
        }

        TextView dueLabel = h.dueLabel;
        String dStr = r.getDueAt();
        Locale loc = Locale.getDefault();
        // Null or blank due text ends as an empty label with no parsing.
        dStr = dStr != null ? StringsKt.trim(dStr).toString() : null;
        if (dStr == null)
            dStr = "";
        if (dStr.length() == 0) {
            dStr = "";
        } else {
            try {
                // Text with a 'T' is a date-time with offset; otherwise its first ten characters are a date.
                ZonedDateTime parsed = null;
                if (StringsKt.contains(dStr, 'T', false)) {
                    // The instant comes from the written local time and its offset, so the same
                    // moment is shown in the device's default zone rather than the zone in the
                    // text.
                    parsed = OffsetDateTime.parse(dStr).atZoneSameInstant(ZoneId.systemDefault());
                } else if (dStr.length() >= 10) {
                    // Only the first ten characters are parsed, so anything after the date is
                    // ignored; the result is the start of that day in the device zone.
                    parsed = LocalDate.parse(StringsKt.take(dStr, 10)).atStartOfDay(ZoneId.systemDefault());
                }
                // Text without a T and shorter than ten characters leaves parsed null, so the
                // trimmed text is shown unchanged.
                if (parsed != null) {
                    // The output follows the device locale.
                    dStr = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
                            .withLocale(loc).format(parsed);
                }
            } catch (Exception e) {
                // Keep original
            }
        }
        dueLabel.setText(dStr);

        String rPhone = r.getPhone();
        rPhone = rPhone != null ? StringsKt.trim(rPhone).toString() : null;
        if (rPhone == null)
            rPhone = "";
        String digits = "";
        // Only digits are kept, so "(12) 34-5" gives 12345.
        for (int i = 0; i < rPhone.length(); i++) {
            char c = rPhone.charAt(i);
            if (Character.isDigit(c))
                digits = digits + c;
        }

        String localDigits = null;
        // A null ownPhone ends as an empty string, which below counts as having no own number.
        if (ownPhone != null) {
            localDigits = "";
            for (int i = 0; i < ownPhone.length(); i++) {
                char c = ownPhone.charAt(i);
                if (Character.isDigit(c))
                    localDigits = localDigits + c;
            }
        }
        if (localDigits == null)
            localDigits = "";

        String distinct = CallerNameResolver.resolvePhoneLabel(r.getName(), r.getPhone());

        // The phone label is shown only for a full number that is not the user's own.
        boolean showPhone = distinct != null && digits.length() >= 8 && (localDigits.length() == 0
                || !digits.equals(localDigits));

        String nStr = r.getNotes();
        nStr = nStr != null ? StringsKt.trim(nStr).toString() : null;
        if (nStr == null)
            nStr = "";

        // Phone label comes first, then notes, joined with " · "; with neither, the meta line is
        // hidden.
        List subtitleParts = CollectionsKt.createListBuilder();
        if (showPhone)
            subtitleParts.add(distinct);
        if (nStr.length() > 0)
            subtitleParts.add(nStr);
        List filtered = CollectionsKt.build(subtitleParts);

        if (!filtered.isEmpty()) {
            String joined = "";
            for (int i = 0; i < filtered.size(); i++) {
                if (i > 0)
                    joined += " · ";
                joined += filtered.get(i);
            }
            metaLabel.setVisibility(View.VISIBLE);
            metaLabel.setText(joined);
        } else {
            metaLabel.setVisibility(View.GONE);
        }

        // Calling needs at least 5 digits in the reminder's number and a non-blank own number;
        // otherwise the button is disabled and drawn at half opacity.
        boolean canCall = digits.length() >= 5 && ownPhone != null && !StringsKt.isBlank(ownPhone);
        callButton.setEnabled(canCall);
        callButton.setAlpha(canCall ? 1f : 0.5f);

        // Listeners are set on every bind, replacing those a recycled row held for its previous
        // item; the kind numbers only tell them apart.
        callButton.setOnClickListener(new ReminderClickListener(onCall, r, 0));
        h.editButton.setOnClickListener(new ReminderClickListener(onEdit, r, 1));
        h.deleteButton.setOnClickListener(new ReminderClickListener(onDelete, r, 2));

        boolean showR = Intrinsics.areEqual(r.getType(), "call_activity") || Intrinsics.areEqual(r.getType(), "campaign_lead");
        // Reject is shown only for call_activity and campaign_lead, though its listener is set for
        // every type.
        rejectButton.setVisibility(showR ? View.VISIBLE : View.GONE);
        rejectButton.setOnClickListener(new ReminderClickListener(onReject, r, 3));

        // Lead reminders hide mark-done, and its listener is replaced only for other types.
        if (isLead) {
            markDoneButton.setVisibility(View.GONE);
        } else {
            markDoneButton.setVisibility(View.VISIBLE);
            markDoneButton.setOnClickListener(new ReminderClickListener(onMarkDone, r, 4));
        }

        // The highlight needs type lead and a leadId equal to currentLeadId; it overrides the
        // overdue amber tint, and other rows are transparent.
        boolean isHl = currentLeadId != null && Intrinsics.areEqual(r.getType(), "lead")
                && Intrinsics.areEqual(r.getLeadId(), currentLeadId);
        h.itemView.setBackgroundColor(isHl ? Color.parseColor("#E8F5E9")
                : (isOverdue ? Color.parseColor("#FFF8E1") : Color.TRANSPARENT));
        // Tapping the row itself goes through MultiActionClickListener, given the digits, own
        // phone, call handler and reminder.
        h.itemView.setOnClickListener(new MultiActionClickListener(digits, ownPhone, onCall, r, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent,
                false);
        return new ReminderViewHolder(view);
    }
}
