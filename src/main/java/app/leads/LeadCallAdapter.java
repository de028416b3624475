/*
 * Binds two kinds of rows, CRM leads and LSQ click-to-call log entries, and picks between them by
 * a mode fixed when the adapter is built. Each constructor stores the callbacks object and the
 * mode. onCreateViewHolder inflates the layout and holder for that mode, and onBindViewHolder
 * casts the holder and the item to the same mode's types, so the items handed to the adapter must
 * match its mode. Binding builds display text with fallbacks down to a dash, hides views whose
 * text ends up empty, parses server timestamps against several ISO-style patterns, and attaches a
 * click listener that carries the row's item.
 */
package app.leads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import com.google.android.material.chip.Chip;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.LeadResponse;
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.ConfigStore;

import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.handlers.DispatchClickListener;
import app.weldeto.LeadViewHolder;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.builders.ListBuilder;

/**
 * Adapter for lead items and LSQ click-to-call log items; {@link #viewType} selects which of the two it shows.
 */
public final class LeadCallAdapter extends ListAdapter {
    /**
     * Mode switch: 0 binds LeadResponse items into LeadViewHolder, and any other value (the second
     * constructor sets 1) binds call-log items into LsqLeadViewHolder. onCreateViewHolder and
     * onBindViewHolder both switch on this field, so the holders they create and bind always
     * agree.
     */
    public final int viewType;
    /**
     * Always the LeadsCallbacks given to a constructor. onCreateViewHolder casts it back to
     * LeadsCallbacks for each holder, and the cast holds because both constructors accept only
     * that type.
     */
    public final Function1 listener;

    /**
     * Lead mode: passes the lead item callback to the superclass and fixes the mode at 0.
     */
    public LeadCallAdapter(LeadsCallbacks activity) {
        super(ItemCallbacks.LEAD);
        this.viewType = 0;
        listener = activity;
    }

    /**
     * Call-log mode: passes the call-log item callback to the superclass and fixes the mode at 1.
     * The extra byte parameter is what separates this overload from the lead constructor.
     */
    public LeadCallAdapter(LeadsCallbacks activity, byte marker) {
        super(ItemCallbacks.LSQ_CALL_LOG);
        this.viewType = 1;
        listener = activity;
    }

