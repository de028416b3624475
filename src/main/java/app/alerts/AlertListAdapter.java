/*
 * Feeds a RecyclerView of alert cards built from up to two single header items and four lists, in
 * this order: server alerts, upcoming retries, sales tasks and follow-ups. getItemViewType and
 * onBindViewHolder walk the same sequence, subtracting each section's size from the position to
 * get the index inside the next list, so the two methods must change together. Every row uses one
 * layout and one holder, so binding resets the views that other sections set. Clicks go to the
 * handlers passed at construction.
 */
package app.alerts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.AlertResponse;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;
import com.quadetec.mobilego.data.remote.models.response.SalesTaskAlertItem;
import com.quadetec.mobilego.data.remote.models.response.UpcomingRetryItem;
import com.quadetec.mobilego.util.CallerNameResolver;

import app.ui.handlers.DispatchClickListener;

import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

// Renders all supported alert cards and dispatches to the injected callbacks.
public final class AlertListAdapter extends RecyclerView.Adapter {
    public List<AlertResponse> alerts;
    public List<UpcomingRetryItem> upcomingRetries;
    public SalesTaskAlertItem salesTaskAlert;
    public FollowUpDueItem followUpDue;
    public List<SalesTaskAlertItem> salesTasks;
    public List<FollowUpDueItem> followUps;
    public final AlertActionHandler retryClickListener;
    public final AlertItemActionHandler followUpActionListener;
    public final AlertItemActionHandler salesTaskActionListener;
    /**
     * headerCount must equal the number of true header flags, or getItemCount and the position
     * walk disagree.
     */
    public final boolean showFollowUps;
    public final int headerCount;
    public final boolean showSalesTasks;

    public AlertListAdapter(AlertActionHandler retryClickListener, AlertItemActionHandler followUpActionListener, AlertItemActionHandler salesTaskActionListener) {
        // The lists start as EmptyList.INSTANCE instead of null, so counting and indexing work before any
        // data arrives; the header flags start false and headerCount at 0, so no header rows are
        // produced.
        alerts = EmptyList.INSTANCE;
        upcomingRetries = EmptyList.INSTANCE;
        salesTasks = EmptyList.INSTANCE;
        followUps = EmptyList.INSTANCE;
        this.retryClickListener = retryClickListener;
        this.followUpActionListener = followUpActionListener;
        this.salesTaskActionListener = salesTaskActionListener;
        this.salesTaskAlert = null;
        this.followUpDue = null;
        this.showSalesTasks = false;
        this.showFollowUps = false;
        this.headerCount = 0;
    }

    @Override
    public final int getItemCount() {
        int i = headerCount;
        return followUps.size() + salesTasks.size() + upcomingRetries.size() + alerts.size() + i;
    }

