/*
 * An adapter for two lists chosen by the mode passed in. Mode 0 shows engage groups in the shared
 * row binding, and any other mode shows chat messages as aligned bubbles. The caller supplies the
 * diff callback and must submit items of the type the mode expects, because onBindViewHolder casts
 * without checking.
 */
package app.engage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quadetec.mobilego.databinding.ItemEngageConversationBinding
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.EngageGroupItem
import com.quadetec.mobilego.data.remote.models.response.EngageMessageResponse
import app.zalranor.RecordingDiffCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EngageMessageAdapter(
    diff: DiffUtil.ItemCallback<Any>,
    private val mode: Int
) : ListAdapter<Any, RecyclerView.ViewHolder>(diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (mode == 0) {
            val binding = ItemEngageConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PlainViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_engage_message, parent, false)
            MessageViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            val plainViewHolder = holder as PlainViewHolder
            val item = getItem(position) as EngageGroupItem
            val binding = plainViewHolder.binding
            // Groups fall back from a non-blank title to the id and then to "Group". The subtitle
            // uses the member-count string only when memberCount is above zero, so a count of 0
            // shows the plain group label.
            val name = item.title?.takeUnless { it.isBlank() } ?: item.id ?: "Group"
            val title = binding.tvTitle as TextView
            val root = binding.root as LinearLayout
            title.text = name
            val context = root.context
            (binding.tvSubtitle as TextView).text = if (item.memberCount > 0) {
                context.getString(R.string.engage_group_members, item.memberCount)
            } else {
                context.getString(R.string.engage_group)
            }
            (binding.tvAvatar as TextView).text = name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "G"
            (binding.tvTime as TextView).text = EngageTimeFormatter.relative(item.updatedAt)
            (binding.viewUnread as View).visibility = android.view.View.GONE
            return
        }

        val messageViewHolder = holder as MessageViewHolder
        val item = getItem(position) as EngageMessageResponse
        val container = messageViewHolder.container
        val body = messageViewHolder.body
        val time = messageViewHolder.time

        // A null body shows as empty text.
        body.text = item.body ?: ""

        val rawDate = item.createdAt
        var displayTime = ""
        // A null or blank createdAt leaves the time text empty.
        if (rawDate != null && !rawDate.isBlank()) {
            try {
                val locale = Locale.US
                val deviceLocale = Locale.getDefault()
                val utc = TimeZone.getTimeZone("UTC")
                // Fractional seconds beyond milliseconds are dropped before parsing.
                val parseInput = rawDate.replace(Regex("(\\.\\d{3})\\d+"), "$1")
                // The patterns are tried in order from most to least precise, and all of them
                // parse with the US locale so the device language does not affect them. The result
                // is then formatted with the device locale.
                val formats = listOf(
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale).apply { timeZone = utc },
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale).apply { timeZone = utc },
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
                )

                var parsedDate: Date? = null
                for (format in formats) {
                    // A format that does not match falls through to the next one
                    parsedDate = try {
                        format.parse(parseInput)
                    } catch (e: ParseException) {
                        null
                    }
                    if (parsedDate != null) {
                        break
                    }
                }

                // If no pattern matches, the raw string is shown unchanged, and the outer catch
                // does the same for any other exception.
                displayTime = if (parsedDate != null) {
                    SimpleDateFormat("h:mm a", deviceLocale).format(parsedDate)
                } else {
                    rawDate
                }
            } catch (e: Exception) {
                displayTime = rawDate
            }
        }

        time.text = displayTime

        // Only a direction equal to "out", in any case, counts as outgoing, and every other value
        // is drawn as incoming.
        val isOutgoing = item.direction.equals("out", ignoreCase = true)
        val bubbleBg = if (isOutgoing) {
            R.drawable.bg_engage_bubble_out
        } else {
            R.drawable.bg_engage_bubble_in
        }

        val bubble = messageViewHolder.bubble
        bubble.setBackgroundResource(bubbleBg)

        // Existing params are reused when they are FrameLayout ones; otherwise new ones are made
        // with -2 for both sizes. Assigning the params back is what applies the change.
        val currentLayoutParams = container.layoutParams as? FrameLayout.LayoutParams
        val lp = currentLayoutParams ?: FrameLayout.LayoutParams(-2, -2)
        // Gravity and both margins are set on every bind, whichever the direction, because
        // recycled holders would otherwise keep the last message's alignment. Outgoing rows get
        // the larger start margin and incoming rows the larger end margin.
        lp.gravity = if (isOutgoing) 8388613 else 8388611
        lp.marginStart = if (isOutgoing) 48 else 4
        lp.marginEnd = if (isOutgoing) 4 else 48
        container.layoutParams = lp
    }

    /**
     * These diff callbacks are shared by all instances and differ only in the code passed to
     * RecordingDiffCallback.
     */
    companion object {
        @JvmField val GROUP_DIFF: DiffUtil.ItemCallback<Any> = RecordingDiffCallback(15)
        @JvmField val MESSAGE_DIFF: DiffUtil.ItemCallback<Any> = RecordingDiffCallback(16)
    }
}
