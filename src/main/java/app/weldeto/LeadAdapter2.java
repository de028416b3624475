/*
 * Binds campaign leads into list rows: the name, a formatted phone number, a reworded status, an
 * optional on-call notice and three buttons. The flags showRepost, onCall and canCall are read
 * once per bind and decide which buttons show and whether calling is allowed. The three handlers
 * receive the tapped lead through LeadActionClickListener. Row taps and the call button share the
 * lead handler, while follow-up and repost each have their own.
 */
package app.weldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.CampaignLeadItem;
import app.zalranor.RecordingDiffCallback;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.NumberMaskingUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;
import android.view.LayoutInflater;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class LeadAdapter2 extends ListAdapter {
    /**
     * The flags are public and mutable but are read only while a row binds, so a change reaches
     * rows already on screen only when those rows are bound again.
     */
    public boolean canCall;
    public final CampaignLeadsHandler followUpClickListener;
    public final CampaignLeadsHandler leadClickListener;
    public boolean onCall;
    public final CampaignLeadsHandler repostClickListener;
    public boolean showRepost;

    public LeadAdapter2(boolean onCall, CampaignLeadsHandler onLeadClick, CampaignLeadsHandler onRepostClick, CampaignLeadsHandler onScheduleFollowUpClick) {
        super(new RecordingDiffCallback(6));
        // Repost starts hidden and calling starts allowed; only onCall comes from the caller.
        this.showRepost = false;
        this.onCall = onCall;
        this.canCall = true;
        this.leadClickListener = onLeadClick;
        this.repostClickListener = onRepostClick;
        this.followUpClickListener = onScheduleFollowUpClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign_lead, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new LeadViewHolder2(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        LeadViewHolder2 holder = (LeadViewHolder2) recyclerViewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object element = getItem(position);
        Intrinsics.checkNotNullExpressionValue(element, "getItem(...)");
        CampaignLeadItem item = (CampaignLeadItem) element;
        boolean showRepost = this.showRepost;
        boolean onCall = this.onCall;
        boolean canCall = this.canCall;
        Long campaignLeadId = item.campaignLeadId;
        CampaignLeadsHandler onLeadClick = this.leadClickListener;
        Intrinsics.checkNotNullParameter(onLeadClick, "onLeadClick");
        CampaignLeadsHandler onRepostClick = this.repostClickListener;
        Intrinsics.checkNotNullParameter(onRepostClick, "onRepostClick");
        CampaignLeadsHandler onScheduleFollowUpClick = this.followUpClickListener;
        Intrinsics.checkNotNullParameter(onScheduleFollowUpClick, "onScheduleFollowUpClick");
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tvLeadName);
        textView.setText(item.name);
        TextView textView2 = (TextView) holder.itemView.findViewById(R.id.tvLeadPhone);
        Set set = NumberMaskingUtils.CRM_SOURCE_KEYS;
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Both calls get the same phone, the source "campaign" and the lead id, so the shown
        // number and the stored call key refer to the same lead.
        textView2.setText(NumberMaskingUtils.formatDisplayNumber(context, item.phone, item.phoneDisplay, item.numberMasked, true, "campaign", Long.valueOf(item.id)));
        Context context2 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        NumberMaskingUtils.storeKeyForCall(context2, item.phone, true, "campaign", Long.valueOf(item.id));
        TextView textView3 = (TextView) holder.itemView.findViewById(R.id.tvLeadStatus);
        // Replace underscores with spaces and capitalise the first letter
        String status = StringsKt.replace(item.status, "_", " ", false);
        if (status.length() > 0) {
            StringBuilder builder = new StringBuilder();
            char first = status.charAt(0);
            builder.append(Character.isLowerCase(first) ? (Object) CharsKt.titlecase(first) : (Object) String.valueOf(first));
            String rest = status.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            status = builder.append(rest).toString();
        }
        textView3.setText(status);
        TextView textView4 = (TextView) holder.itemView.findViewById(R.id.tvCallStatus);
        // The layout may lack tvCallStatus, so a null view is skipped. When the view exists, it
        // shows the wait message during a call and is GONE (8) otherwise.
        if (textView4 != null) {
            if (onCall) {
                textView4.setVisibility(0);
                textView4.setText(holder.itemView.getContext().getString(R.string.campaign_agent_on_call_wait));
            } else {
                textView4.setVisibility(8);
            }
        }
        // Row taps and the call button both go to onLeadClick; kinds 0 and 3 make no difference to
        // what the listener does.
        holder.itemView.setOnClickListener(new LeadActionClickListener(onLeadClick, item, 0));
        MaterialButton materialButton = (MaterialButton) holder.itemView.findViewById(R.id.btnFollowUp);
        MaterialButton materialButton2 = (MaterialButton) holder.itemView.findViewById(R.id.btnRepost);
        MaterialButton materialButton3 = (MaterialButton) holder.itemView.findViewById(R.id.btnCall);
        // Follow-up needs a campaignLeadId, and repost needs both that id and showRepost.
        // Listeners are attached even to hidden buttons. These three buttons are not null-checked,
        // so the layout must contain them.
        materialButton.setVisibility(campaignLeadId != null ? 0 : 8);
        materialButton.setOnClickListener(new LeadActionClickListener(onScheduleFollowUpClick, item, 1));
        materialButton2.setVisibility(showRepost && campaignLeadId != null ? 0 : 8);
        materialButton2.setOnClickListener(new LeadActionClickListener(onRepostClick, item, 2));
        // Calling is allowed only when no call is active and canCall is set. With onCall false and
        // canCall true, the button is enabled at full opacity; any other mix disables it at half
        // opacity.
        boolean callEnabled = !onCall && canCall;
        materialButton3.setEnabled(callEnabled);
        materialButton3.setAlpha(callEnabled ? 1.0f : 0.5f);
        materialButton3.setOnClickListener(new LeadActionClickListener(onLeadClick, item, 3));
        materialButton3.setOnClickListener(new LeadActionClickListener(onLeadClick, item, 3));
    }
}
