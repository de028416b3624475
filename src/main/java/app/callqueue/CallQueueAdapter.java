/*
 * RecyclerView list adapter for pending calls. Each row gets a formatted, possibly masked phone
 * number, the lead name, an optional source badge and a click listener that passes the PendingCall
 * to the CallQueueHandler. Item diffs use RecordingDiffCallback variant 2.
 */
package app.callqueue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;

import app.ui.handlers.DispatchClickListener;
import app.zalranor.RecordingDiffCallback;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.PendingCall;
import com.quadetec.mobilego.util.NumberMaskingUtils;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class CallQueueAdapter extends ListAdapter<PendingCall, CallQueueItemViewHolder> {
    /**
     * Receives row clicks through DispatchClickListener variant 10, together with the clicked
     * call.
     */
    public final CallQueueHandler callClickListener;

    public CallQueueAdapter(CallQueueHandler callQueueHandler) {
        super(new RecordingDiffCallback(2));
        this.callClickListener = callQueueHandler;
    }

    @Override
    public CallQueueItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated without attaching, since RecyclerView attaches them itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_call_queue, viewGroup, false);
        return new CallQueueItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CallQueueItemViewHolder callQueueItemViewHolder, int position) {
        PendingCall call = getItem(position);
        CallQueueHandler onCallClick = this.callClickListener;
        TextView phoneView = (TextView) callQueueItemViewHolder.itemView.findViewById(R.id.tvPhoneNumber);
        Set numberSet = NumberMaskingUtils.NUMBER_SET;
        Context context = callQueueItemViewHolder.itemView.getContext();
        // The text shown depends on the raw number, its display form and the masked flag; the
        // other arguments are fixed.
        phoneView.setText(NumberMaskingUtils.formatPhone(context, call.getPhoneNumber(), call.getPhoneDisplay(),
                call.getNumberMasked(), false, null, 112));
        Context context1 = callQueueItemViewHolder.itemView.getContext();
        NumberMaskingUtils.resolveDisplayNumber(context1, call.getPhoneNumber(), call.getNumberMasked(), call.getPhoneDisplay(), false);
        TextView leadNameView = (TextView) callQueueItemViewHolder.itemView.findViewById(R.id.tvLeadName);
        Context context2 = callQueueItemViewHolder.itemView.getContext();
        leadNameView.setText(NumberMaskingUtils.formatLeadName(context2, call.getLeadName(), call.getPhoneNumber(),
                call.getPhoneDisplay(), call.getNumberMasked(), 224));
        TextView sourceBadge = (TextView) callQueueItemViewHolder.itemView.findViewById(R.id.tvSourceBadge);
        // Source lsq_click2call gets its own badge label, connector_click2call and connector share
        // the Connector Click2Call label, and any other value, null included, hides the badge.
        if (Intrinsics.areEqual(call.getSource(), "lsq_click2call")) {
            sourceBadge.setVisibility(0);
            sourceBadge.setText("LSQ Click2Call");
        } else if (!Intrinsics.areEqual(call.getSource(), "connector_click2call") && !Intrinsics.areEqual(call.getSource(), "connector")) {
            sourceBadge.setVisibility(8);
        } else {
            sourceBadge.setVisibility(0);
            sourceBadge.setText("Connector Click2Call");
        }
        // A new listener is set on every bind, so a recycled row never reports the call it showed
        // before.
        callQueueItemViewHolder.itemView.setOnClickListener(new DispatchClickListener(10, onCallClick, call));
    }
}
