/*
 * One RecyclerView list adapter serves three lists, and the public constructor used decides which.
 * The UiActionHandler constructor gives mode 0 for contacts, the UiActionHandler-plus-Byte
 * constructor gives mode 1 for conversations, and the EngageChatUpdateHandler constructor gives
 * mode 2 for templates. The mode picks the diff callback, the holder built in onCreateViewHolder
 * and the branch in onBindViewHolder, so submitted items must match the mode or the casts fail.
 * Each row's click goes to a DispatchClickListener that gets a per-mode code, the holder and the
 * item.
 */
package app.engage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quadetec.mobilego.databinding.ItemEngageConversationBinding
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.EngageContactItem
import com.quadetec.mobilego.data.remote.models.response.EngageConversationListItem
import com.quadetec.mobilego.data.remote.models.response.EngageTemplateResponse
import com.quadetec.mobilego.util.UiActionHandler
import app.zalranor.RecordingDiffCallback
import app.ui.handlers.DispatchClickListener
import app.engage.EngageChatUpdateHandler
import app.engage.ConversationViewHolder
import app.engage.GroupViewHolder
import app.engage.TemplateViewHolder
import java.util.Locale

/**
 * listener is typed Any so one field can hold either handler type, and each mode casts it back to
 * the type its constructor accepted.
 */
class EngageListAdapter private constructor(
    private val mode: Int,
    private val listener: Any,
    diff: DiffUtil.ItemCallback<Any>
) : ListAdapter<Any, RecyclerView.ViewHolder>(diff) {

    constructor(listener: UiActionHandler) : this(0, listener, CONTACT_DIFF)

    /**
     * The Byte parameter only tells this overload apart from the one-argument one, and mode 1 is
     * set whatever its value.
     */
    constructor(listener: UiActionHandler, mode: Byte) : this(1, listener, CONVERSATION_DIFF)

    constructor(listener: EngageChatUpdateHandler) : this(2, listener, TEMPLATE_DIFF)

    /**
     * Every row in one adapter gets the same holder type, because the choice depends on mode and
     * not on viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val binding = ItemEngageConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ConversationViewHolder(binding, listener as UiActionHandler)
            }

            1 -> {
                val binding = ItemEngageConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GroupViewHolder(binding, listener as UiActionHandler)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_engage_template_chip, parent, false)
                TemplateViewHolder(view, listener as EngageChatUpdateHandler)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val conversationViewHolder = holder as ConversationViewHolder
                val item = getItem(position) as EngageContactItem
                val binding = conversationViewHolder.binding
                // The name falls back from a non-blank title to the phone and then to "Contact".
                // For example, title "  " with phone "98765" shows "98765" with initial "9". The
                // second line joins only the non-null parts, so country code "+91" gives "+91
                // 98765" and a null code gives "98765".
                val name = item.title?.takeUnless { it.isBlank() } ?: item.phone ?: "Contact"
                (binding.tvTitle as TextView).text = name
                (binding.tvSubtitle as TextView).text = listOfNotNull(item.countryCode, item.phone).joinToString(" ")
                (binding.tvAvatar as TextView).text = name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "C"
                (binding.tvTime as TextView).text = EngageTimeFormatter.relative(item.updatedAt)
                (binding.viewUnread as View).visibility = android.view.View.GONE
                (binding.root as LinearLayout).setOnClickListener(DispatchClickListener(20, conversationViewHolder, item))
                return
            }

            1 -> {
                val groupViewHolder = holder as GroupViewHolder
                val item = getItem(position) as EngageConversationListItem
                val binding = groupViewHolder.binding
                // Conversations fall back to "Chat" and show "—" for a null or blank last message.
                // View f is visible only while item.isUnread is true, and it is reset on every
                // bind so recycled rows do not keep the old state.
                val name = item.title?.takeUnless { it.isBlank() } ?: item.phone ?: "Chat"
                (binding.tvTitle as TextView).text = name
                (binding.tvSubtitle as TextView).text = item.lastMessage?.takeUnless { it.isBlank() } ?: "—"
                (binding.tvAvatar as TextView).text = name.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
                (binding.tvTime as TextView).text = EngageTimeFormatter.relative(item.lastAt)
                (binding.viewUnread as View).visibility = if (item.isUnread) android.view.View.VISIBLE else android.view.View.GONE
                (binding.root as LinearLayout).setOnClickListener(DispatchClickListener(21, groupViewHolder, item))
                return
            }

            else -> {
                // Template rows bind only the name into the chip label, and the whole item view
                // takes the click.
                val templateViewHolder = holder as TemplateViewHolder
                val response = getItem(position) as EngageTemplateResponse
                templateViewHolder.label.text = response.name
                templateViewHolder.itemView.setOnClickListener(DispatchClickListener(22, templateViewHolder, response))
            }
        }
    }

    /**
     * These diff callbacks are shared by all adapter instances and differ only in the code passed
     * to RecordingDiffCallback.
     */
    companion object {
        val CONTACT_DIFF: DiffUtil.ItemCallback<Any> = RecordingDiffCallback(13)
        val CONVERSATION_DIFF: DiffUtil.ItemCallback<Any> = RecordingDiffCallback(14)
        val TEMPLATE_DIFF: DiffUtil.ItemCallback<Any> = RecordingDiffCallback(17)
    }
}
