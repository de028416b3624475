/*
 * Shows campaigns as list rows: each row gets the campaign name, its status with the first letter
 * raised to upper case, a lead count and a live-count line. Tapping a row hands the campaign to
 * the handler given at construction. Rows come from ListAdapter's current list, so they change
 * only when a new list is submitted.
 */
package app.weldeto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.CampaignItem;
import app.zalranor.RecordingDiffCallback;
import app.ui.handlers.DispatchClickListener;

import com.quadetec.mobilego.R;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import kotlin.text.CharsKt;

public final class CampaignAdapter extends ListAdapter {
    /**
     * This handler is shared by every row; each bind checks that it is non-null and wraps it, with
     * the bound item, in that row's click listener.
     */
    public final CampaignListHandler campaignClickListener;

    public CampaignAdapter(CampaignListHandler campaignClickListener) {
        super(new RecordingDiffCallback(5));
        this.campaignClickListener = campaignClickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The returned view must be non-null, because the check below throws otherwise; it is
        // wrapped in an EmptyViewHolder, which onBindViewHolder casts back.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new EmptyViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        EmptyViewHolder holder = (EmptyViewHolder) recyclerViewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object element = getItem(position);
        Intrinsics.checkNotNullExpressionValue(element, "getItem(...)");
        CampaignItem item = (CampaignItem) element;
        CampaignListHandler onCampaignClick = this.campaignClickListener;
        Intrinsics.checkNotNullParameter(onCampaignClick, "onCampaignClick");
        // status must be non-null because its length is read below. An empty status is shown as it
        // is, and a first character that is not lower case is kept, so "Active" stays "Active".
        String status = item.status;
        holder.itemView.<TextView>findViewById(R.id.tvCampaignName).setText(item.name);
        // Capitalise the first letter of the status
        if (status.length() > 0) {
            StringBuilder builder = new StringBuilder();
            char first = status.charAt(0);
            builder.append(Character.isLowerCase(first) ? (Object) CharsKt.titlecase(first) : (Object) String.valueOf(first));
            String rest = status.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            status = builder.append(rest).toString();
        }
        holder.itemView.<TextView>findViewById(R.id.tvCampaignStatus).setText(status);
        // The count is joined with a fixed English suffix, so 12 gives "12 leads" in any locale.
        holder.itemView.<TextView>findViewById(R.id.tvLeadsCount).setText(item.leadsCount + " leads");
        // The third value sums the pending and in-progress counts, so 3 pending and 2 in progress
        // fill that slot with 5.
        String string = holder.itemView.getContext().getString(R.string.campaign_live_counts, Integer.valueOf(item.leadsCount), Integer.valueOf(item.completedCount), Integer.valueOf(item.pendingCount + item.inProgressCount));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        holder.itemView.<TextView>findViewById(R.id.tvLiveCounts).setText(string);
        // The live-count line is VISIBLE (0) only when leadsCount is above zero and GONE (8)
        // otherwise, so a campaign with no leads shows no counts.
        holder.itemView.<TextView>findViewById(R.id.tvLiveCounts).setVisibility(item.leadsCount > 0 ? 0 : 8);
        holder.itemView.setOnClickListener(new DispatchClickListener(12, onCampaignClick, item));
    }
}