    // Optional headers come first, then alerts, retries, sales tasks and follow-ups.
    @Override
    public final int getItemViewType(int i) {
        // Example with no headers, 2 alerts, 3 retries, 1 sales task and 4 follow-ups: positions
        // 0-1 give 2, 2-4 give 3, 5 gives 4 and 6-9 give 5; each enabled header shifts all of
        // these up by one.
        if (showSalesTasks) {
            if (i == 0) {
                return 0;
            }
            i--;
        }
        if (showFollowUps) {
            if (i == 0) {
                return 1;
            }
            i--;
        }
        int size = alerts.size();
        if (i < size) {
            return 2;
        }
        int size2 = upcomingRetries.size() + size;
        if (i < size2) {
            return 3;
        }
        int size3 = salesTasks.size() + upcomingRetries.size() + size;
        if (i < size3) {
            return 4;
        }
        // Anything past the sales tasks counts as a follow-up, so even a position beyond
        // getItemCount yields 5.
        return 5;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        final AlertViewHolder alertViewHolder = (AlertViewHolder) recyclerViewHolder;
        Intrinsics.checkNotNullParameter(alertViewHolder, "holder");
        final TextView messageView = alertViewHolder.alertMessage;
        final TextView titleView = alertViewHolder.alertTitle;
        final View bucketView = alertViewHolder.alertBucket;
        final TextView contactView = alertViewHolder.alertContact;
        final View actionsView = alertViewHolder.alertActions;
        final AlertItemActionHandler salesTaskListener = salesTaskActionListener;
        final AlertItemActionHandler followUpListener = followUpActionListener;
        // The sales-task header binds the single salesTaskAlert with true as the last argument,
        // while list rows further down pass false.
        if (showSalesTasks) {
            if (i == 0) {
                SalesTaskAlertItem salesTaskAlertItem = salesTaskAlert;
                Intrinsics.checkNotNull(salesTaskAlertItem);
                alertViewHolder.bindSalesTask(salesTaskAlertItem, salesTaskListener, true);
                return;
            }
            // Once past a header, the position is shifted down so the list offsets below start
            // from zero.
            i -= 1;
        }
        if (showFollowUps) {
            if (i == 0) {
                FollowUpDueItem followUpDueItem = followUpDue;
                Intrinsics.checkNotNull(followUpDueItem);
                alertViewHolder.bindFollowUp(followUpDueItem, followUpListener);
                return;
            }
            i -= 1;
        }
        final int size = alerts.size();
        if (i < size) {
            final AlertResponse alertResponse = alerts.get(i);
            Intrinsics.checkNotNullParameter(alertResponse, "a");
            // Holders are reused across sections, so the click listener and the action, contact
            // and bucket views that other row kinds set are cleared first.
            alertViewHolder.itemView.setOnClickListener(null);
            actionsView.setVisibility(8);
            contactView.setVisibility(8);
            bucketView.setVisibility(8);
            messageView.setVisibility(0);
            titleView.setText(alertResponse.getTitle());
            messageView.setText(alertResponse.getMessage());
            // The type is lower-cased with Locale.ROOT so matching ignores case without depending
            // on the device language; both callback spellings get the amber icon, both reminder
            // types get the blue one, and any other type gets the purple schedule icon.
            String lowerCase = alertResponse.getType().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            switch (lowerCase) {
                case "callbacks_due":
                case "callback_due":
                    alertViewHolder.bindIcon(R.drawable.bg_alert_icon_amber, R.drawable.ic_call_back_24, R.color.stat_accent_amber);
                    break;
                case "reminders":
                case "reminders_soon":
                    alertViewHolder.bindIcon(R.drawable.bg_alert_icon_blue, R.drawable.ic_alarm_24, R.color.stat_accent_blue);
                    break;
                default:
                    alertViewHolder.bindIcon(R.drawable.bg_alert_icon_purple, R.drawable.ic_schedule_24, R.color.stat_accent_primary);
                    break;
            }
            alertViewHolder.itemView.setBackgroundColor(0);
            return;
        }
        int size2 = upcomingRetries.size() + size;
        if (i < size2) {
            // The retry index is the position minus the alert count; with the example counts,
            // position 3 binds retry 1.
            final UpcomingRetryItem upcomingRetryItem = upcomingRetries.get(i - size);
            Intrinsics.checkNotNullParameter(upcomingRetryItem, "r");
            final AlertActionHandler onRetryClick = retryClickListener;
            Intrinsics.checkNotNullParameter(onRetryClick, "onRetryClick");
            actionsView.setVisibility(8);
            bucketView.setVisibility(8);
            // Retry rows make the whole card clickable and hand the item to the retry handler.
            alertViewHolder.itemView.setOnClickListener(new DispatchClickListener(8, onRetryClick, upcomingRetryItem));
            alertViewHolder.bindIcon(R.drawable.bg_alert_icon_red, R.drawable.ic_sync_24, R.color.stat_task_overdue);
            Integer minutesUntilDue = upcomingRetryItem.getMinutesUntilDue();
            // A missing minutes value shows as 0 in the retry title.
            int intValue = minutesUntilDue != null ? minutesUntilDue.intValue() : 0;
            titleView.setText(alertViewHolder.itemView.getContext().getString(R.string.retry_in_min, Integer.valueOf(intValue)));
            String contactLabel = CallerNameResolver.formatContactLabel(upcomingRetryItem.getLeadName(), upcomingRetryItem.getLeadPhone());
            contactView.setVisibility(0);
            contactView.setText(contactLabel);
            // The second line shows a phone number only when pickDistinctNumber returns one, and
            // is hidden when it returns null.
            String distinctNumber = CallerNameResolver.pickDistinctNumber(upcomingRetryItem.getLeadName(), upcomingRetryItem.getLeadPhone());
            if (distinctNumber != null) {
                messageView.setVisibility(0);
                messageView.setText(distinctNumber);
            } else {
                messageView.setVisibility(8);
            }
            // Alert and retry rows reset the background to transparent, because a reused holder
            // may still carry another colour.
            alertViewHolder.itemView.setBackgroundColor(0);
            return;
        }
        int size3 = salesTasks.size() + upcomingRetries.size() + size;
        if (i < size3) {
            // The sales-task index skips the alerts and retries; with the example counts, position
            // 5 binds sales task 0.
            alertViewHolder.bindSalesTask(salesTasks.get(i - size - upcomingRetries.size()), salesTaskListener, false);
            return;
        }
        // Follow-ups take the remaining positions: with the example counts, position 7 binds
        // follow-up 7 - 2 - (3 + 1) = 1.
        alertViewHolder.bindFollowUp(followUps.get((i - size) - (upcomingRetries.size() + salesTasks.size())), followUpListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The view type is ignored because every row uses item_alert; the view is inflated with
        // attachToRoot false so that RecyclerView adds it itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alert, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new AlertViewHolder(inflate);
    }
}
