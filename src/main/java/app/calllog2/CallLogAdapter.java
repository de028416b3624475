/*
 * Turns a flat list of ListItem entries into the recent-calls screen, showing DateHeader items as
 * section headers and CallRow items as call cards. getItemViewType maps each item's class to a
 * view type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and
 * attaches new listeners that carry this adapter and the row's primary CallLogResponse. The
 * payload overload refreshes only the parts of a card named by string payloads, and falls back to
 * a full bind otherwise. findPositionByKey finds a row by its key, and resolveCallIcon picks the
 * drawable and color for a call.
 */
package app.calllog2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.util.CallRow;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DateHeader;
import com.quadetec.mobilego.util.ListItem;

import app.binding.CallItemBinding;
import app.callqueue.ToggleCheckListener;
import app.zalranor.RecordingDiffCallback;
import app.weldeto.ActionClickListener;
import app.ui.handlers.ActivityClickListener;
import app.common.AppLogger;
import listheader.ListHeaderBinding;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;

/**
 * Adapter for the recent-calls list: date headers (view type 0) and call rows (view type 1).
 */
public final class CallLogAdapter extends ListAdapter<ListItem, RecyclerView.ViewHolder> {

    /**
     * Each callback is set once in the constructor and never reassigned; the listeners built in
     * onBindViewHolder receive this adapter, which gives them access to these callbacks.
     */
    public final CallLogCallbacks onPlayClick;
    public final CallLogCallbacks onCallClick;
    public final CallLogActionHandler2 onMoreClick;
    public final CallLogCallbacks onMessageClick;
    public final CallLogCallbacks onWhatsappClick;
    public final CallLogCallbacks onCloseClick;
    public final ValueProvider onExpandedMicClick;
    public final CallLogCallbacks onPlayPauseClick;
    public final CallLogCallbacks onPlayRecordingClick;
    public final CallLogCallbacks onFollowUpClick;
    public final CallLogCallbacks onSelectChanged;
    public final CallLogCallbacks onCardLongPress;
    /**
     * A tap on a row outside selection mode, with the row's call (the fragment expands or
     * collapses the row).
     */
    public final CallLogCallbacks onItemClick;
    public final ValueProvider onSwipeAction;
    public final ValueProvider onCallStatusClick;
    public final CallLogActionHandler2 onSwipeDelete;
    public final CallLogCallbacks onSwipeLead;
    public final CallLogActionHandler2 onSwipeRetry;

    /**
     * Selection state lives on the adapter, not on the holders, so it is not lost when views are
     * recycled; selectedIds is a LinkedHashSet, so adding an id twice keeps one entry and
     * iteration follows insertion order.
     */
    public boolean selectionMode;
    public final LinkedHashSet selectedIds;
    public CallMode selectionCallback;
    public boolean expanded;

