/*
 * Binds one row of an alerts list from either a follow-up due item or a sales task item into a
 * single shared layout. Child views are looked up once at construction, and bindFollowUp and
 * bindSalesTask then fill the same views, each calling bindIcon first. The same holder can show
 * either kind in turn, so each bind sets visibility, text and click listeners on the views it
 * uses. Taps are forwarded to the caller's OnAlertAction, which decides what each action does.
 */
package app.alerts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem
import com.quadetec.mobilego.data.remote.models.response.SalesTaskAlertItem
import com.quadetec.mobilego.util.CallerNameResolver
import com.quadetec.mobilego.util.ConfigStore
import dates.DateFormatHelper

/**
 * Every id below must exist in the inflated layout, or construction fails.
 */
class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val alertIconWrap: View = view.findViewById(R.id.ivAlertIconWrap)
    @JvmField val alertIcon: ImageView = view.findViewById(R.id.ivAlertIcon)
    @JvmField val alertTitle: TextView = view.findViewById(R.id.tvAlertTitle)
    @JvmField val alertContact: TextView = view.findViewById(R.id.tvAlertContact)
    @JvmField val alertMessage: TextView = view.findViewById(R.id.tvAlertMessage)
    @JvmField val alertBucket: TextView = view.findViewById(R.id.tvAlertBucket)
    @JvmField val alertActions: View = view.findViewById(R.id.layoutAlertActions)
    val callButton: MaterialButton = view.findViewById(R.id.btnAlertCall)
    val editButton: MaterialButton = view.findViewById(R.id.btnAlertEdit)
    val deleteButton: MaterialButton = view.findViewById(R.id.btnAlertDelete)
    val rejectButton: MaterialButton = view.findViewById(R.id.btnAlertReject)
    private val defaultEditDescription: CharSequence? = editButton.contentDescription
    private val defaultBucketColors = alertBucket.textColors

    /**
     * Background, icon and tint are always set together, so a reused row never keeps the previous
     * kind's tint.
     */
    fun bindIcon(bgRes: Int, iconRes: Int, tintRes: Int) {
        alertIconWrap.setBackgroundResource(bgRes)
        alertIcon.setImageResource(iconRes)
        alertIcon.setColorFilter(itemView.context.getColor(tintRes))
    }

    /**
     * The icon, the fallback title and the badge text and color all depend on timeBucket compared
     * case-insensitively, so "PAST" behaves like "past". Only "future" gets the blue icon, and
     * null or unknown buckets get amber.
     */
    fun bindFollowUp(
        item: FollowUpDueItem,
        onFollowUpAction: OnAlertAction,
    ) {
        val ctx = itemView.context
        val dateLabel = DateFormatHelper.format(item.dueAt)

        // Icon based on bucket
        when (item.timeBucket?.lowercase()) {
            "future" -> bindIcon(R.drawable.bg_alert_icon_blue, R.drawable.ic_alarm_24, R.color.stat_accent_blue)
            else -> bindIcon(R.drawable.bg_alert_icon_amber, R.drawable.ic_call_back_24, R.color.stat_accent_amber)
        }

        // Title, falling back to a bucket-specific default
        val title = item.displayTitle?.takeUnless { it.isBlank() }
            ?: when (item.timeBucket?.lowercase()) {
                "past" -> ctx.getString(R.string.reminder_overdue)
                "present" -> ctx.getString(R.string.callback_due_today)
                "future" -> ctx.getString(R.string.reminder_scheduled)
                else -> ctx.getString(R.string.follow_up_due)
            }
        // A whitespace-only displayTitle counts as missing. For example, a blank title with bucket
        // "present" shows the callback_due_today string.
        alertTitle.text = title

        // Caller name resolution
        val displayNumber = ConfigStore.formatDisplayNumber(
            ctx,
            item.leadPhone,
            item.phoneDisplay,
            item.numberMasked,
            item.leadId > 0L,
            "lead_follow_up_auto",
            item.leadId,
        )
        // This runs on every bind with the same raw phone, source tag and lead id used for
        // formatting above.
        ConfigStore.storeKeyForCall(ctx, item.leadPhone, true, "lead_follow_up_auto", item.leadId)
        val resolvedName = CallerNameResolver
            .resolveDisplayName(item.leadName, displayNumber)
        // The contact line is made visible whatever the resolver returns.
        alertContact.visibility = View.VISIBLE
        alertContact.text = resolvedName

        // Message: formatted due date + time_left countdown
        alertMessage.visibility = View.VISIBLE
        // The message has up to two parts joined by " · ": the scheduled_at string filled with the
        // date label, then timeLeft. With both it reads "<scheduled text> · 2h". With neither, the
        // text is empty but the view stays visible.
        val messageParts = mutableListOf<String>()
        if (!dateLabel.isBlank()) {
            messageParts.add(ctx.getString(R.string.scheduled_at, dateLabel))
        }
        item.timeLeft?.takeIf { it.isNotBlank() }?.let { messageParts.add(it) }
        alertMessage.text = messageParts.joinToString(" · ")

        // Bucket badge
        val bucketText = when (item.timeBucket?.lowercase()) {
            "past" -> ctx.getString(R.string.alert_bucket_overdue)
            "present" -> ctx.getString(R.string.alert_bucket_due_today)
            "future" -> ctx.getString(R.string.alert_bucket_scheduled)
            else -> item.timeBucket?.replaceFirstChar { it.uppercase() }
        }
        // Unrecognised non-null buckets are shown with the first letter upper-cased, so "later"
        // becomes "Later". A null or blank bucket hides the badge.
        if (!bucketText.isNullOrBlank()) {
            alertBucket.visibility = View.VISIBLE
            alertBucket.text = bucketText
            // "past" maps to the overdue color and "present" to amber. Every other bucket,
            // including unrecognised ones, gets the today color.
            alertBucket.setTextColor(ctx.getColor(when (item.timeBucket?.lowercase()) {
                "past" -> R.color.stat_task_overdue
                "present" -> R.color.stat_accent_amber
                else -> R.color.stat_task_today
            }))
        } else {
            alertBucket.visibility = View.GONE
        }

        // Actions — show/hide based on the item's capability flags
        alertActions.visibility = View.VISIBLE
        // Each button follows its own flag, so a row reused from a sales task shows delete and
        // reject again only when this item allows them.
        callButton.visibility = if (item.canCall) View.VISIBLE else View.GONE
        editButton.visibility = if (item.canEditDate) View.VISIBLE else View.GONE
        editButton.contentDescription = defaultEditDescription
        deleteButton.visibility = if (item.canDelete) View.VISIBLE else View.GONE
        rejectButton.visibility = if (item.canReject) View.VISIBLE else View.GONE

        // Listeners are replaced on every bind so a recycled row never reports the item it showed
        // before.
        itemView.setOnClickListener { onFollowUpAction.onOpenFollowUpList(item) }
        callButton.setOnClickListener { onFollowUpAction.onCallFollowUp(item) }
        editButton.setOnClickListener { onFollowUpAction.onEditFollowUp(item) }
        deleteButton.setOnClickListener { onFollowUpAction.onDeleteFollowUp(item) }
        rejectButton.setOnClickListener { onFollowUpAction.onRejectFollowUp(item) }

        // This clears the background tint that bindSalesTask may have applied.
        itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * The icon is fixed for sales tasks. Badge text comes from urgency, with status as the
     * fallback. isExpiringSoon, decided by the caller, only changes the background.
     */
    fun bindSalesTask(
        task: SalesTaskAlertItem,
        onSalesTaskAction: OnAlertAction,
        isExpiringSoon: Boolean,
    ) {
        val ctx = itemView.context
        val dateLabel = DateFormatHelper.format(task.dueAt)
        bindIcon(R.drawable.bg_alert_icon_purple, R.drawable.ic_bar_chart_24, R.color.stat_accent_primary)

        // A blank displayTitle falls through to taskTypeLabel. Only a null label falls through to
        // the default string.
        val title = task.displayTitle?.takeUnless { it.isBlank() }
            ?: task.taskTypeLabel
            ?: ctx.getString(R.string.sales_task_next_action)
        alertTitle.text = title

        // A null leadId counts as 0, so masking is not allowed for tasks without a lead.
        val displayNumber = ConfigStore.formatDisplayNumber(
            ctx,
            task.leadPhone,
            task.phoneDisplay,
            task.numberMasked,
            (task.leadId ?: 0L) > 0L,
            "sales_task",
            task.leadId,
        )
        ConfigStore.storeKeyForCall(ctx, task.leadPhone, true, "sales_task", task.leadId)
        val resolvedName = CallerNameResolver
            .resolveDisplayName(task.leadName, displayNumber)
        alertContact.visibility = View.VISIBLE
        alertContact.text = resolvedName

        alertMessage.visibility = View.VISIBLE
        val messageParts = mutableListOf<String>()
        if (!dateLabel.isBlank()) {
            messageParts.add(ctx.getString(R.string.scheduled_at, dateLabel))
        }
        task.timeLeft?.takeIf { it.isNotBlank() }?.let { messageParts.add(it) }
        alertMessage.text = messageParts.joinToString(" · ")

        // For example, a null urgency with status "open" gives "Open". Unlike follow-ups, the badge
        // uses the layout's default text color.
        val bucketText = when (task.urgency?.lowercase()) {
            "overdue" -> ctx.getString(R.string.alert_bucket_overdue)
            "today" -> ctx.getString(R.string.alert_bucket_due_today)
            "due_soon" -> ctx.getString(R.string.reminder_scheduled)
            else -> task.status?.replaceFirstChar { it.uppercase() }
        }
        if (!bucketText.isNullOrBlank()) {
            alertBucket.visibility = View.VISIBLE
            alertBucket.text = bucketText
            alertBucket.setTextColor(defaultBucketColors)
        } else {
            alertBucket.visibility = View.GONE
        }

        // Actions: Call and Edit (navigate to task list). Delete/Reject only on follow-up alerts.
        alertActions.visibility = View.VISIBLE
        // Because canCall is nullable, null hides the button just as false does. Edit is always
        // shown, with an accessibility label for opening the task list.
        callButton.visibility = if (task.canCall == true) View.VISIBLE else View.GONE
        editButton.visibility = View.VISIBLE
        editButton.contentDescription = ctx.getString(R.string.sales_task_open_tasks)
        deleteButton.visibility = View.GONE
        rejectButton.visibility = View.GONE

        // Tapping the row opens the single task, while the edit button opens the task list.
        itemView.setOnClickListener { onSalesTaskAction.onOpenSalesTask(task) }
        callButton.setOnClickListener { onSalesTaskAction.onCallSalesTask(task) }
        editButton.setOnClickListener { onSalesTaskAction.onOpenSalesTasksList(task) }

        // Both branches set the background, because a recycled row may still carry the tint from
        // an earlier task.
        if (isExpiringSoon) {
            itemView.setBackgroundColor(android.graphics.Color.parseColor("#FFF8E1"))
        } else {
            itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
    }
}
