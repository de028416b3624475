/*
 * Adapts one RecyclerView to one of three row sets, fixed by the constructor into mode: contact
 * groups under date headers for the activity list, today's breaks, or live agents. The untyped
 * items and extra fields carry different data per mode, and every method casts them by mode.
 * Binding therefore relies on each constructor pairing mode with matching types.
 * onCreateViewHolder picks a layout and holder per mode and view type. onBindViewHolder fills it
 * from the matching list and wires clicks through DispatchClickListener.
 */
package app.activities

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.breaks.BreakViewHolder
import androidx.viewbinding.ViewBindings
import app.location.AgentViewHolder
import app.location.LocationUpdateHandler
import app.ui.handlers.DispatchClickListener
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.ActivityItem
import com.quadetec.mobilego.data.remote.models.response.BreakCategoryResponse
import com.quadetec.mobilego.data.remote.models.response.BreakTodayResponse
import com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.UiActionHandler
import builders.ItemLocationAgentBinding
import org.threeten.bp.Duration as DurationCalculator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MixedListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val mode: Int  // 0 = activities, 1 = breaks, 2 = locations
    /**
     * The type held here depends on mode: a row list in mode 0, a break list in mode 1, and the
     * LocationUpdateHandler in mode 2. A reassignment that does not match mode fails with
     * ClassCastException at the next bind or count.
     */
    @JvmField
    var items: Any
    /**
     * Holds the click handler in mode 0, the break category list in mode 1, and the live agent
     * list in mode 2.
     */
    var extra: Any

    /** Activity list: items = list rows, extra = onItemClick */
    constructor(onItemClick: UiActionHandler) : super() {
        mode = 0
        items = emptyList<ListRow>()
        extra = onItemClick
    }

    /** Breaks: items = breaks today, extra = break categories */
    constructor() : super() {
        mode = 1
        items = emptyList<BreakTodayResponse>()
        // Preset categories with lowercase keys, so the case-insensitive key lookup in break
        // binding matches raw types like "LUNCH".
        extra = listOf(
            BreakCategoryResponse("rest", "Rest", 5, true, false, true),
            BreakCategoryResponse("lunch", "Lunch", 5, true, false, true),
            BreakCategoryResponse("personal", "Personal", 5, true, false, true),
            BreakCategoryResponse("other", "Other", 5, true, false, true)
        )
    }

    /** Locations: items = handler, extra = live agents */
    constructor(handler: LocationUpdateHandler) : super() {
        mode = 2
        items = handler
        extra = emptyList<LocationLiveAgentResponse>()
    }

    /**
     * Only mode 0 has two row kinds: 0 for a date header and 1 for a contact group, which
     * onCreateViewHolder tests as viewType == 0. The other modes use the default type.
     */
    override fun getItemViewType(position: Int): Int = when (mode) {
        0 -> when ((items as List<ListRow>)[position]) {
            is DateHeaderItem -> 0
            is ContactItem -> 1
            else -> throw IllegalStateException("Unknown row " + position)
        }
        else -> super.getItemViewType(position)
    }

    /**
     * Mode 2 counts extra, the agent list, because items holds the handler in that mode.
     */
    override fun getItemCount(): Int = when (mode) {
        0 -> (items as List<*>).size
        1 -> (items as List<*>).size
        else -> (extra as List<*>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val row = (items as List<ListRow>)[position]
                when (row) {
                    is DateHeaderItem -> (holder as TertiaryViewHolder).apply {
                        itemView.findViewById<TextView>(R.id.tvDateHeader).text = row.dateLabel
                    }
                    is ContactItem -> (holder as SecondaryViewHolder).apply {
                        val group = row.group
                        val onItemClick = extra as UiActionHandler
                        val context = itemView.context

                        itemView.findViewById<TextView>(R.id.tvContactName).text = group.displayLabel
                        val count = group.activities.size
                        itemView.findViewById<TextView>(R.id.tvActivityCount).text = context.getString(
                            R.string.activity_count_format,
                            count,
                            context.getString(if (count == 1) R.string.activity_singular else R.string.activity_plural)
                        )

                        // Entries of the same call share a key, so each call is counted once
                        val groupedActivities = group.activities.groupBy { activity ->
                            activity.simCallId?.let { "sim_$it" }
                                ?: activity.mobileCallLogId?.let { "mcl_$it" }
                                ?: "id_${activity.id}"
                        }
                        // Each call contributes its largest resolved talk time rather than a sum,
                        // so duplicate entries of one call are not double-counted. A missing value
                        // counts as 0.
                        val totalSeconds = groupedActivities.values.sumOf { list ->
                            list.maxOfOrNull { activity -> ActivityItem.resolveTalkSeconds(activity) ?: 0 } ?: 0
                        }
                        // Worked example: 3900 s gives 65 min, so 1 h and 5 m, shown as "· 1 h 5
                        // m". 7200 s gives "· 2 h". Any total from 1 to 59 s shows "· 0 min".
                        val durationText = if (totalSeconds <= 0) ""
                        else {
                            val mins = totalSeconds / 60
                            if (mins >= 60) {
                                val hours = mins / 60
                                val remainingMins = mins % 60
                                if (remainingMins > 0) "· $hours h $remainingMins m" else "· $hours h"
                            }
                            else "· $mins min"
                        }
                        itemView.findViewById<TextView>(R.id.tvTotalDuration).apply {
                            text = durationText
                            // Hidden with GONE when there is no talk time, so the row leaves no
                            // blank gap.
                            visibility = if (durationText.isNotEmpty()) View.VISIBLE else View.GONE
                        }

                        // Picks the newest entry by comparing createdAt as plain strings, with
                        // null treated as empty. This orders correctly only because the timestamps
                        // share a fixed-width year-first layout.
                        val latestTimeText = group.activities
                            .maxByOrNull { c -> c.createdAt ?: "" }?.createdAt
                            ?.takeIf { str -> !str.isBlank() }
                            ?.let { createdAt ->
                                try {
                                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                                        timeZone = TimeZone.getDefault()
                                    }
                                    // take(19) keeps text up to the seconds field and drops
                                    // anything after it, such as fractional seconds or a zone
                                    // suffix. The rest is read as device-local time. If parse
                                    // returns null, the raw string is shown as is.
                                    val date = sdf.parse(createdAt.take(19)) ?: return@let createdAt
                                    val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                                    val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                                    val timeStr = SimpleDateFormat("h:mm a", Locale.US).format(date)
                                    // Today's entries show only the time. Older ones add a short
                                    // month and day, and any parse failure leaves the label empty.
                                    when {
                                        dateStr == todayStr -> "· $timeStr"
                                        else -> buildString {
                                            append("· ")
                                            val sdfMon = SimpleDateFormat("MMM d", Locale.US)
                                            append(sdfMon.format(date)).append(" ").append(timeStr)
                                        }
                                    }
                                } catch (e: Exception) {
                                    ""
                                }
                            } ?: ""
                        itemView.findViewById<TextView>(R.id.tvLatestTime).text = latestTimeText
                        // Reset on every bind because holders are recycled, so the listener always
                        // carries this row's group.
                        itemView.setOnClickListener(DispatchClickListener(5, onItemClick, group))
                    }
                }
            }
            1 -> {
                val breakViewHolder = holder as BreakViewHolder
                val breakToday = (items as List<BreakTodayResponse>)[position]
                val breakCategories = extra as List<BreakCategoryResponse>
                val rawType = breakToday.breakType?.trim().orEmpty()
                // A blank type shows "Break". Otherwise the matching category label is used, or
                // failing that the raw type with its first letter capitalised, so "coffee" becomes
                // "Coffee".
                val displayType = if (rawType.isEmpty()) "Break" else
                    CallerIdUtils.orDefaultBreakCategories(breakCategories)
                        .find { category -> category.key.equals(rawType, ignoreCase = true) }?.label
                        ?: rawType.replaceFirstChar { it.uppercase() }
                breakViewHolder.typeLabel.text = displayType
                val timeStr = breakToday.startedAt
                val endedAt = breakToday.endedAt
                // Android's getTimeFormat follows the device locale and its 12/24-hour setting.
                val timeFormat = android.text.format.DateFormat.getTimeFormat(breakViewHolder.itemView.context)

                val startDate = CallerIdUtils.parseLocalDateTime(timeStr)
                // An unreadable start shows the raw startedAt text. A missing or unreadable end
                // shows "start → …" to mark a break still open.
                breakViewHolder.timeLabel.text = if (startDate != null) {
                    val start = timeFormat.format(Date(startDate.toEpochMilli()))
                    val end = endedAt?.let { str -> CallerIdUtils.parseLocalDateTime(str) }
                    if (end != null) "$start → ${timeFormat.format(Date(end.toEpochMilli()))}" else "$start → …"
                } else timeStr

                val reason = breakToday.reason?.trim().orEmpty()
                breakViewHolder.reasonLabel.apply {
                    if (reason.isNotEmpty()) { visibility = View.VISIBLE; text = reason } else visibility = View.GONE
                }

                // A duration sent with the break takes precedence. Otherwise it is computed only
                // when endedAt is non-blank and both times parse, and negative spans are clamped
                // to 0.
                val durationSeconds: Int? = breakToday.duration ?: endedAt?.takeIf { !it.isBlank() }?.let { endRaw ->
                    val start = CallerIdUtils.parseLocalDateTime(timeStr)
                    // The end is parsed only if the start parsed, since the difference needs both.
                    val end = start?.let { CallerIdUtils.parseLocalDateTime(endRaw) }
                    if (start != null && end != null) DurationCalculator.between(start, end).seconds.toInt().coerceAtLeast(0) else null
                }
                // Zero or unknown durations show a dash instead of a zero length.
                breakViewHolder.durationLabel.text = if (durationSeconds != null && durationSeconds > 0) CallerIdUtils.formatDuration(durationSeconds) else "—"

                val rawStatus = breakToday.approvalStatus.trim()
                val statusValue = if (rawStatus.isBlank()) "—" else rawStatus
                // Only the first letter is title-cased, so "pending_approval" displays as
                // "Pending_approval".
                breakViewHolder.statusLabel.text = statusValue.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }

                val context = breakViewHolder.itemView.context
                // Matching uses the lowercased value, so server casing does not matter. A blank
                // status becomes "—" and falls through to the primary color.
                val statusColor = when (statusValue.lowercase(Locale.getDefault())) {
                    "active", "approved", "ended" -> ContextCompat.getColor(context, R.color.status_available)
                    "pending", "pending_approval" -> ContextCompat.getColor(context, R.color.status_on_break)
                    "rejected", "cancelled" -> ContextCompat.getColor(context, R.color.status_unavailable)
                    else -> ContextCompat.getColor(context, R.color.primary)
                }
                breakViewHolder.statusBar.setBackgroundColor(statusColor)
                breakViewHolder.statusLabel.apply {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        // The radius is far larger than any label height, which gives the badge
                        // fully rounded ends at any density.
                        cornerRadius = 999f * resources.displayMetrics.density
                        setColor(statusColor)
                    }
                    setTextColor(-1)
                }
            }
            else -> {
                val agentViewHolder = holder as AgentViewHolder
                val agent = (extra as List<LocationLiveAgentResponse>)[position]
                agentViewHolder.binding.apply {
                    tvName.text = agent.name ?: "Agent"
                    tvStatus.text = buildString {
                        // "on call" overrides the stored status, and underscores in the status
                        // become spaces. The battery level goes through toInt, so a value such as
                        // 87.6 shows as 87%.
                        append(if (agent.onCall) "on call" else agent.status?.replace('_', ' ') ?: "")
                        agent.batteryLevel?.let { val batteryInt = it.toInt(); append(" · ").append(batteryInt).append('%') }
                    }
                    statusDot.setBackgroundResource(
                        if (agent.onCall || agent.status == "live") R.drawable.status_dot_available
                        else R.drawable.status_dot_unavailable
                    )
                    // The adapter itself is passed as the dispatch target, with this row's agent
                    // as the payload.
                    agentViewHolder.itemView.setOnClickListener(DispatchClickListener(27, this@MixedListAdapter, agent))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                // Must stay in step with getItemViewType, where 0 means a date header and anything
                // else a contact group.
                if (viewType == 0) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_date_header, parent, false)
                    TertiaryViewHolder(view)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_contact, parent, false)
                    SecondaryViewHolder(view)
                }
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_break_today, parent, false)
                BreakViewHolder(view)
            }
            else -> {
                // The required views are looked up one at a time, and each success advances
                // missingId to the next id to find. If any lookup fails, the error names the first
                // missing view. The root view must be a LinearLayout for the binding cast.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_agent, parent, false)
                // Id of the first required view that could not be found
                var missingId = R.id.statusDot
                val statusDot = ViewBindings.findChildViewById<View>(view, R.id.statusDot)
                if (statusDot != null) {
                    missingId = R.id.tvName
                    val tvName = ViewBindings.findChildViewById<TextView>(view, R.id.tvName)
                    if (tvName != null) {
                        missingId = R.id.tvStatus
                        val tvStatus = ViewBindings.findChildViewById<TextView>(view, R.id.tvStatus)
                        if (tvStatus != null) {
                            return AgentViewHolder(ItemLocationAgentBinding(view as LinearLayout, statusDot, tvName, tvStatus))
                        }
                    }
                }
                // Reached only when a lookup returned null. missingId then holds the id of the
                // view that was not found.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
        }
    }
}