    public CallLogAdapter(CallLogCallbacks onPlayClick, CallLogCallbacks onCallClick,
                          CallLogActionHandler2 onMoreClick, CallLogCallbacks onMessageClick,
                          CallLogCallbacks onWhatsappClick, CallLogCallbacks onCloseClick,
                          ValueProvider onExpandedMicClick, CallLogCallbacks onPlayPauseClick,
                          CallLogCallbacks onPlayRecordingClick, CallLogCallbacks onFollowUpClick,
                          CallLogCallbacks onSelectChanged, CallLogCallbacks onCardLongPress,
                          CallLogCallbacks extraCallback,
                          ValueProvider onSwipeAction,
                          ValueProvider onCallStatusClick,
                          CallLogActionHandler2 onSwipeDelete,
                          CallLogCallbacks onSwipeLead,
                          CallLogActionHandler2 onSwipeRetry) {
        // ListAdapter uses this item callback to diff the old and new lists on each submitList,
        // and any change payloads it reports arrive in the three-argument onBindViewHolder below.
        super(new RecordingDiffCallback(10));
        this.onPlayClick = onPlayClick;
        this.onCallClick = onCallClick;
        this.onMoreClick = onMoreClick;
        this.onMessageClick = onMessageClick;
        this.onWhatsappClick = onWhatsappClick;
        this.onCloseClick = onCloseClick;
        this.onExpandedMicClick = onExpandedMicClick;
        this.onPlayPauseClick = onPlayPauseClick;
        this.onPlayRecordingClick = onPlayRecordingClick;
        this.onFollowUpClick = onFollowUpClick;
        this.onSelectChanged = onSelectChanged;
        this.onCardLongPress = onCardLongPress;
        this.onItemClick = extraCallback;
        this.onSwipeAction = onSwipeAction;
        this.onCallStatusClick = onCallStatusClick;
        this.onSwipeDelete = onSwipeDelete;
        this.onSwipeLead = onSwipeLead;
        this.onSwipeRetry = onSwipeRetry;
        this.selectedIds = new LinkedHashSet();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = this.getItem(position);
        if (item instanceof DateHeader) return 0;
        if (item instanceof CallRow) return 1;
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every view type other than 0 gets a call card, which matches getItemViewType because
        // that method returns only 0 or 1.
        if (viewType == 0) {
            return new ContactHeaderViewHolder(ListHeaderBinding.inflate(inflater, parent));
        }
        // The card is inflated with attachToRoot false because RecyclerView attaches item views
        // itself, and the holder also receives this adapter.
        return new CallLogViewHolder(this,
                CallItemBinding.bind(inflater.inflate(R.layout.item_recent_call_modern, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ListItem item = this.getItem(position);

        if (item instanceof DateHeader) {
            ContactHeaderViewHolder headerVh = (ContactHeaderViewHolder) holder;
            String label = ((DateHeader) item).label;
            ((TextView) headerVh.binding.headerText).setText(label);
            return;
        }
        if (!(item instanceof CallRow)) {
            throw new NoWhenBranchMatchedException();
        }
        CallLogViewHolder vh = (CallLogViewHolder) holder;
        CallRow callRow = (CallRow) item;
        vh.bind(callRow);
        vh.bindContactAvatar(callRow);

        // Every listener below captures this call, the row's primary entry, together with the
        // adapter taken from the holder.
        CallLogResponse call = callRow.primary;
        CallItemBinding b = vh.binding;
        CallLogAdapter adapter = vh.adapter;

        // The integer passed to each listener selects which branch that listener runs, so the same
        // class serves several buttons with different codes, and each code must match a branch in
        // that class.
        b.cardForeground.setOnClickListener(new ActionClickListener(adapter, vh, call, 4));

        // Marking these containers clickable makes them consume taps, so a tap in an empty part of
        // them does not fall through to the views behind.
        b.quickActionsLayout.setClickable(true);
        b.inlinePlayerLayout.setClickable(true);

        b.rootView.setOnLongClickListener(new ItemLongClickListener(adapter, call, vh, 1));

        // Selection checkbox
        b.selectCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(1, adapter, call));

        // Player controls
        b.recordingIndicator.setClickable(true);
        b.recordingIndicator.setOnClickListener(new CallLogClickListener(adapter, call, 4));
        b.expandedMicButton.setClickable(true);
        b.expandedMicButton.setOnClickListener(new CallLogClickListener(adapter, call, 5));
        b.playPauseButton.setOnClickListener(new CallLogClickListener(adapter, call, 6));
        b.closePlayerButton.setOnClickListener(new ActivityClickListener(8, adapter));

        // Action buttons
        b.callButton.setOnClickListener(new CallLogClickListener(adapter, call, 7));
        b.messageButton.setOnClickListener(new CallLogClickListener(adapter, call, 0));
        b.followupButton.setOnClickListener(new CallLogClickListener(adapter, call, 1));
        b.whatsappButton.setOnClickListener(new CallLogClickListener(adapter, call, 2));
        b.menuButton.setOnClickListener(new CallLogClickListener(adapter, call, 3));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
            return;
        }
        ListItem item = this.getItem(position);
        if (!(item instanceof CallRow) || !(holder instanceof CallLogViewHolder)) {
            this.onBindViewHolder(holder, position);
            return;
        }
        CallLogViewHolder vh = (CallLogViewHolder) holder;
        CallRow callRow = (CallRow) item;
        if (!payloads.isEmpty()) {
            for (Object p : payloads) {
                if (Intrinsics.areEqual(p, "expand") || Intrinsics.areEqual(p, "player") ||
                        Intrinsics.areEqual(p, "recording") || Intrinsics.areEqual(p, "whatsapp")) {
                    vh.bindContactAvatar(callRow);
                    // The loop stops at the first match, so the avatar is rebound at most once
                    // however many of the four strings are present.
                    break;
                }
            }
        }
        if (payloads.contains("expand")) vh.bind(callRow);
        if (payloads.contains("recording")) vh.updateRecordingStatus(callRow.primary);
        if (payloads.contains("swipe")) vh.resetAndBind(callRow);
    }

    /**
     * Returns the adapter position of the first call row whose key equals the given key, or null
     * when the key is null, blank or not found. Headers also advance the counter, so in [header,
     * row A, header, row B] a match on row B gives 3.
     */
    public final Integer findPositionByKey(String key) {
        if (key == null || StringsKt.isBlank(key)) return null;
        List list = this.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "getCurrentList(...)");
        Iterator iter = list.iterator();
        int pos = 0;
        int result = -1;
        while (true) {
            if (!iter.hasNext()) break;
            Object o = iter.next();
            if (o instanceof CallRow) {
                CallLogResponse call = ((CallRow) o).primary;
                // Row key is "<id>_<suffix>"
                if (Intrinsics.areEqual(AppLogger.concat(call.getId(), CallerIdUtils.callKeySuffix(call), "_"), key)) {
                    result = pos;
                    break;
                }
            }
            ++pos;
        }
        return result >= 0 ? Integer.valueOf(result) : null;
    }

    /**
     * Returns a kotlin Pair of drawable and color resource ids. A recording takes precedence, then
     * an active call, then the direction from callTypeOf; the first two keep the missed-call icon
     * and change only the color. Directions are matched exactly, so "Incoming" falls to the plain
     * call icon, and an outgoing call with hasRecording true gets the missed icon with
     * on_error_container.
     */
    public static final Pair resolveCallIcon(CallLogAdapter adapter, CallLogResponse call, boolean hasRecording, boolean isActive) {
        Integer icon = R.drawable.ic_call_missed_24;
        String type = CallerIdUtils.callTypeOf(call);
        Integer color;
        if (hasRecording) {
            color = R.color.on_error_container;
            return new Pair(icon, color);
        } else if (isActive) {
            color = R.color.error;
            return new Pair(icon, color);
        } else if (type.equals("incoming") || type.equals("inbound")) {
            icon = R.drawable.ic_call_received_24;
            color = R.color.on_surface_variant;
            return new Pair(icon, color);
        } else if (type.equals("outgoing") || type.equals("outbound")) {
            icon = R.drawable.ic_call_made_24;
            color = R.color.stat_accent_teal;
            return new Pair(icon, color);
        } else {
            icon = R.drawable.ic_call_24;
            color = R.color.on_surface_variant;
            return new Pair(icon, color);
        }
    }
}
