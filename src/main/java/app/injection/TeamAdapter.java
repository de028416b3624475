/*
 * Binds a list of teams into item_team rows, one row per entry in items. Each bind looks up the
 * four text views by id and fills the name, the optional manager and lead lines, and the member
 * count, using formatted string resources.
 */
package app.injection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.TeamResponse;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TeamAdapter extends RecyclerView.Adapter {

    /**
     * No default is set here, so items must be assigned before the RecyclerView asks for
     * getItemCount, or the size call fails.
     */
    public List items;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i2) {
        TeamViewHolder teamViewHolder = (TeamViewHolder) recyclerViewHolder;
        Intrinsics.checkNotNullParameter(teamViewHolder, "holder");
        TeamResponse teamResponse = (TeamResponse) this.items.get(i2);
        Intrinsics.checkNotNullParameter(teamResponse, "team");
        // Views are looked up on every bind instead of being cached in the holder, which keeps
        // TeamViewHolder empty.
        TextView textView = (TextView) teamViewHolder.itemView.findViewById(R.id.tvTeamName);
        TextView textView2 = (TextView) teamViewHolder.itemView.findViewById(R.id.tvTeamManager);
        TextView textView3 = (TextView) teamViewHolder.itemView.findViewById(R.id.tvTeamLead);
        TextView textView4 = (TextView) teamViewHolder.itemView.findViewById(R.id.tvMembersCount);
        textView.setText(teamResponse.getName());
        String managerName = teamResponse.getManagerName();
        // 8 is View.GONE and 0 is View.VISIBLE. Both branches set visibility because recycled rows
        // may still carry the previous team's state.
        if (managerName == null || StringUtils.isBlank(managerName)) {
            textView2.setVisibility(8);
        } else {
            textView2.setText(teamViewHolder.itemView.getContext().getString(R.string.team_manager_label, teamResponse.getManagerName()));
            textView2.setVisibility(0);
        }
        String teamLeadName = teamResponse.getTeamLeadName();
        if (teamLeadName == null || StringUtils.isBlank(teamLeadName)) {
            textView3.setVisibility(8);
        } else {
            textView3.setText(teamViewHolder.itemView.getContext().getString(R.string.team_lead_label, teamResponse.getTeamLeadName()));
            textView3.setVisibility(0);
        }
        // The count is passed as a format argument to the members_count string, so the resource
        // decides the wording.
        textView4.setText(teamViewHolder.itemView.getContext().getString(R.string.members_count, Integer.valueOf(teamResponse.getMembersCount())));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_team, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
        return new TeamViewHolder(viewInflate);
    }
}
