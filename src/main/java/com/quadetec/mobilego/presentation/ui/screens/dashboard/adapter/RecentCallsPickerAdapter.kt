/*
 * Lists the recent calls of the offline-meeting picker in item_recent_call_picker rows: name (the
 * number when there is none), number, relative time and a call-type icon. A tapped row is handed
 * to onPick. filter narrows the shown rows to calls whose name or number contains the query; the
 * full list given at construction is kept, so clearing the query shows every call again.
 */
package com.quadetec.mobilego.presentation.ui.screens.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.telephony.formatRelativeTime
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse

class RecentCallsPickerAdapter(
    val calls: List<CallLogResponse>,
    val onPick: (CallLogResponse) -> Unit
) : RecyclerView.Adapter<RecentCallsPickerAdapter.Holder>() {

    var shown: List<CallLogResponse> = calls

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contactNameText: TextView = itemView.findViewById(R.id.tvContactName)
        val phoneNumberText: TextView = itemView.findViewById(R.id.tvPhoneNumber)
        val callTimeText: TextView = itemView.findViewById(R.id.tvCallTime)
        val callTypeIcon: ImageView = itemView.findViewById(R.id.ivCallTypeIcon)
    }

    /**
     * A blank query shows all calls; otherwise the match ignores case on the name and compares the
     * number as typed.
     */
    fun filter(query: String) {
        val q = query.trim()
        shown = if (q.isEmpty()) calls else calls.filter {
            it.contactName?.contains(q, ignoreCase = true) == true || it.phoneNumber.contains(q)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_recent_call_picker, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val call = shown[position]
        holder.contactNameText.text = call.contactName?.takeIf { it.isNotBlank() } ?: call.phoneNumber
        holder.phoneNumberText.text = call.phoneNumber
        holder.callTimeText.text = formatRelativeTime(holder.itemView.context, call.startedAt ?: call.createdAt)
        holder.callTypeIcon.setImageResource(
            when (call.callType) {
                "incoming" -> R.drawable.ic_call_received_24
                "outgoing" -> R.drawable.ic_call_made_24
                "missed" -> R.drawable.ic_call_missed_24
                else -> R.drawable.ic_call_24
            }
        )
        holder.itemView.setOnClickListener { onPick(call) }
    }
}
