/*
 * Adapter for task rows whose variant is fixed by the constructor used. The config constructor
 * makes plain sales rows with a caller-supplied diff config; the AgentTaskMarker constructor makes
 * agent rows and always uses AGENT_TASK_DIFF. Both inflate item_sales_task, and each variant
 * creates its own holder type, which the bind step casts back to that type, so a variant must only
 * receive holders it created.
 */
package app.sim;

import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;
import com.alsatra.simcalling.presentation.viewmodel.Escalation;
import com.alsatra.simcalling.presentation.viewmodel.Task;

import app.common.AppLogger;
import app.zalranor.RecordingDiffCallback;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.CallerIdUtils;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.DiffUtil;

public final class SalesTaskAdapter extends ListAdapter {

    /**
     * Both callbacks are created once in the static block and shared by every adapter instance.
     */
    public static final RecordingDiffCallback SALES_TASK_DIFF;
    public static final RecordingDiffCallback AGENT_TASK_DIFF;

    // 0: sales task rows, 1: rows that also show the agent
    public final int variant;

    static {
        RecordingDiffCallback recordingDiffCallback = new RecordingDiffCallback(11);
        SALES_TASK_DIFF = recordingDiffCallback;
        AGENT_TASK_DIFF = new RecordingDiffCallback(12);
    }

    /**
     * Sets variant 0; the diff config is whatever the caller passes, not SALES_TASK_DIFF.
     */
    public SalesTaskAdapter(DiffUtil.ItemCallback config) {
        super(config);
        this.variant = 0;
    }

    /**
     * The marker argument only selects this constructor and is not stored.
     */
    public SalesTaskAdapter(AgentTaskMarker marker) {
        super(AGENT_TASK_DIFF);
        this.variant = 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.variant) {
            case 0:
                // The holder is cast to the type this variant creates in onCreateViewHolder.
                Intrinsics.checkNotNullParameter((SalesTaskViewHolder) holder, "holder");
                Object objA = getItem(position);
                Intrinsics.checkNotNullExpressionValue(objA, "getItem(...)");
                bindTask(holder.itemView, (Task) objA);
                break;
            default:
                AgentTaskViewHolder agentTaskViewHolder = (AgentTaskViewHolder) holder;
                Intrinsics.checkNotNullParameter(agentTaskViewHolder, "holder");
                Object objA2 = getItem(position);
                Intrinsics.checkNotNullExpressionValue(objA2, "getItem(...)");
                bindEscalation(holder.itemView, (Escalation) objA2);
                break;
        }
    }

    /**
     * A task row: type and status, lead, due time and agent; Complete asks the screen's view model
     * to complete the task and is hidden once the task is completed.
     */
    private static void bindTask(View row, Task task) {
        ((TextView) row.findViewById(R.id.tvTaskType)).setText(label(task.getTaskType()));
        ((TextView) row.findViewById(R.id.tvStatus)).setText(label(task.getStatus()));
        ((TextView) row.findViewById(R.id.tvLeadName)).setText(task.getLeadName() != null ? task.getLeadName() : "");
        ((TextView) row.findViewById(R.id.tvDue)).setText(task.getDueAt() != null ? "Due: " + CallerIdUtils.formatTimestampText(task.getDueAt()) : "");
        TextView agent = (TextView) row.findViewById(R.id.tvAgent);
        agent.setText(task.getAgentName() != null ? task.getAgentName() : "");
        agent.setVisibility(task.getAgentName() != null ? View.VISIBLE : View.GONE);
        View complete = row.findViewById(R.id.btnComplete);
        complete.setVisibility("completed".equalsIgnoreCase(task.getStatus()) ? View.GONE : View.VISIBLE);
        complete.setOnClickListener(v -> {
            if (v.getContext() instanceof TaskManagerActivity) {
                ((TaskManagerActivity) v.getContext()).viewModel.completeTask(task.getId());
            }
        });
    }

    /** An escalation row: the reason as its title, status, lead and when it was raised; nothing to complete. */
    private static void bindEscalation(View row, Escalation escalation) {
        ((TextView) row.findViewById(R.id.tvTaskType)).setText(escalation.getReason() != null ? escalation.getReason() : "Escalation");
        ((TextView) row.findViewById(R.id.tvStatus)).setText(label(escalation.getStatus()));
        ((TextView) row.findViewById(R.id.tvLeadName)).setText(escalation.getLeadName() != null ? escalation.getLeadName() : "");
        ((TextView) row.findViewById(R.id.tvDue)).setText(escalation.getCreatedAt() != null ? "Raised: " + CallerIdUtils.formatTimestampText(escalation.getCreatedAt()) : "");
        row.findViewById(R.id.tvAgent).setVisibility(View.GONE);
        row.findViewById(R.id.btnComplete).setVisibility(View.GONE);
    }

    /** "follow_up" reads "Follow up". */
    private static String label(String value) {
        if (value == null || value.trim().isEmpty()) return "";
        String text = value.trim().replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.variant) {
            case 1:
                // Both variants inflate the same item_sales_task layout and differ only in the
                // holder type and the extra tvAgent lookup.
                View viewI = AppLogger.inflate(parent, "parent", R.layout.item_sales_task, parent, false);
                Intrinsics.checkNotNull(viewI);
                AgentTaskViewHolder agentTaskViewHolder = new AgentTaskViewHolder(viewI);
                View viewFindViewById = viewI.findViewById(R.id.tvTaskType);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
                View viewFindViewById2 = viewI.findViewById(R.id.tvStatus);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
                View viewFindViewById3 = viewI.findViewById(R.id.tvLeadName);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
                View viewFindViewById4 = viewI.findViewById(R.id.tvDue);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
                // Only the agent variant looks up tvAgent.
                View viewFindViewById5 = viewI.findViewById(R.id.tvAgent);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
                View viewFindViewById6 = viewI.findViewById(R.id.btnComplete);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
                return agentTaskViewHolder;
            default:
                View viewI2 = AppLogger.inflate(parent, "parent", R.layout.item_sales_task, parent, false);
                Intrinsics.checkNotNull(viewI2);
                SalesTaskViewHolder salesTaskViewHolder = new SalesTaskViewHolder(viewI2);
                View viewFindViewById7 = viewI2.findViewById(R.id.tvTaskType);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
                View viewFindViewById8 = viewI2.findViewById(R.id.tvStatus);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
                View viewFindViewById9 = viewI2.findViewById(R.id.tvLeadName);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(...)");
                View viewFindViewById10 = viewI2.findViewById(R.id.tvDue);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(...)");
                View viewFindViewById11 = viewI2.findViewById(R.id.btnComplete);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "findViewById(...)");
                return salesTaskViewHolder;
        }
    }
}
