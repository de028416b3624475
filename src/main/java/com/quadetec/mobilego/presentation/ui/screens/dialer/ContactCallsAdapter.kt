/*
 * The call list of ContactCallHistoryActivity: one item_contact_call_log_row per call, newest
 * first as given. A row shows the call's status and time; a tap expands or collapses it (one row
 * expanded at a time), and an expanded row shows the recording's file name once recordingResolver
 * knows the call's play info. The record button hands the call to onPlay, so the activity's
 * togglePlayback decides what plays. The expanded row's player (play/pause, seek bar, close) is
 * driven by rowPlayer's handlers (CallHistoryAction kind 0), which also start the call's player.
 */
package com.quadetec.mobilego.presentation.ui.screens.dialer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlayerBarBinding
import app.calllog2.ActionClickListener
import app.calllog2.CallLogAdapter2
import app.calllog2.PlaybackSeekListener2
import app.calllog2.RecordingPlayInfo
import app.listeners.PlayerClickListener
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.util.CallerIdUtils
import kotlinx.coroutines.CoroutineScope

class ContactCallsAdapter(
    private val context: Context,
    private val scope: CoroutineScope,
    private val contactName: String?,
    private val onExpand: (CallLogResponse) -> Unit,
    private val onPlay: (CallLogResponse) -> Unit,
    private val recordingResolver: (CallLogResponse) -> RecordingPlayInfo?,
    private val rowPlayer: CallLogAdapter2
) : ListAdapter<CallLogResponse, ContactCallsAdapter.RowHolder>(DIFF) {

    /** Id of the expanded call, or null when every row is collapsed. */
    private var expandedId: Long? = null

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val status: TextView = view.findViewById(R.id.tv_call_status)
        val time: TextView = view.findViewById(R.id.tv_call_time)
        val simSlot: TextView = view.findViewById(R.id.tv_sim_slot)
        val recordButton: ImageButton = view.findViewById(R.id.btn_toggle_recording)
        val player: LinearLayout = view.findViewById(R.id.layout_inline_player)
        val fileName: TextView = view.findViewById(R.id.tv_recording_filename)
        val playPause: ImageButton = view.findViewById(R.id.btn_play_pause)
        val seekBar: SeekBar = view.findViewById(R.id.seekbar)
        val close: ImageButton = view.findViewById(R.id.btn_close_player)
        val bar = PlayerBarBinding(view as LinearLayout, close, null, null, playPause, recordButton, null, null, null, null, player,
            seekBar, status, time, fileName, simSlot, view.findViewById(R.id.tv_time_current), view.findViewById(R.id.tv_time_total))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(context).inflate(R.layout.item_contact_call_log_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val call = getItem(position)
        val label = call.displayStatus?.takeIf { it.isNotBlank() } ?: call.status
        holder.status.text = if (contactName.isNullOrBlank()) label else "$label · $contactName"
        val duration = call.duration
        holder.time.text = listOfNotNull(
            (call.startedAt ?: call.createdAt)?.let { CallerIdUtils.formatTimestampText(it) },
            duration?.let { ContactCallHistoryActivity.formatDuration(it * 1000) }
        ).joinToString("  ")
        holder.simSlot.visibility = if (call.simSlot != null) View.VISIBLE else View.GONE
        holder.simSlot.text = call.simSlot?.let { "SIM ${it + 1}" }.orEmpty()

        val hasRecording = !call.recordingUrl.isNullOrBlank()
        holder.recordButton.visibility = if (hasRecording) View.VISIBLE else View.GONE
        holder.recordButton.setOnClickListener { onPlay(call) }

        val expanded = expandedId == call.id
        val info = if (expanded) recordingResolver(call) else null
        holder.player.visibility = if (info != null) View.VISIBLE else View.GONE
        holder.fileName.text = info?.fileName.orEmpty()
        holder.playPause.setOnClickListener(PlayerClickListener(rowPlayer, call, holder.bar, 3))
        holder.seekBar.setOnSeekBarChangeListener(PlaybackSeekListener2(holder.bar, null, rowPlayer, call))
        holder.close.setOnClickListener(ActionClickListener(rowPlayer, 0))
        if (info != null) rowPlayer.bindInlinePlayer.invoke(call, holder.bar)
        holder.itemView.setOnClickListener {
            if (expandedId == call.id) {
                expandedId = null
                notifyDataSetChanged()
            } else {
                expand(call)
            }
        }
    }

    /** Expands the given call's row (collapsing any other) and reports it to onExpand. */
    fun expand(call: CallLogResponse) {
        expandedId = call.id
        notifyDataSetChanged()
        onExpand(call)
    }

    /** Redraws only the rows whose call's deviceCallLogId is among the given mobile ids. */
    fun submitChangedIds(mobileIds: Set<Long>) {
        currentList.forEachIndexed { index, call ->
            if (call.deviceCallLogId in mobileIds) notifyItemChanged(index)
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<CallLogResponse>() {
            override fun areItemsTheSame(oldItem: CallLogResponse, newItem: CallLogResponse) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: CallLogResponse, newItem: CallLogResponse) = oldItem == newItem
        }
    }
}

/**
 * Builds a RecordingPlayInfo with the activity's argument names; durationMs is the preset
 * duration in milliseconds.
 */
internal fun RecordingPlayInfo(
    playUrl: String,
    fileName: String?,
    baseUrl: String?,
    durationMs: Int?
): RecordingPlayInfo = app.calllog2.RecordingPlayInfo(playUrl, fileName, baseUrl, durationMs)
