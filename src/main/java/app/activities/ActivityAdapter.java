/*
 * RecyclerView adapter that runs in one of two modes, fixed by the constructor used, and every
 * override switches on mode before it touches the untyped fields. In mode 0 the items list of
 * HeaderItem and CallItem rows drives getItemViewType, which picks the date header or call
 * timeline layout in onCreateViewHolder, and onBindViewHolder fills those views and wires the
 * click callbacks. In mode 1 the secondary field holds LocationEventResponse rows bound into
 * EventViewHolder, and tertiary holds the selected event id. Because the meaning of each field
 * changes with mode, each cast is valid only inside its own branch.
 */
package app.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadetec.mobilego.databinding.ItemLocationEventBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.LocationEventResponse;
import com.quadetec.mobilego.util.UiActionHandler;

import androidx.viewbinding.ViewBindings;
import hashing.HashUtils;
import app.common.AppLogger;
import app.location.AgentClickListener;
import app.location.EventViewHolder;
import app.text.StringMatchUtils;
import app.text.StringUtils;
import kotlin.jvm.functions.Function2;
import app.ui.handlers.DispatchClickListener;
import kotlin.Function;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class ActivityAdapter extends RecyclerView.Adapter {
    // 0: call timeline with date headers, 1: location events
    public final int mode;
    /**
     * Mode 0: the ArrayList of timeline rows. Mode 1: the first Function1 given to the
     * constructor.
     */
    public final Object items;
    /**
     * Mode 0: the Callback1Arg that recording taps are sent to. Mode 1: the second Function1 given
     * to the constructor.
     */
    public final Function callbacks;
    /**
     * Mode 0: the UiActionHandler wired to the callback bell button. Mode 1: the event list; it
     * starts as the empty list, so getItemCount returns 0 until this public field is reassigned.
     */
    public Object secondary;
    /**
     * Mode 0: the Consumer1Arg checked as onShowDisposition. Mode 1: the selected event id as a
     * Long; it is never set in the constructor, so it starts null and no row is highlighted.
     */
    public Object tertiary;

    public ActivityAdapter(Function1 resultCallback, Function1 resultCallback2) {
        this.mode = 1;
        this.items = resultCallback;
        this.callbacks = resultCallback2;
        this.secondary = EmptyList.INSTANCE;
    }

    /**
     * The list is kept by reference, so later changes to it reach the screen only through the
     * usual adapter change notifications.
     */
    public ActivityAdapter(ArrayList arrayList, Function2 callback1Arg, UiActionHandler uiActionHandler, Function1 consumer1Arg) {
        this.mode = 0;
        this.items = arrayList;
        this.callbacks = callback1Arg;
        this.secondary = uiActionHandler;
        this.tertiary = consumer1Arg;
    }

    /**
     * The row count comes from items in mode 0 and from the secondary event list in mode 1.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList)this.items).size();
            default:
                return ((List)this.secondary).size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = (ArrayList)this.items;
                // Type 0 makes onCreateViewHolder build a date header and type 1 a call timeline
                // row; any other row class throws NoWhenBranchMatchedException.
                Object obj = arrayList.get(position);
                if (obj instanceof HeaderItem) {
                    return 0;
                }
                if (obj instanceof CallItem) {
                    return 1;
                }
                throw new NoWhenBranchMatchedException();
            default:
                // Mode 1 has one layout, so it keeps the base class default type.
                return super.getItemViewType(position);
        }
    }

    /**
     * Fills a recycled holder for position i. Every view whose state depends on the row is set in
     * both branches, so a reused holder never keeps values from the row it showed before.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerViewHolder, "holder");
                ArrayList arrayList = (ArrayList) this.items;
                Object obj = arrayList.get(i);
                if (obj instanceof HeaderItem) {
                    // Today and yesterday are formatted as yyyy-MM-dd strings in the device
                    // default time zone and compared as strings, so the dateKey must use that
                    // exact pattern to become Today or Yesterday.
                    String str = ((HeaderItem) obj).dateKey;
                    String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    Calendar instance = Calendar.getInstance();
                    // Field 6 is Calendar.DAY_OF_YEAR, so this steps back one day and carries over
                    // month and year boundaries.
                    instance.add(6, -1);
                    String format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(instance.getTime());
                    if (str.equals(format)) {
                        str = "Today";
                    } else if (str.equals(format2)) {
                        str = "Yesterday";
                    } else {
                        // A key that parses is rewritten as MMM d, yyyy, so the fifth day of March
                        // shows as Mar 5 followed by the year. A key that fails to parse is shown
                        // raw, because the exception is swallowed and str is left unchanged.
                        try {
                            Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str);
                            DateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                            if (parse != null) {
                                str = simpleDateFormat.format(parse);
                            }
                        } catch (Exception e) {
                        }
                    }
                    ((TextView) ((DateHeaderViewHolder) recyclerViewHolder).itemView.findViewById(R.id.tvDateHeader)).setText(str);
                } else if (obj instanceof CallItem) {
                    // The cast holds because getItemViewType gave CallItem type 1 and
                    // onCreateViewHolder built a CallTimelineViewHolder for it.
                    CallTimelineViewHolder callTimelineViewHolder = (CallTimelineViewHolder) recyclerViewHolder;
                    MergedCallItem mergedCallItem = ((CallItem) obj).call;
                    boolean isLast = true;
                    // Only the final row of the whole list counts as last; hiding its line segment
                    // stops the timeline line below the last call.
                    if (i == arrayList.size() - 1) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }
                    Function2 callback1Arg = (Function2) this.callbacks;
                    UiActionHandler uiActionHandler = (UiActionHandler) this.secondary;
                    Function1 consumer1Arg = (Function1) this.tertiary;
                    Intrinsics.checkNotNullParameter(mergedCallItem, "c");
                    String campaignName = mergedCallItem.campaignName;
                    Intrinsics.checkNotNullParameter(callback1Arg, "onPlayRecording");
                    Intrinsics.checkNotNullParameter(uiActionHandler, "onSetCallback");
                    Intrinsics.checkNotNullParameter(consumer1Arg, "onShowDisposition");

                    View lineSegment = callTimelineViewHolder.itemView.findViewById(R.id.lineSegment);
                    View timelineDot = callTimelineViewHolder.itemView.findViewById(R.id.timelineDot);
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    lineSegment.setVisibility(isLast ? 8 : 0);
                    // The old animation is cleared first because a recycled holder may still be
                    // running the dot animation from its previous row.
                    timelineDot.clearAnimation();
                    timelineDot.startAnimation(AnimationUtils.loadAnimation(callTimelineViewHolder.itemView.getContext(),
                            R.anim.timeline_dot_appear));

                    String startTime = mergedCallItem.createdAt;
                    String timeText;
                    // The start time is read as local time in the device default zone. For
                    // example, a value whose time part is 14:05:00 shows as 2:05 PM, and a null,
                    // blank or unparseable value shows as the dash.
                    if (startTime != null && !StringUtils.isBlank(startTime)) {
                        try {
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                            inputFormat.setTimeZone(TimeZone.getDefault());
                            DateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.US);
                            // only the first 19 characters (up to seconds) are parsed
                            Date date = inputFormat.parse(StringUtils.take(19, startTime));
                            if (date != null) {
                                timeText = outputFormat.format(date);
                            } else {
                                timeText = null;
                            }
                        } catch (Exception e) {
                            timeText = null;
                        }
                    } else {
                        timeText = null;
                    }
                    TextView tvCallTime = (TextView) callTimelineViewHolder.itemView.findViewById(R.id.tvCallTime);
                    // The dash is the fallback duration and stays in place when duration is null
                    // or negative.
                    String durationText = "\u2014";
                    tvCallTime.setText(timeText == null ? "\u2014" : timeText);

                    TextView tvCampaignName = (TextView) callTimelineViewHolder.itemView.findViewById(R.id.tvCampaignName);
                    // Visibility is set in both branches, so a reused holder cannot keep a
                    // previous row's campaign name.
                    if (campaignName != null && !StringUtils.isBlank(campaignName)) {
                        tvCampaignName.setText(campaignName);
                        tvCampaignName.setVisibility(0);
                    } else {
                        tvCampaignName.setVisibility(8);
                    }

                    ImageView iconDirection = (ImageView) callTimelineViewHolder.itemView.findViewById(R.id.iconDirection);
                    // Lowercasing with Locale.ROOT keeps the match independent of the device
                    // locale. Any value other than the three listed, such as outbound, gets the
                    // call_made icon.
                    String direction = mergedCallItem.directionLabel.toLowerCase(Locale.ROOT);
                    int iconRes;
                    switch (direction) {
                        case "inbound":
                            iconRes = R.drawable.ic_call_received_24;
                            break;
                        case "didnt_connect":
                            iconRes = R.drawable.ic_call_end_24;
                            break;
                        case "missed":
                            iconRes = R.drawable.ic_call_missed_24;
                            break;
                        default:
                            iconRes = R.drawable.ic_call_made_24;
                            break;
                    }
                    iconDirection.setImageResource(iconRes);

                    Integer duration = mergedCallItem.durationSeconds;
                    // Seconds split into minutes and seconds, and hours are added only from 60
                    // minutes up. For example, 125 becomes 2:05 and 3725 becomes 62 minutes and 5
                    // seconds, shown as 1:02:05.
                    if (duration != null && duration.intValue() > 0) {
                        int totalSeconds = duration;
                        int minutes = totalSeconds / 60;
                        int seconds = totalSeconds % 60;
                        if (minutes >= 60) {
                            durationText = String.format(Locale.US, "%d:%02d:%02d",
                                    Arrays.copyOf(new Object[]{minutes / 60, minutes % 60, seconds}, 3));
                        } else {
                            durationText = String.format(Locale.US, "%d:%02d",
                                    Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
                        }
                    } else if (duration != null && duration.intValue() == 0) {
                        durationText = "0:00";
                    }
                    ((TextView) callTimelineViewHolder.itemView.findViewById(R.id.tvDuration)).setText(durationText);
                    // The duration icon is hidden on every bind, whatever the duration.
                    callTimelineViewHolder.itemView.findViewById(R.id.iconDuration).setVisibility(8);

                    View layoutRecording = callTimelineViewHolder.itemView.findViewById(R.id.layoutRecording);
                    TextView tvRecordingFile = (TextView) callTimelineViewHolder.itemView.findViewById(R.id.tvRecordingFile);
                    String recordingUrl = mergedCallItem.recordingUrl;
                    // The recording row appears only for a non-blank URL. Its label is the
                    // recording name when that is non-blank, otherwise the play_recording string.
                    if (recordingUrl != null && !StringUtils.isBlank(recordingUrl)) {
                        layoutRecording.setVisibility(0);
                        String recordingName = mergedCallItem.recordingFileName;
                        String recordingLabel = null;
                        if (recordingName != null && !StringUtils.isBlank(recordingName)) {
                            recordingLabel = recordingName;
                        }
                        if (recordingLabel == null) {
                            recordingLabel = callTimelineViewHolder.itemView.getContext().getString(R.string.play_recording);
                        }
                        tvRecordingFile.setText(recordingLabel);
                        // The listener captures this row's call, so a tap sends the call the
                        // holder was last bound with to the callback checked as onPlayRecording.
                        layoutRecording.setOnClickListener(new DispatchClickListener(6, callback1Arg, mergedCallItem));
                    } else {
                        layoutRecording.setVisibility(8);
                    }

                    View iconFollowup = callTimelineViewHolder.itemView.findViewById(R.id.iconFollowup);
                    String followUp = mergedCallItem.followupDate;
                    // The follow-up icon is shown only when followUp has non-blank text.
                    iconFollowup.setVisibility(followUp == null || StringUtils.isBlank(followUp) ? 8 : 0);
                    // The bell listener is set on every call row, with or without a follow-up, and
                    // passes this call to the handler checked as onSetCallback.
                    callTimelineViewHolder.itemView.findViewById(R.id.btnSetCallbackBell)
                            .setOnClickListener(new DispatchClickListener(7, uiActionHandler, mergedCallItem));
                } else {
                    // This throws for a row that is neither a header nor a call, matching
                    // getItemViewType.
                    throw new NoWhenBranchMatchedException();
                }
                return;
            default:
                // Mode 1 bind: it builds a title, a meta line and a time from one
                // LocationEventResponse and marks the selected row.
                EventViewHolder eventViewHolder = (EventViewHolder)recyclerViewHolder;
                Intrinsics.checkNotNullParameter(eventViewHolder, "holder");
                ItemLocationEventBinding itemLocationEventBinding = eventViewHolder.binding;
                LocationEventResponse locationEventResponse = (LocationEventResponse)((List)this.secondary).get(i);
                String eventType = locationEventResponse.getEventType();
                // A null event type falls back to event; the type is passed to replaceChar with
                // '_' and ' '.
                String string = StringMatchUtils.replaceChar(eventType == null ? "event" : eventType, '_', ' ');
                String string2 = locationEventResponse.getAgentName();
                if (string2 == null) {
                    string2 = "";
                }

                TextView titleView = (TextView) itemLocationEventBinding.tvEventTitle;
                View btnCall = (ImageButton) itemLocationEventBinding.btnCall;
                // The agent name is appended after " · " only when it is non-blank; a null name
                // became "" above and so leaves the title as the type alone.
                titleView.setText(StringUtils.isBlank(string2) ? string : HashUtils.concatThree(string, " · ", string2));

                // Parts are joined with " · " only between the parts that are present. For
                // example, 125 seconds, a phone number, no label and a recording URL give 2:05 ·
                // phone · recording.
                StringBuilder meta = new StringBuilder();
                Number dur = locationEventResponse.getDuration();
                if (dur != null) {
                    int s = dur.intValue();
                    // Hours are not split out here, unlike the call timeline, so 3725 seconds
                    // shows as 62:05.
                    meta.append(String.format("%d:%02d", Integer.valueOf(s / 60), Integer.valueOf(s % 60)));
                }
                String ph = locationEventResponse.getPhone();
                if (ph != null) {
                    // A blank phone is treated the same as a missing one, and the same holds for
                    // the label below.
                    ph = StringUtils.isBlank(ph) ? null : ph;
                    if (ph != null) {
                        if (meta.length() > 0) meta.append(" · ");
                        meta.append(ph);
                    }
                }

                String label = locationEventResponse.getLabel();
                if (label != null) {
                    label = StringUtils.isBlank(label) ? null : label;
                    if (label != null) {
                        if (meta.length() > 0) meta.append(" · ");
                        meta.append(label);
                    }
                }

                String rec = locationEventResponse.getRecordingUrl();
                if (rec != null && !StringUtils.isBlank(rec)) {
                    if (meta.length() > 0) meta.append(" · ");
                    meta.append("recording");
                }

                ((TextView) itemLocationEventBinding.tvEventMeta).setText(meta.toString());

                TextView whenView = (TextView) itemLocationEventBinding.tvWhen;
                String rec2 = locationEventResponse.getRecordedAt();
                String top = "";
                // After 'T' is replaced with a space, a value of 16 or more characters keeps only
                // characters 11 to 15. A timestamp whose time part is 09:30:00 shows as 09:30;
                // shorter values are shown whole, and null or blank shows nothing.
                if (rec2 != null && !StringUtils.isBlank(rec2)) {
                    top = StringMatchUtils.replaceChar(rec2, 'T', ' ');
                    if (top.length() >= 16) {
                        top = top.substring(11, 16);
                    }
                }
                whenView.setText(top);

                // The match is exact and case-sensitive, so only the literal type call shows the
                // call button.
                boolean isCall = Intrinsics.areEqual(locationEventResponse.getEventType(), "call");
                btnCall.setVisibility(isCall ? View.VISIBLE : View.GONE);
                btnCall.setOnClickListener(new AgentClickListener(this, locationEventResponse, 0));

                // A row is highlighted only when tertiary is non-null and equals this event's id.
                boolean sel = (Long) this.tertiary != null
                        && locationEventResponse.getId() == (Long) this.tertiary;
                // Color 0 is fully transparent, which clears the highlight on recycled rows.
                eventViewHolder.itemView.setBackgroundColor(
                        sel ? Color.parseColor("#F5F3FF") : 0);
                // The row and the call button get separate AgentClickListener instances for the
                // same event, told apart only by the final argument, 1 here and 0 above.
                eventViewHolder.itemView.setOnClickListener(
                        new AgentClickListener(this, locationEventResponse, 1));
                return;
        }
    }

    /**
     * In mode 0, view type 0 inflates the date header and any other type inflates the call
     * timeline row. Both are inflated without attaching to the parent, as RecyclerView requires.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                if (i == 0) {
                    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_date_header, viewGroup, false);
                    Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                    return new DateHeaderViewHolder(inflate);
                }
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_timeline_call, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
                return new CallTimelineViewHolder(inflate2);
            default:
                View view = AppLogger.inflateLayout(viewGroup, "parent", R.layout.item_location_event, viewGroup, false);
                // missingId always holds the id about to be looked up, so if a lookup fails the
                // exception names the first child view that was not found.
                int missingId = R.id.btnCall;
                ImageButton button = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnCall);
                if (button != null) {
                    missingId = R.id.tvEventMeta;
                    TextView tvEventMeta = (TextView) ViewBindings.findChildViewById(view, R.id.tvEventMeta);
                    if (tvEventMeta != null) {
                        missingId = R.id.tvEventTitle;
                        TextView tvEventTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvEventTitle);
                        if (tvEventTitle != null) {
                            missingId = R.id.tvWhen;
                            TextView tvWhen = (TextView) ViewBindings.findChildViewById(view, R.id.tvWhen);
                            if (tvWhen != null) {
                                // The layout root must be a LinearLayout, or this cast throws.
                                LinearLayout layout = (LinearLayout) view;
                                ItemLocationEventBinding binding = new ItemLocationEventBinding(layout, button, tvEventMeta, tvEventTitle, tvWhen);
                                return new EventViewHolder(binding);
                            }
                        }
                    }
                }
                // Reached only when one of the four required child views is absent; it reports
                // that view's resource name.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
    }
}
