/*
 * Binds AgentQueueLeadItem rows, filling the campaign, name, phone and status views and wiring row
 * and repost clicks to the two QueueEventHandler callbacks through ItemClickListener.
 * LeadViewHolder caches nothing, so each bind looks its views up by id.
 */
package app.weldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.dashboard.AgentQueueLeadItem;
import app.zalranor.RecordingDiffCallback;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.NumberMaskingUtils;

import java.util.Locale;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import kotlin.text.StringsKt;

public final class LeadAdapter extends ListAdapter {

    public final QueueEventHandler onItemClick;
    public final QueueEventHandler onRepostClick;
    /**
     * This flag is read during each bind, so a change appears only on rows bound after it.
     */
    public boolean showRepostButton = false;

    public LeadAdapter(QueueEventHandler onItemClick, QueueEventHandler onRepostClick) {
        super(new RecordingDiffCallback(4));
        this.onItemClick = onItemClick;
        this.onRepostClick = onRepostClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_queue_lead, parent, false);
        Intrinsics.checkNotNull(view);
        return new LeadViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.ViewHolder leadHolder = (LeadViewHolder) holder;
        Intrinsics.checkNotNullParameter(leadHolder, "holder");
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        AgentQueueLeadItem lead = (AgentQueueLeadItem) item;
        boolean showRepostButton = this.showRepostButton;
        QueueEventHandler onItemClick = this.onItemClick;
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        QueueEventHandler onRepostClick = this.onRepostClick;
        Intrinsics.checkNotNullParameter(onRepostClick, "onRepostClick");

        // Set campaignName
        TextView campaignView = (TextView) leadHolder.itemView.findViewById(R.id.tvCampaignName);
        String campaignName = lead.campaignName;
        // An empty campaign name shows the fixed label instead of a blank line.
        if (campaignName.length() == 0) campaignName = "Campaign";
        campaignView.setText(campaignName);

        // Set leadName
        TextView leadNameView = (TextView) leadHolder.itemView.findViewById(R.id.tvLeadName);
        leadNameView.setText(lead.leadName);

        // Set leadPhone
        TextView leadPhoneView = (TextView) leadHolder.itemView.findViewById(R.id.tvLeadPhone);
        Set crmSourceKeys = NumberMaskingUtils.CRM_SOURCE_KEYS;
        Context context = leadHolder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The raw phone, its display form and the masked flag all go to NumberMaskingUtils, which
        // builds the shown text.
        leadPhoneView.setText(NumberMaskingUtils.formatDisplayNumberWithDefaults(context, lead.leadPhone, lead.phoneDisplay, lead.numberMasked, false, null, 112));

        // Set status & statusChip
        String formattedStatus = StringsKt.replace(lead.status, '_', ' ', false).toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(formattedStatus, "toUpperCase(...)");
        ((TextView) leadHolder.itemView.findViewById(R.id.tvStatus)).setText(formattedStatus);
        ((TextView) leadHolder.itemView.findViewById(R.id.tvStatusChip)).setText(formattedStatus);

        // Listeners are reset on every bind because holders are recycled and would otherwise keep
        // an earlier item.
        leadHolder.itemView.setOnClickListener(new ItemClickListener(onItemClick, lead, 0));

        MaterialButton repostButton = (MaterialButton) leadHolder.itemView.findViewById(R.id.btnRepost);
        // Visibility is set in both states, so a recycled row never keeps the button state from a
        // previous bind.
        repostButton.setVisibility(showRepostButton ? View.VISIBLE : View.GONE);
        repostButton.setOnClickListener(new ItemClickListener(onRepostClick, lead, 1));
    }
}
