/*
 * Shows one list of offline meeting recordings, combining audio files saved on the device with
 * meetings fetched from the server. onCreate sets up the toolbar, list adapter and refresh
 * controls. Every refresh (on creation, resume, swipe or row removal) runs loadMeetings on the IO
 * dispatcher, then updates the adapter, counters and empty state on the main thread. Local rows
 * come from files in the app's offline_meetings directory, joined with a JSON array stored under
 * "pending" in the "offline_meetings" shared preferences, which keys title, phone and duration by
 * absolute file path. Remote rows come from the API and are dropped silently on any failure.
 */
package com.quadetec.mobilego.presentation.ui.screens.meetings

import app.adapter.MixedListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.domain.models.OfflineMeetingListRow
import dagger.hilt.android.AndroidEntryPoint
import app.solletor.ContextClickLambda
import com.quadetec.mobilego.databinding.ActivitySolleTorListBinding
import extensions.setupRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.prefs2.AppPreferences
import java.io.File
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import app.dashboard.purgeMeetings

/**
 * Offline meetings list — merges locally-saved recordings (pending upload)
 * with server-side offline meetings from the API.
 *
 * Gated on the "SolleTor" feature module. If it is not available,
 * a toast explains and the activity finishes immediately.
 */
@AndroidEntryPoint
class SolleTorListActivity : AppCompatActivity() {

    /** Set by MemberInjector before it fills the injected fields, so that runs once. */
    @JvmField
    var injected = false

    /** Built on first use; holds this screen's Hilt activity component. */
    private val activityComponentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    /** The Hilt activity component that MemberInjector reads the providers through. */
    fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    init {
        addOnContextAvailableListener(app.calllog2.MemberInjector(this, 8))
    }

