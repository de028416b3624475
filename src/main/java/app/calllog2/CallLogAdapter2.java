/*
 * Shows a call history as a RecyclerView list of date headers and day cards, where each card holds
 * one row per call. getItemViewType maps DateHeaderItem to type 0 and DayGroup to type 1, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder either fills a header title or
 * rebuilds every call row of a day card from scratch. Each row reads per-call data through the
 * function fields passed to the constructor: a lead object, whether recording controls apply, and
 * the activity's expanded call key. Click and seek listeners receive the adapter and the call.
 */
package app.calllog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.util.CallListItem;
import com.quadetec.mobilego.util.CallLogClassifier;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.CallDayHeader;
import com.quadetec.mobilego.util.DayGroup;
import com.quadetec.mobilego.util.PhoneUtils;

import app.binding.PlayerBarBinding;
import app.callkeys.CallKeys;
import androidx.viewbinding.ViewBindings;
import app.callbacks.CallbackAction;
import app.listeners.PlayerClickListener;
import app.zalranor.RecordingDiffCallback;
import app.listitems.TextViewBinding;
import app.listitems.CardRowBinding;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class CallLogAdapter2 extends ListAdapter<CallListItem, RecyclerView.ViewHolder> {
    /**
     * Called with the call and its row binding after an expanded row's player views have been
     * reset.
     */
    public final PlaybackToggleHandler bindInlinePlayer;
    /**
     * Its activity.expandedCallKey decides which call row is drawn expanded.
     */
    public final CallHistoryAction callHistoryAction;
    public final CallbackAction callbackAction;
    /**
     * This field and playbackToggle, callbackAction, recordingAction, seekHandler and playAction
     * are stored but not read by the adapter's own methods; the row listeners are given the whole
     * adapter.
     */
    public final CallLogActionHandler inlinePlayerProvider;
    /**
     * Invoked with each call; the result is cast to CampaignLeadAdapter and may be null, in which
     * case the inline player is not filled.
     */
    public final CallLogActionHandler leadProvider;
    public final CallHistoryAction playAction;
    public final PlaybackToggleHandler playbackToggle;
    /**
     * Invoked with each call and must return a Boolean; it controls whether the recording divider,
     * toggle button and inline player can show.
     */
    public final CallLogActionHandler recordingEnabledProvider;
    public final CallHistoryAction recordingAction;
    public final CallLogActionHandler seekHandler;

    /**
     * Arguments are stored by position, and two of the types repeat, so swapping
     * CallLogActionHandler or CallHistoryAction arguments still compiles but wires the wrong
     * callbacks.
     */
    public CallLogAdapter2(CallHistoryAction callHistoryAction2, CallLogActionHandler callLogActionHandler, CallLogActionHandler callLogActionHandler2, CallLogActionHandler callLogActionHandler3, PlaybackToggleHandler playbackToggleHandler, CallbackAction callbackAction2, CallHistoryAction callHistoryAction3, CallLogActionHandler callLogActionHandler4, CallHistoryAction callHistoryAction4, PlaybackToggleHandler playbackToggleHandler2) {
        // The diff callback lets submitList work out the changes between the old and new item
        // lists.
        super(new RecordingDiffCallback(8));
        this.callHistoryAction = callHistoryAction2;
        this.leadProvider = callLogActionHandler;
        this.recordingEnabledProvider = callLogActionHandler2;
        this.inlinePlayerProvider = callLogActionHandler3;
        this.playbackToggle = playbackToggleHandler;
        this.callbackAction = callbackAction2;
        this.recordingAction = callHistoryAction3;
        this.seekHandler = callLogActionHandler4;
        this.playAction = callHistoryAction4;
        this.bindInlinePlayer = playbackToggleHandler2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the two item classes are expected; any other item throws instead of returning a
        // type.
        Object item = getItem(position);
        if (item instanceof CallDayHeader) {
            return 0;
        }
        if (item instanceof DayGroup) {
            return 1;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        boolean isLast;
        boolean isExpanded;
        String timeText;
        Intrinsics.checkNotNullParameter(recyclerViewHolder, "holder");
        // Headers and day groups are told apart by item class, matching the holder chosen in
        // onCreateViewHolder; a mismatch would fail the holder cast.
        Object item = getItem(position);
        if (item instanceof CallDayHeader) {
            ((TextView) ((TextViewHolder) recyclerViewHolder).binding.title).setText(((CallDayHeader) item).title);
        } else if (item instanceof DayGroup) {
            CallLogViewHolder2 callLogViewHolder2 = (CallLogViewHolder2) recyclerViewHolder;
            DayGroup dayGroup = (DayGroup) item;
            // The holder's adapter is the one passed as this in onCreateViewHolder, so it is this
            // adapter.
            CallLogAdapter2 adapter = callLogViewHolder2.adapter;
            CardRowBinding dayBinding = callLogViewHolder2.binding;
            ((LinearLayout) dayBinding.container).removeAllViews();
            LayoutInflater from = LayoutInflater.from(((MaterialCardView) dayBinding.root).getContext());
            int index = 0;
            for (Object next : (Iterable) dayGroup.calls) {
                // index tracks the row's position in dayGroup.calls for the last-row check;
                // nextIndex is computed first, so the continue at the end of the row advances it.
                int nextIndex = index + 1;
                if (index >= 0) {
                    CallLogResponse callLogResponse = (CallLogResponse) next;
                    LinearLayout linearLayout = (LinearLayout) dayBinding.container;
                    // Each row is inflated with the container as parent for its layout parameters,
                    // but it is attached by the explicit addView.
                    View inflate = from.inflate(R.layout.item_contact_call_log_row, linearLayout, false);
                    linearLayout.addView(inflate);
                    // missingId always holds the id being looked up, so when any lookup returns
                    // null, control falls through to the throw below with that id. For example, a
                    // row layout without tv_call_status makes the message end in that id's
                    // resource name.
                    int missingId = R.id.btn_close_player;
                    ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.btn_close_player);
                    if (imageButton != null) {
                        missingId = R.id.btn_go_recorded_calls;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.btn_go_recorded_calls);
                        if (textView != null) {
                            missingId = R.id.btn_open_voice_recorder;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.btn_open_voice_recorder);
                            if (textView2 != null) {
                                missingId = R.id.btn_play_pause;
                                ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.btn_play_pause);
                                if (imageButton2 != null) {
                                    missingId = R.id.btn_toggle_recording;
                                    ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.btn_toggle_recording);
                                    if (imageButton3 != null) {
                                        missingId = R.id.divider_bottom;
                                        View dividerBottom = ViewBindings.findChildViewById(inflate, R.id.divider_bottom);
                                        if (dividerBottom != null) {
                                            missingId = R.id.divider_recording;
                                            View dividerRecording = ViewBindings.findChildViewById(inflate, R.id.divider_recording);
                                            if (dividerRecording != null) {
                                                missingId = R.id.iv_call_type;
                                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_call_type);
                                                if (imageView != null) {
                                                    missingId = R.id.layout_call_summary;
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.layout_call_summary);
                                                    if (constraintLayout != null) {
                                                        missingId = R.id.layout_inline_player;
                                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.layout_inline_player);
                                                        if (linearLayout2 != null) {
                                                            missingId = R.id.seekbar;
                                                            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.seekbar);
                                                            if (seekBar != null) {
                                                                missingId = R.id.tv_call_status;
                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_call_status);
                                                                if (textView3 != null) {
                                                                    missingId = R.id.tv_call_time;
                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_call_time);
                                                                    if (textView4 != null) {
                                                                        missingId = R.id.tv_recording_filename;
                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_recording_filename);
                                                                        if (textView5 != null) {
                                                                            missingId = R.id.tv_sim_slot;
                                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sim_slot);
                                                                            if (textView6 != null) {
                                                                                missingId = R.id.tv_time_current;
                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_time_current);
                                                                                if (textView7 != null) {
                                                                                    missingId = R.id.tv_time_total;
                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_time_total);
                                                                                    if (textView8 != null) {
                                                                                        // The binding gathers the row root and its seventeen
                                                                                        // looked-up views; the play button listener and the
                                                                                        // seek listener receive it.
                                                                                        PlayerBarBinding playerBarBinding = new PlayerBarBinding((LinearLayout) inflate, imageButton, textView, textView2, imageButton2, imageButton3, dividerBottom, dividerRecording, imageView, constraintLayout, linearLayout2, seekBar, textView3, textView4, textView5, textView6, textView7, textView8);
                                                                                        // isLast is true when index equals the value
                                                                                        // CollectionsKt.getLastIndex returns for the call list; the bottom
                                                                                        // divider below depends on it.
                                                                                        if (index == CollectionsKt.getLastIndex(dayGroup.calls)) {
                                                                                            isLast = true;
                                                                                        } else {
                                                                                            isLast = false;
                                                                                        }
                                                                                        int defaultColor = R.color.on_surface_variant;
                                                                                        Context context = inflate.getContext();
                                                                                        int stable = ContactCallHistoryActivity.DEFAULT_FLAG;
                                                                                        // A row is expanded when CallKeys.keyOf for this
                                                                                        // call equals the activity's expandedCallKey;
                                                                                        // Intrinsics.areEqual treats two nulls as equal, so
                                                                                        // a null expanded key matches a null call key.
                                                                                        String callKey = CallKeys.keyOf(callLogResponse);
                                                                                        if (Intrinsics.areEqual(adapter.callHistoryAction.activity.expandedCallKey, callKey)) {
                                                                                            isExpanded = true;
                                                                                        } else {
                                                                                            isExpanded = false;
                                                                                        }
                                                                                        // Both providers run for every row on every bind,
                                                                                        // including collapsed rows.
                                                                                        RecordingPlayInfo campaignLeadAdapter = (RecordingPlayInfo) adapter.leadProvider.invoke(callLogResponse);
                                                                                        boolean booleanValue = ((Boolean) adapter.recordingEnabledProvider.invoke(callLogResponse)).booleanValue();
                                                                                        dividerBottom.setVisibility(!isLast ? 0 : 8);
                                                                                        // A start time of zero or below leaves the time
                                                                                        // blank; otherwise the time is formatted with the
                                                                                        // pattern h:mm a.
                                                                                        long startedAtMillis = CallerIdUtils.startedAtMillis(callLogResponse);
                                                                                        if (startedAtMillis <= 0) {
                                                                                            timeText = "";
                                                                                        } else {
                                                                                            timeText = CallerIdUtils.formatIstTimestamp(startedAtMillis, "h:mm a");
                                                                                        }
                                                                                        textView4.setText(timeText);
                                                                                        // The SIM badge appears only when the call has a
                                                                                        // slot and more than one SIM is active. The label
                                                                                        // prefers PhoneUtils.getDisplaySlot and otherwise
                                                                                        // uses the stored slot plus one, so slot 0 shows 1
                                                                                        // with the first badge background and slot 1 shows
                                                                                        // 2. Every label other than 1 gets the second
                                                                                        // background.
                                                                                        if (callLogResponse.getSimSlot() != null) {
                                                                                            Intrinsics.checkNotNull(context);
                                                                                            if (PhoneUtils.getActiveSimCount(context) > 1) {
                                                                                                Integer displaySlot = PhoneUtils.getDisplaySlot(context, callLogResponse.getSimSlot());
                                                                                                int intValue = displaySlot != null ? displaySlot.intValue() : callLogResponse.getSimSlot().intValue() + 1;
                                                                                                textView6.setVisibility(0);
                                                                                                textView6.setText(String.valueOf(intValue));
                                                                                                textView6.setBackgroundResource(intValue == 1
                                                                                                        ? R.drawable.bg_sim_slot_1
                                                                                                        : R.drawable.bg_sim_slot_2);
                                                                                            } else {
                                                                                                textView6.setVisibility(8);
                                                                                            }
                                                                                        } else {
                                                                                            textView6.setVisibility(8);
                                                                                        }
                                                                                        // Icon and tint start as a generic call icon in
                                                                                        // on_surface_variant and are replaced by the first
                                                                                        // match: missed or rejected, then StringsKt.equals with
                                                                                        // incoming, then with outgoing. Because the missed
                                                                                        // check comes first, a missed call whose type also
                                                                                        // matches outgoing still gets the missed icon and
                                                                                        // the error tint.
                                                                                        Pair pair = new Pair(Integer.valueOf(R.drawable.ic_call_24), Integer.valueOf(defaultColor));
                                                                                        boolean isRejectedOrMissed = CallLogClassifier.isRejectedOrMissed(callLogResponse);
                                                                                        if (isRejectedOrMissed) {
                                                                                            Pair pair2 = new Pair(Integer.valueOf(R.drawable.ic_call_missed_24), Integer.valueOf(R.color.error));
                                                                                            pair = pair2;
                                                                                        } else if (StringsKt.equals(callLogResponse.getCallType(), "incoming", true)) {
                                                                                            Pair pair3 = new Pair(Integer.valueOf(R.drawable.ic_call_received_24), Integer.valueOf(defaultColor));
                                                                                            pair = pair3;
                                                                                        } else if (StringsKt.equals(callLogResponse.getCallType(), "outgoing", true)) {
                                                                                            Pair pair4 = new Pair(Integer.valueOf(R.drawable.ic_call_made_24), Integer.valueOf(R.color.stat_accent_teal));
                                                                                            pair = pair4;
                                                                                        }
                                                                                        int intValue2 = ((Number) pair.component1()).intValue();
                                                                                        int intValue3 = ((Number) pair.component2()).intValue();
                                                                                        imageView.setImageResource(intValue2);
                                                                                        imageView.setColorFilter(context.getColor(intValue3));
                                                                                        // The status colour follows the same order, with
                                                                                        // incoming left in the default colour, so the icon
                                                                                        // tint and the status colour agree for every call.
                                                                                        int statusColor = isRejectedOrMissed ? R.color.error
                                                                                                : StringsKt.equals(callLogResponse.getCallType(), "outgoing", true) ? R.color.stat_accent_teal
                                                                                                : R.color.on_surface_variant;
                                                                                        textView3.setText(CallLogClassifier.getCallSummary(callLogResponse));
                                                                                        textView3.setTextColor(context.getColor(statusColor));
                                                                                        // The recording divider and the toggle follow the
                                                                                        // recording flag alone, while the inline player
                                                                                        // container needs both that flag and the expanded
                                                                                        // state.
                                                                                        dividerRecording.setVisibility(booleanValue ? 0 : 8);
                                                                                        int totalDuration = 0;
                                                                                        imageButton3.setVisibility(booleanValue ? 0 : 8);
                                                                                        linearLayout2.setVisibility(isExpanded && booleanValue ? 0 : 8);
                                                                                        // The player is reset when the row is expanded and a
                                                                                        // lead object exists, even if the container stays
                                                                                        // hidden because recording is off. The reset sets
                                                                                        // the play icon, progress 0, current time 0 and a
                                                                                        // total from the duration (0 when null), and it
                                                                                        // disables the seek bar before bindInlinePlayer is
                                                                                        // called.
                                                                                        if (isExpanded && campaignLeadAdapter != null) {
                                                                                            textView5.setText(campaignLeadAdapter.fileName);
                                                                                            imageButton2.setImageResource(R.drawable.ic_play_arrow_24);
                                                                                            seekBar.setProgress(0);
                                                                                            textView7.setText(CallLogViewHolder2.formatDuration(0));
                                                                                            Integer num2 = campaignLeadAdapter.presetDurationMs;
                                                                                            if (num2 != null) {
                                                                                                totalDuration = num2.intValue();
                                                                                            }
                                                                                            textView8.setText(CallLogViewHolder2.formatDuration(totalDuration));
                                                                                            seekBar.setEnabled(false);
                                                                                            adapter.bindInlinePlayer.invoke(callLogResponse, playerBarBinding);
                                                                                        }
                                                                                        // Listeners are attached on every bind because the
                                                                                        // rows are new each time, and each listener captures
                                                                                        // this row's call. The recording toggle and the
                                                                                        // voice-recorder button share CallLogClickListener2
                                                                                        // with actions 0 and 1, and the close and
                                                                                        // recorded-calls buttons share ActionClickListener
                                                                                        // with actions 0 and 1. The summary click also
                                                                                        // receives the recording flag.
                                                                                        imageButton3.setOnClickListener(new CallLogClickListener2(adapter, callLogResponse, 0));
                                                                                        constraintLayout.setOnClickListener(new CallLogClickListener3(booleanValue, adapter, callLogResponse));
                                                                                        imageButton2.setOnClickListener(new PlayerClickListener(adapter, callLogResponse, playerBarBinding, 3));
                                                                                        imageButton.setOnClickListener(new ActionClickListener(adapter, 0));
                                                                                        textView2.setOnClickListener(new CallLogClickListener2(adapter, callLogResponse, 1));
                                                                                        textView.setOnClickListener(new ActionClickListener(adapter, 1));
                                                                                        // The seek listener receives the row binding and the
                                                                                        // holder as well as the adapter and the call.
                                                                                        seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener2(playerBarBinding, callLogViewHolder2, adapter, callLogResponse));
                                                                                        index = nextIndex;
                                                                                        continue;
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
                    // Reached only when a lookup above returned null; getResourceName turns
                    // missingId into the name shown in the message.
                    String resourceName = inflate.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                // This branch runs only when index is negative; index starts at zero and grows by
                // one per call.
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        } else {
            // Any item that is neither a header nor a day group throws here too.
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Type 0 gets a header holder, and every other value, not just 1, builds a day card, so a
        // new view type must be handled before this point.
        if (viewType == 0) {
            return new TextViewHolder(TextViewBinding.inflate(from, viewGroup));
        }
        View inflate = from.inflate(R.layout.item_contact_call_day_group, viewGroup, false);
        // The card must contain layout_day_calls, which becomes the container that
        // onBindViewHolder clears and refills; without it no holder is created and a missing-view
        // exception is thrown.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.layout_day_calls);
        if (linearLayout != null) {
            return new CallLogViewHolder2(this, new CardRowBinding((MaterialCardView) inflate, linearLayout));
        }
        String resourceName = inflate.getResources().getResourceName(R.id.layout_day_calls);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