    /**
     * Fills one recycled row from the item at position. Every view is either set or hidden on
     * every bind, so no text or visibility is carried over from the item that last used this
     * holder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.viewType) {
            case 0: {
                LeadViewHolder leadHolder = (LeadViewHolder) viewHolder;
                // The item is cast to LeadResponse with no check, so a call-log item in a
                // lead-mode adapter throws ClassCastException here.
                Object item = getItem(position);
                LeadResponse crmLead = (LeadResponse) item;

                Context ctx = leadHolder.itemView.getContext();

                // Name
                String rawName = crmLead.getName();
                CharSequence trimmedName = rawName;
                if (trimmedName != null) {
                    trimmedName = StringsKt.trim(trimmedName).toString();
                }
                CharSequence displayName = trimmedName;
                if (displayName == null) {
                    displayName = "";
                }
                // A name that comes out empty falls back to the resolved phone display, and then
                // to a dash. The avatar initials below are built from whichever of these wins, so
                // a lead with no name gets initials taken from its phone text.
                if (StringsKt.isBlank(displayName)) {
                    String phoneNum = crmLead.getPhone();
                    String displayPhone = crmLead.getPhoneDisplay();
                    Boolean numMasked = crmLead.getNumberMasked();
                    Long leadID = crmLead.getId();
                    displayName = ConfigStore.formatDisplayNumberWithDefaults(ctx, phoneNum, displayPhone, numMasked, true, leadID, 32);
                    if (StringsKt.isBlank(displayName)) {
                        displayName = "—";
                    }
                }
                leadHolder.tvName.setText(displayName);

                // Phone
                String phoneText = ConfigStore.formatDisplayNumberWithDefaults(ctx, crmLead.getPhone(), crmLead.getPhoneDisplay(), crmLead.getNumberMasked(), true, crmLead.getId(), 32);
                // Uses the same resolved phone text as the name fallback, with a dash when it is
                // empty. The tracking call after it runs on every bind, including each time a row
                // is recycled onto this lead.
                leadHolder.tvPhone.setText(!StringsKt.isBlank(phoneText) ? phoneText : "—");
                ConfigStore.storeKeyForCallWithDefaults(ctx, crmLead.getPhone(), true, null, crmLead.getId(), 8);

                // Avatar
                String nameText = displayName.toString();
                TextView tvInitials = leadHolder.tvInitials;
                View ivAvatarFallback = leadHolder.ivAvatarFallback;

                // Splits the display name on runs of whitespace by hand. For example, " Ann  Lee"
                // gives the pieces "", "Ann" and "Lee": a leading or trailing separator produces
                // an empty piece, which the filter below has to deal with. A name with no
                // whitespace at all becomes a single-element list.
                Pattern whitespace = Pattern.compile("\\s+");
                StringsKt.requireNonNegativeLimit(0);
                Matcher matcher = whitespace.matcher(nameText);
                Iterable parts;
                if (!matcher.find()) {
                    parts = CollectionsKt.listOf(nameText);
                } else {
                    ArrayList pieces = new ArrayList(10);
                    int start = 0;
                    do {
                        pieces.add(nameText.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    pieces.add(nameText.subSequence(start, nameText.length()).toString());
                    parts = pieces;
                }
                // Keeps only the pieces the helper does not flag, so padding pieces from the split
                // do not count as words.
                ArrayList words = new ArrayList();
                for (Object part : parts) {
                    if (!StringsKt.isBlank((String) part)) {
                        words.add(part);
                    }
                }
                String initials;
                // No words gives empty initials. One word gives its leading characters, and two or
                // more words combine the first and the last word, so middle names are ignored.
                // Upper-casing uses Locale.US so the result does not change with the device
                // language.
                if (words.isEmpty()) {
                    initials = "";
                } else if (words.size() == 1) {
                    String firstTwo = StringsKt.take((String) words.get(0), 2);
                    initials = firstTwo.toUpperCase(Locale.US);
                } else {
                    String firstAndLast = "" + StringsKt.first((CharSequence) CollectionsKt.first(words))
                            + StringsKt.first((CharSequence) CollectionsKt.last(words));
                    initials = firstAndLast.toUpperCase(Locale.US);
                }
                // Visibility 0 is VISIBLE and 8 is GONE. The initials text and the fallback image
                // always take opposite states, so exactly one of them shows.
                if (!StringsKt.isBlank(initials)) {
                    tvInitials.setText(initials);
                    tvInitials.setVisibility(0);
                    ivAvatarFallback.setVisibility(8);
                } else {
                    tvInitials.setVisibility(8);
                    ivAvatarFallback.setVisibility(0);
                }

                // Company & Job Title
                TextView tvCompany = leadHolder.tvCompany;
                String company = crmLead.getCompany();
                if (company != null) {
                    company = StringsKt.trim(company).toString();
                }
                // Company and job title are each turned to null when missing or of zero length. If
                // the list built from the two is empty the line is hidden; otherwise its entries
                // are joined with " · ", for example "Acme · Manager".
                if (company == null || company.length() <= 0) {
                    company = null;
                }
                String jobTitle = crmLead.getJobTitle();
                if (jobTitle != null) {
                    jobTitle = StringsKt.trim(jobTitle).toString();
                }
                if (jobTitle == null || jobTitle.length() <= 0) {
                    jobTitle = null;
                }
                ArrayList companyParts = (ArrayList) ArraysKt.filterNotNull(new String[]{company, jobTitle});
                if (companyParts.isEmpty()) {
                    tvCompany.setVisibility(8);
                } else {
                    tvCompany.setText(CollectionsKt.joinToString(companyParts, " · ", "", "", -1, "...", null));
                    tvCompany.setVisibility(0);
                }

                // Email
                TextView tvEmail = leadHolder.tvEmail;
                String email = crmLead.getEmail();
                if (email != null) {
                    email = StringsKt.trim(email).toString();
                } else {
                    email = null;
                }
                if (email == null) {
                    email = "";
                }
                // The email view is shown only when the processed email passes the check, and its
                // text is set only in that case; a hidden view keeps its old text.
                tvEmail.setVisibility(StringsKt.isBlank(email) ^ true ? 0 : 8);
                if (!StringsKt.isBlank(email)) {
                    tvEmail.setText(email);
                }

                // Status Chip
                String statusLabel = LeadViewHolder.formatLabel(crmLead.getStatus());
                Chip chipStatus = leadHolder.chipStatus;
                // The status and priority chips follow the same pattern: the label comes from
                // LeadViewHolder.formatLabel, and the chip is hidden when that label fails the
                // check.
                chipStatus.setVisibility(StringsKt.isBlank(statusLabel) ^ true ? 0 : 8);
                if (!StringsKt.isBlank(statusLabel)) {
                    chipStatus.setText(statusLabel);
                }

                // Priority Chip
                String priorityLabel = LeadViewHolder.formatLabel(crmLead.getPriority());
                Chip chipPriority = leadHolder.chipPriority;
                chipPriority.setVisibility(StringsKt.isBlank(priorityLabel) ^ true ? 0 : 8);
                if (!StringsKt.isBlank(priorityLabel)) {
                    chipPriority.setText(priorityLabel);
                }

                // Score Chip
                Integer score = crmLead.getScore();
                // A null score counts as 0, and any score of 0 or less hides the chip. For
                // example, a score of 45 is shown through the lead_list_score string.
                int scoreInt = score != null ? score : 0;
                Chip chipScore = leadHolder.chipScore;
                chipScore.setVisibility(scoreInt > 0 ? 0 : 8);
                if (scoreInt > 0) {
                    chipScore.setText(leadHolder.itemView.getContext().getString(R.string.lead_list_score, Integer.valueOf(scoreInt)));
                }

                // Pipeline
                TextView tvPipeline = leadHolder.tvPipeline;
                String pipelineNameStr = crmLead.getPipelineName();
                if (pipelineNameStr != null) {
                    pipelineNameStr = StringsKt.trim(pipelineNameStr).toString();
                } else {
                    pipelineNameStr = null;
                }
                if (pipelineNameStr == null) {
                    pipelineNameStr = "";
                }
                String stageNameStr = crmLead.getStageName();
                if (stageNameStr != null) {
                    stageNameStr = StringsKt.trim(stageNameStr).toString();
                } else {
                    stageNameStr = null;
                }
                if (stageNameStr == null) {
                    stageNameStr = "";
                }
                // Both pipeline and stage present use the two-argument lead_list_pipeline string.
                // Only one present uses lead_list_pipeline_only with whichever one exists. Neither
                // present gives an empty string, which hides the view.
                String formatted = !StringsKt.isBlank(pipelineNameStr) && !StringsKt.isBlank(stageNameStr)
                        ? leadHolder.itemView.getContext().getString(R.string.lead_list_pipeline, pipelineNameStr, stageNameStr)
                        : !StringsKt.isBlank(pipelineNameStr)
                        ? leadHolder.itemView.getContext().getString(R.string.lead_list_pipeline_only, pipelineNameStr)
                        : !StringsKt.isBlank(stageNameStr)
                        ? leadHolder.itemView.getContext().getString(R.string.lead_list_pipeline_only, stageNameStr)
                        : "";
                tvPipeline.setVisibility(StringsKt.isBlank(formatted) ^ true ? 0 : 8);
                if (!StringsKt.isBlank(formatted)) {
                    tvPipeline.setText(formatted);
                }

                // Follow-up
                TextView tvFollowUp = leadHolder.tvFollowUp;
                String followUpAt = crmLead.getFollowUpAt();
                String followUpDate = crmLead.getFollowUpDate();
                Date date = null;
                if (followUpAt != null && !StringsKt.isBlank(followUpAt)) {
                    // Patterns are tried in this order, and the order matters.
                    // SimpleDateFormat.parse(String) accepts a match on the start of the text and
                    // ignores the rest, so the zone-less pattern must come last; placed earlier,
                    // it would accept texts that carry an offset and drop their time zone.
                    String[] value = new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss"};
                    SimpleDateFormat[] formats = new SimpleDateFormat[value.length];
                    for (int index = 0; index < value.length; index++) {
                        formats[index] = new SimpleDateFormat(value[index], Locale.US);
                    }
                    // The literal 'Z' patterns are UTC timestamps
                    formats[2].setTimeZone(TimeZone.getTimeZone("UTC"));
                    formats[3].setTimeZone(TimeZone.getTimeZone("UTC"));

                    // The first pattern that parses wins. A failure throws and moves on to the
                    // next pattern, and if none match, date stays null and the date-only field is
                    // used instead.
                    for (SimpleDateFormat format : formats) {
                        try {
                            date = format.parse(StringsKt.trim(followUpAt).toString());
                            break;
                        } catch (Exception unused) {
                            // try the next pattern
                        }
                    }
                }

                String followUpText;
                // The parsed instant is shown in the device's default time zone as "MMM d, h:mm a"
                // with US month names, for example "Mar 4, 3:05 PM".
                if (date != null) {
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d, h:mm a", Locale.US);
                    followUpText = outputFormat.format(date);
                } else {
                    // Fallback when followUpAt is missing or unparseable: the date-only field is
                    // parsed as yyyy-MM-dd and shown as "MMM d, yyyy", for example "Mar 4, 2025".
                    // If that parse fails, the text is shown exactly as stored.
                    if (followUpDate != null) {
                        followUpText = StringsKt.trim(followUpDate).toString();
                    } else {
                        followUpText = null;
                    }
                    if (followUpText == null) {
                        followUpText = "";
                    }
                    if (!StringsKt.isBlank(followUpText)) {
                        try {
                            Date rawDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(StringsKt.take(followUpText, 10));
                            if (rawDate != null) {
                                String formattedDate = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(rawDate);
                                if (formattedDate != null) {
                                    followUpText = formattedDate;
                                }
                            }
                        } catch (Exception unused) {
                            // keep the raw date text
                        }
                    } else {
                        if ((followUpAt == null || StringsKt.isBlank(followUpAt)) && followUpDate != null) {
                            StringsKt.isBlank(followUpDate);
                        }
                        // With no usable timestamp and no date text, followUpText becomes null,
                        // which hides the follow-up view below.
                        followUpText = null;
                    }
                }

                // The view shows only when some follow-up text survived, wrapped in the
                // lead_list_follow_up string.
                tvFollowUp.setVisibility(followUpText != null ? 0 : 8);
                if (followUpText != null) {
                    tvFollowUp.setText(leadHolder.itemView.getContext().getString(R.string.lead_list_follow_up, followUpText));
                }

                // Click listener
                leadHolder.itemView.setOnClickListener(new DispatchClickListener(23, leadHolder, crmLead));
                return;
            }
            default: {
                // Call-log mode: the item is cast to LsqClick2CallLogResponse, so the items
                // supplied must match the mode set by the constructor.
                LsqLeadViewHolder callHolder = (LsqLeadViewHolder) viewHolder;
                Object item = getItem(position);
                LsqClick2CallLogResponse callLog = (LsqClick2CallLogResponse) item;

                ImageView ivDirection = callHolder.directionIcon;
                View iconBackground = callHolder.iconWrap;
                TextView tvSecondary = callHolder.secondaryView;

                Context context2 = callHolder.itemView.getContext();
                String phoneNumber = StringsKt.trim(callLog.getPhoneNumber()).toString();
                String phoneDisplay = callLog.getPhoneDisplay();
                Boolean numberMasked = callLog.getNumberMasked();
                Long leadIdVal = callLog.getLeadId();
                // A missing lead id counts as 0. The flag passed to resolvePhoneDisplay is true
                // when the id is positive or the phone number passes the check.
                long leadIdValue = leadIdVal != null ? leadIdVal.longValue() : 0L;
                String source = "lsq_click2call";
                String resolvedDisplay = ConfigStore.formatDisplayNumber(context2, phoneNumber, phoneDisplay, numberMasked, leadIdValue > 0L || !StringsKt.isBlank(phoneNumber), source, callLog.getLeadId());

                ConfigStore.storeKeyForCall(context2, phoneNumber, true, source, callLog.getLeadId());

                String leadName = callLog.getLeadName();
                String name;
                if (leadName != null) {
                    name = StringsKt.trim(leadName).toString();
                } else {
                    name = null;
                }
                if (name == null) {
                    name = "";
                }
                // Title fallback order is lead name, then the resolved phone display, then a dash.
                // The digit comparison further down depends on the chosen title.
                if (StringsKt.isBlank(name)) {
                    name = StringsKt.isBlank(resolvedDisplay) ? "—" : resolvedDisplay;
                }
                callHolder.leadNameView.setText(name);

                String rawDirection = callLog.getDirection();
                String direction;
                if (rawDirection != null) {
                    // Lowercasing uses Locale.ROOT so the direction tests below do not depend on
                    // the device language.
                    direction = StringsKt.trim(rawDirection).toString().toLowerCase(Locale.ROOT);
                } else {
                    direction = null;
                }
                if (direction == null) {
                    direction = "";
                }

                // The incoming test runs before the missed test, and any direction that fails
                // both, including an empty one, gets the outgoing icon, the amber background and
                // the amber tint.
                if (StringsKt.contains(direction, "in", false) && !StringsKt.contains(direction, "out", false)) {
                    ivDirection.setImageResource(R.drawable.ic_call_received_24);
                    iconBackground.setBackgroundResource(R.drawable.bg_alert_icon_blue);
                    ivDirection.setColorFilter(ContextCompat.getColor(context2, R.color.stat_accent_blue));
                } else if (StringsKt.contains(direction, "miss", false)) {
                    ivDirection.setImageResource(R.drawable.ic_call_missed_24);
                    iconBackground.setBackgroundResource(R.drawable.bg_alert_icon_red);
                    ivDirection.setColorFilter(ContextCompat.getColor(context2, R.color.stat_task_overdue));
                } else {
                    ivDirection.setImageResource(R.drawable.ic_call_made_24);
                    iconBackground.setBackgroundResource(R.drawable.bg_alert_icon_amber);
                    ivDirection.setColorFilter(ContextCompat.getColor(context2, R.color.stat_accent_amber));
                }

                // Status
                String displayStatus = callLog.getDisplayStatus();
                String statusText;
                if (displayStatus != null) {
                    statusText = StringsKt.trim(displayStatus).toString();
                } else {
                    statusText = null;
                }
                if (statusText == null) {
                    statusText = "";
                }
                // Status prefers displayStatus, then falls back to the raw status, then to a dash.
                // The dash is later removed from the meta line.
                if (StringsKt.isBlank(statusText)) {
                    String statusRaw = callLog.getStatus();
                    if (statusRaw != null) {
                        statusText = StringsKt.trim(statusRaw).toString();
                    } else {
                        statusText = null;
                    }
                    if (statusText == null) {
                        statusText = "";
                    }
                    if (StringsKt.isBlank(statusText)) {
                        statusText = "—";
                    }
                }

                // Duration
                Integer duration = callLog.getDuration();
                // A null or non-positive duration gives null, so no duration segment appears in
                // the meta line.
                int durationSeconds = duration != null ? duration : 0;
                String durationText = durationSeconds > 0 ? CallerIdUtils.formatDuration(durationSeconds) : null;

                // Timestamp
                String timeStr = callLog.getStartedAt();
                // Starts as the raw text, so a timestamp that no pattern can parse is shown
                // exactly as received. A missing timestamp becomes a dash instead.
                String startedText = timeStr;
                if (timeStr != null && !StringsKt.isBlank(timeStr)) {
                    // Unlike the follow-up patterns, there is no zone-less pattern here, so a
                    // timestamp without an offset or Z keeps its raw text.
                    String[] value = new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};
                    SimpleDateFormat[] formats = new SimpleDateFormat[value.length];
                    for (int index = 0; index < value.length; index++) {
                        formats[index] = new SimpleDateFormat(value[index], Locale.US);
                    }
                    formats[2].setTimeZone(TimeZone.getTimeZone("UTC"));
                    formats[3].setTimeZone(TimeZone.getTimeZone("UTC"));

                    // Unparseable timestamps are shown as received
                    for (SimpleDateFormat format : formats) {
                        try {
                            Date startedDate = format.parse(StringsKt.trim(timeStr).toString());
                            if (startedDate == null) {
                                continue;
                            }
                            // Output here uses the device's default locale for month names and
                            // AM/PM, while the lead rows use Locale.US.
                            SimpleDateFormat specificFormat = new SimpleDateFormat("MMM d, h:mm a", Locale.getDefault());
                            startedText = specificFormat.format(startedDate);
                            break;
                        } catch (Exception unused) {
                            // try the next pattern
                        }
                    }
                } else {
                    startedText = "—";
                }

                TextView tvMeta = callHolder.metaView;
                ArrayList metaParts = (ArrayList) ArraysKt.filterNotNull(new String[]{startedText, durationText, statusText});
                ArrayList filterEmpties = new ArrayList();
                for (Object part : metaParts) {
                    String metaPart = (String) part;
                    // Drops segments that fail the check and segments that are exactly a dash. For
                    // example, a started time of "Mar 4, 3:05 PM" with no duration and a status of
                    // "—" leaves only the time.
                    if (!StringsKt.isBlank(metaPart) && !metaPart.equals("—")) {
                        filterEmpties.add(metaPart);
                    }
                }
                String joinedMeta = CollectionsKt.joinToString(filterEmpties, " · ", "", "", -1, "...", null);
                // When every segment was dropped, the meta line shows a single dash, so it is
                // never left blank.
                String result = StringsKt.isBlank(joinedMeta) ? "—" : joinedMeta;
                tvMeta.setText(result);

                // Keeps only the digits of the phone number so it can be compared with the title,
                // whatever spacing or punctuation each uses.
                StringBuilder phoneDigits = new StringBuilder();
                for (int i5 = 0; i5 < phoneNumber.length(); i5++) {
                    char digit = phoneNumber.charAt(i5);
                    if (Character.isDigit(digit)) {
                        phoneDigits.append(digit);
                    }
                }
                String digitsOnlyPhone = phoneDigits.toString();

                StringBuilder nameDigits = new StringBuilder();
                for (int i6 = 0; i6 < name.length(); i6++) {
                    char digit2 = name.charAt(i6);
                    if (Character.isDigit(digit2)) {
                        nameDigits.append(digit2);
                    }
                }
                // The title's digits are compared with the phone's digits. For example, a title
                // "(555) 0100" and a phone "555-0100" both reduce to "5550100", so the number is
                // not repeated in the secondary line. A dash title always counts as different.
                String digitsOnlyName = nameDigits.toString();

                // Show the number separately unless the title already is that number
                boolean isDifferentPhonePassed = !StringsKt.isBlank(phoneNumber) && (name.equals("—") || !digitsOnlyName.equals(digitsOnlyPhone));

                String lsqLeadId = callLog.getLsqLeadId();
                String truncatedId;
                if (lsqLeadId != null) {
                    truncatedId = StringsKt.trim(lsqLeadId).toString();
                } else {
                    truncatedId = null;
                }
                if (truncatedId == null) {
                    truncatedId = "";
                }
                // Ids longer than 10 characters are shortened and prefixed with an ellipsis to
                // keep the secondary line compact; ids of 10 characters or fewer are shown whole.
                if (truncatedId.length() > 10) {
                    truncatedId = "…".concat(StringsKt.takeLast(truncatedId, 8));
                }

                // Status Sync String
                String syncStatusString;
                // The branch order decides the result. The first sent-flag test gives the sent
                // label. Otherwise a present error text gives the failed label, even when the flag
                // is false. Otherwise the second flag test gives pending, and if none apply there
                // is no sync segment.
                if (Intrinsics.areEqual(callLog.getLsqCallLogSent(), Boolean.TRUE)) {
                    syncStatusString = context2.getString(R.string.lsq_sync_sent);
                } else {
                    String lsqCallLogError = callLog.getLsqCallLogError();
                    if (lsqCallLogError != null && !StringsKt.isBlank(lsqCallLogError)) {
                        syncStatusString = context2.getString(R.string.lsq_sync_failed);
                    } else if (Intrinsics.areEqual(callLog.getLsqCallLogSent(), Boolean.FALSE)) {
                        syncStatusString = context2.getString(R.string.lsq_sync_pending);
                    } else {
                        syncStatusString = null;
                    }
                }

                // Segments are added in a fixed order: phone number, then ID, then sync status.
                // The joined secondary line reads in that order.
                ListBuilder builder = (ListBuilder) CollectionsKt.createListBuilder();
                if (isDifferentPhonePassed) {
                    builder.add(resolvedDisplay);
                }
                if (!StringsKt.isBlank(truncatedId)) {
                    builder.add("ID ".concat(truncatedId));
                }
                if (syncStatusString != null && !StringsKt.isBlank(syncStatusString)) {
                    builder.add(syncStatusString);
                }

                ListBuilder secondaryLines = (ListBuilder) CollectionsKt.build(builder);

                // The line is hidden only when all three segments are absent.
                if (!secondaryLines.isEmpty()) {
                    tvSecondary.setVisibility(0);
                    tvSecondary.setText(CollectionsKt.joinToString(secondaryLines, " · ", "", "", -1, "...", null));

                    int color;
                    // The text color follows the same branch order as the sync label, so the color
                    // always matches the label's state. The last branch applies when the line has
                    // only number or ID segments and no sync status.
                    if (Intrinsics.areEqual(callLog.getLsqCallLogSent(), Boolean.TRUE)) {
                        color = ContextCompat.getColor(context2, R.color.profile_tone_success_text);
                    } else {
                        String lsqCallLogError = callLog.getLsqCallLogError();
                        if (lsqCallLogError != null && !StringsKt.isBlank(lsqCallLogError)) {
                            color = ContextCompat.getColor(context2, R.color.profile_tone_warn_text);
                        } else if (Intrinsics.areEqual(callLog.getLsqCallLogSent(), Boolean.FALSE)) {
                            color = ContextCompat.getColor(context2, R.color.profile_tone_info_text);
                        } else {
                            color = ContextCompat.getColor(context2, R.color.stat_workload_label);
                        }
                    }
                    tvSecondary.setTextColor(color);
                } else {
                    tvSecondary.setVisibility(8);
                }

                // The listener gets the holder and this row's call-log item, so a tap acts on the
                // item currently bound, not on the one that first used the holder.
                callHolder.itemView.setOnClickListener(new DispatchClickListener(25, callHolder, callLog));
                return;
            }
        }
    }

    /**
     * The layout follows the adapter's mode field, not the view-type argument, so one adapter only
     * ever creates one kind of holder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.viewType) {
            case 0: {
                // Inflates with attachToRoot false so the parent's layout parameters apply and the
                // list itself adds the view later.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lead, viewGroup, false);
                return new LeadViewHolder(inflate, (LeadsCallbacks) this.listener);
            }
            default: {
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lsq_call_log, viewGroup, false);
                return new LsqLeadViewHolder(inflate2, (LeadsCallbacks) this.listener);
            }
        }
    }
}