    /**
     * Assigned only after the feature check passes, so code that can run after an early finish
     * must test isInitialized first.
     */
    lateinit var binding: ActivitySolleTorListBinding
    lateinit var adapter: MixedListAdapter
    @Inject lateinit var api: SimCallingApi
    @Inject lateinit var appPreferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hilt injects fields inside super.onCreate, so appPreferences is usable here; returning
        // before inflation leaves binding unset.
        if (!appPreferences.hasFeatureModule("SolleTor")) {
            Toast.makeText(this, R.string.offline_meeting_not_on_plan, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        binding = ActivitySolleTorListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarSolleTor)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbarSolleTor.setNavigationOnClickListener { finish() }

        // Tint the overflow (kebab) icon white so it's visible on the toolbar.
        binding.toolbarSolleTor.overflowIcon?.setTint(0xFFFFFFFF.toInt())

        // The first callback opens the detail screen with the row id, such as "local:/abs/path" or
        // "remote:42". The second removes the stored metadata for local rows and then reloads.
        // Remote rows have no localPath, so for them it only reloads.
        adapter = MixedListAdapter(
            ContextClickLambda { row ->
                startActivity(
                    Intent(this, OfflineMeetingActivity::class.java)
                        .putExtra("row_id", row.key)
                )
            },
            ContextClickLambda { row ->
                row.localPath?.let { removePendingMeeting(it) }
                refreshMeetings()
            }
        )
        // The divider drawable is applied only if it resolves; otherwise the decoration keeps its
        // default divider.
        binding.rvSolleTor.setupRecyclerView()
        binding.rvSolleTor.adapter = adapter
        binding.rvSolleTor.addItemDecoration(
            DividerItemDecoration(this, RecyclerView.VERTICAL).apply {
                ContextCompat.getDrawable(this@SolleTorListActivity, R.drawable.bg_offline_meeting_divider)
                    ?.let { setDrawable(it) }
            }
        )
        binding.swipeSolleTor.setOnRefreshListener {
            refreshMeetings()
        }

        binding.fabRecordOfflineMeeting.setOnClickListener {
            startActivity(Intent(this, OfflineMeetingActivity::class.java))
        }
        // This is the initial load; the empty-state view stays as laid out until this coroutine
        // finishes.
        refreshMeetings()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_offline_meetings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_purge_week -> {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.offline_meeting_purge_confirm_week)
                setPositiveButton(R.string.offline_meeting_delete) { _, _ ->
                    lifecycleScope.launch {
                        purgeMeetings(7)
                        refreshMeetings()
                    }
                }
                setNegativeButton(android.R.string.cancel, null)
            }.show()
            true
        }
        R.id.action_purge_month -> {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.offline_meeting_purge_confirm_month)
                setPositiveButton(R.string.offline_meeting_delete) { _, _ ->
                    lifecycleScope.launch {
                        purgeMeetings(30)
                        refreshMeetings()
                    }
                }
                setNegativeButton(android.R.string.cancel, null)
            }.show()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloads after returning from the record or detail screens. The guard skips the reload
        // when onCreate finished early for a missing feature module.
        if (::binding.isInitialized) refreshMeetings()
    }

    fun refreshMeetings() {
        // The spinner is turned off only after the loaded list has been shown, whether that list
        // is empty or not.
        binding.swipeSolleTor.isRefreshing = true
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                loadMeetings()
            }
            // A fresh copy is submitted, so later changes to items cannot reach the adapter's
            // list.
            adapter.items = ArrayList(items)
            adapter.notifyDataSetChanged()
            // For example, 3 local files and 2 server meetings show "5", "3 local" and "2 web".
            val localCount = items.count { it.isLocal }
            val webCount = items.size - localCount
            binding.tvMeetingsCount.text = items.size.toString()
            binding.tvLocalCount.text = localCount.toString()+" "+"local"
            binding.tvWebCount.text = webCount.toString()+" "+"web"
            binding.swipeSolleTor.isRefreshing = false
            binding.tvSolleTorEmpty.visibility =
                if (items.isEmpty()) View.VISIBLE else View.GONE
            binding.rvSolleTor.visibility =
                if (items.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Local recordings first, followed by the server-side ones. */
    suspend fun loadMeetings(): List<OfflineMeetingListRow> =
        loadLocalMeetings() + fetchRemoteMeetings()

    /** Drops the pending-metadata entry stored for the given recording path. */
    fun removePendingMeeting(path: String) {
        // Rebuilds the array, keeping every entry whose path differs and dropping non-object
        // entries. If nothing matches, the same entries are written back. apply() saves
        // asynchronously.
        val pending = getPendingMeetings()
        val kept = JSONArray()
        for (i in 0 until pending.length()) {
            val obj = pending.optJSONObject(i)
            if (obj != null && obj.optString("path") != path) kept.put(obj)
        }
        getSharedPreferences("offline_meetings", MODE_PRIVATE)
            .edit()
            .putString("pending", kept.toString())
            .apply()
    }

    fun getPendingMeetings(): JSONArray {
        val raw = getSharedPreferences("offline_meetings", MODE_PRIVATE)
            .getString("pending", "[]") ?: "[]"
        // A missing key yields "[]", and malformed JSON is treated as an empty array, so callers
        // never see a parse error.
        return try { JSONArray(raw) } catch (_: Exception) { JSONArray() }
    }

    /**
     * Pulls every file under `filesDir/offline_meetings/` and joins it against
     * the pending-metadata cache so we can show the human title the user typed.
     * Files without a stored title fall back to their file name.
     */
    private suspend fun loadLocalMeetings(): List<OfflineMeetingListRow> {
        // The formatter uses the device's default time zone for display.
        val tsFmt = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US)

        // Metadata is keyed by path, so a later entry with the same path overwrites an earlier
        // one; entries with a blank path are ignored.
        val meta = LinkedHashMap<String, JSONObject>()
        val pending = getPendingMeetings()
        for (i in 0 until pending.length()) {
            val obj = pending.optJSONObject(i) ?: continue
            val p = obj.optString("path")
            if (p.isNotBlank()) meta[p] = obj
        }

        val dir = File(filesDir, "offline_meetings")
        // With no directory there are no local rows, but remote rows are still appended by
        // loadMeetings.
        if (!dir.isDirectory) return emptyList()

        // listFiles can return null, which orEmpty turns into an empty list. Subdirectories and
        // zero-byte files are skipped, and the newest modification comes first.
        return dir.listFiles()
            ?.filter { it.isFile && it.length() > 0 }
            ?.sortedByDescending { it.lastModified() }
            ?.map { f ->
                val m = meta[f.absolutePath]
                // A file without metadata or with a blank title falls back to its name without the
                // last extension: "meeting_01.m4a" becomes "meeting_01".
                val rawTitle = m?.optString("title") ?: ""
                val title = when {
                    !rawTitle.isBlank() -> rawTitle
                    else -> f.name.substringBeforeLast(".")
                }
                val phone = m?.optString("phone")?.takeIf { it.isNotBlank() }

                // A stored duration of 0 or a missing one becomes null, so the subtitle falls back
                // to the file size.
                val localDurSec = m?.optInt("duration", 0)?.takeIf { it > 0 }
                val sub = when {
                    // Duration as minutes:seconds, so 125 gives "2:05". Otherwise size: 512 bytes
                    // gives "512 B", 2048 gives "2 KB", and 3145728 gives "3.0 MB".
                    localDurSec != null -> "${localDurSec / 60}:${(localDurSec % 60).toString().padStart(2, '0')}"
                    f.length() < 1024L  -> "${f.length()} B"
                    f.length() < 1024L * 1024L -> "${f.length() / 1024} KB"
                    else                -> String.format(Locale.US, "%.1f MB", f.length() / (1024.0 * 1024.0))
                }
                // The "local:" prefix keeps ids distinct from "remote:" ones. The file path serves
                // as both localPath and playbackUrl.
                OfflineMeetingListRow(
                    key         = "local:${f.absolutePath}",
                    title       = title,
                    phone       = phone,
                    durationLabel = sub,
                    whenLabel   = tsFmt.format(Date(f.lastModified())),
                    isLocal     = true,
                    localPath   = f.absolutePath,
                    playUrl     = f.absolutePath,
                    durationSeconds = localDurSec,
                    lastModifiedMs = f.lastModified()
                )
            }.orEmpty()
    }

    /**
     * Best-effort fetch of server uploads. Any failure is silent so the local
     * list still shows.
     */
    private suspend fun fetchRemoteMeetings(): List<OfflineMeetingListRow> {
        return try {
            // Network and parsing exceptions thrown here are caught by the outer catch.
            val res = api.getSolleTor()
            // A non-2xx response yields no remote rows rather than an error.
            if (!res.isSuccessful) return emptyList()
            val tsFmt = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US)
            res.body()?.data.orEmpty().map { item ->
                // Prefer pre-formatted duration_label if backend provides it.
                val durSec = item.durationSeconds?.takeIf { it > 0 }
                // A server label wins even when seconds are present. Otherwise 90 seconds gives
                // "1:30", and with neither the subtitle is a dash.
                val sub = item.durationLabel
                    ?: if (durSec != null) "${durSec / 60}:${(durSec % 60).toString().padStart(2, '0')}"
                       else "—"

                // Parse started_at for sorting and display; 0 when it can't be parsed.
                val startedAtMillis = item.startedAt?.takeIf { it.isNotBlank() }?.let { raw ->
                    try {
                        // Normalise a space separator to 'T' for java.time.
                        OffsetDateTime.parse(raw.replace(' ', 'T')).toInstant().toEpochMilli()
                    } catch (e: Exception) {
                        // Reached for strings without a zone offset. The first 19 characters are
                        // read as local time in the device zone, and failure gives null and
                        // therefore 0.
                        try {
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                .parse(raw.take(19))?.time
                        } catch (e: Exception) { null }
                    }
                } ?: 0L

                // Format the actual recording start time for display
                val displayTime = if (startedAtMillis > 0L) {
                    // Only reached when parsing succeeded; a 0 result means the raw text is shown
                    // instead.
                    tsFmt.format(Date(startedAtMillis))
                } else {
                    // Fallback: show the raw timestamp trimmed to minutes
                    item.startedAt?.take(16)?.replace('T', ' ') ?: ""
                }

                // A blank title falls back to the id, so id 42 gives "Offline meeting #42". A
                // blank or whitespace-only recording URL becomes a null playbackUrl.
                OfflineMeetingListRow(
                    key           = "remote:${item.id}",
                    title         = item.title?.takeIf { it.isNotBlank() } ?: "Offline meeting #${item.id}",
                    phone         = item.phoneNumber,
                    durationLabel = sub,
                    whenLabel     = displayTime,
                    isLocal       = false,
                    playUrl       = item.recordingUrl?.trim()?.takeIf { it.isNotEmpty() },
                    durationSeconds = durSec,
                    lastModifiedMs = startedAtMillis,
                    remoteId      = item.id
                )
            }
        } catch (e: Exception) {
            // Any exception, including one from the API call, yields an empty list so the local
            // rows still display.
            emptyList()
        }
    }

    companion object {
        /**
         * Read by the listeners before they touch the screen, so that this class is initialised
         * first; it carries no value of its own.
         */
        const val DEFAULT_CODE = 0
        const val NO_FLAGS = 0

        /** Static entry for helpers outside the class; loads the local rows of the given screen. */
        @JvmStatic
        suspend fun loadLocalMeetings(activity: SolleTorListActivity): List<OfflineMeetingListRow> =
            activity.loadLocalMeetings()

        /** Static entry for helpers outside the class; drops the pending entry for the path. */
        @JvmStatic
        fun removePendingMeeting(activity: SolleTorListActivity, path: String) =
            activity.removePendingMeeting(path)
    }
}
