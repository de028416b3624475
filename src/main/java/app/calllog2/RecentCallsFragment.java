/*
 * The Recents tab of DialerActivity: the agent's call history as a list of day headers and call
 * cards, newest first, with a search field, filter chips (all, incoming, outgoing, missed,
 * personal, official), pull-to-refresh, an inline recording player in the expanded card, swipe
 * actions (to a lead, to PCA or Engage) and a per-row popup menu. The fragment is the shared
 * store of the screen's state; RecentCallsCallback, RecentCallsListener, CallLogMenuListener,
 * CallLogRowUpdater, CallLogRecordingsUpdate, ValueProvider and SwipeActionCallback read and change
 * it. Rows are keyed by call id and start time ("42_5000"): pendingSearch is the key of the
 * expanded row, expandedCallKey the key of the row the player is bound to. Hilt fills the
 * injected fields through InjectableFragment; the call history comes from the activity's
 * CallViewModel.
 */
package app.calllog2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CallItemBinding;
import app.binding.FragmentRecentCallsBinding;
import app.calllog.PcaRepository;
import app.calllog.SimCallingClient;
import app.calllog2.inlineplayer.InlinePlayer;
import app.dashboard.BackgroundTaskCoroutine;
import app.dashboard2.SearchTextWatcher;
import app.dispatch2.DispatchRunnable;
import app.prefs2.AppPreferences;
import app.recording.CallRecorder;
import app.recording.TaggedReceiver;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;
import com.quadetec.mobilego.util.CallPermissions;
import com.quadetec.mobilego.util.CallRow;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DateHeader;
import com.quadetec.mobilego.util.DialerConfigSyncManager;
import com.quadetec.mobilego.util.ListItem;
import com.quadetec.mobilego.util.RecentCallsRefreshHint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

@AndroidEntryPoint
public final class RecentCallsFragment extends InjectableFragment {
    private static final String TAG = "RecentCallsFragment";
    private static final String FAVORITES_PREFS = "recent_calls_favorites";
    private static final String FAVORITES_KEY = "favorite_phones";

    // ---- injected (InjectableFragment.inject) ----
    public CallRecorder callRecordingService;
    /** The PCA repository (the injector's name for it). */
    public PcaRepository callLogFormatter;
    /** The Engage (WhatsApp) client (the injector's name for it). */
    public SimCallingClient phoneNumberFormatter;
    public AppPreferences appPreferences;
    public DialerConfigSyncManager dialerConfigSync;

    // ---- views ----
    /** Non-null between onCreateView and onDestroyView. */
    public FragmentRecentCallsBinding binding;
    public CallLogAdapter recentCallsAdapter;
    public InlinePlayer inlinePlayer;
    public CallViewModel callViewModel;
    /** Asks for the call permissions (READ_CALL_LOG among them); the result re-checks the empty state. */
    public final ActivityResultLauncher<String[]> contactLauncher;

    // ---- list state ----
    /** Every call loaded, newest first. */
    public List<CallLogResponse> allCalls = Collections.emptyList();
    /** Calls parked by CallLogRecordingsUpdate kind 1 while they wait to be shown. */
    public List<CallLogResponse> pendingCalls = Collections.emptyList();
    /** What the list shows now: day headers and call rows, after filter and search. */
    public List<ListItem> displayedItems = Collections.emptyList();
    /** Playable sources by row key. */
    public final LinkedHashMap<String, RecordingPlayInfo> playbackStates = new LinkedHashMap<>();
    /** Keys of rows whose call has a recording URL. */
    public final Set<String> downloadedCallKeys = new LinkedHashSet<>();
    /** Keys of rows matched to a recording by the recording prefetch. */
    public final Set<String> recordingKeys = new LinkedHashSet<>();
    /** Key of the expanded row, or null. */
    public String pendingSearch;
    /** Key of the row the inline player is bound to, or null. */
    public String expandedCallKey;
    /** Key of a row whose recording source is being resolved. */
    public String pendingRecordingKey;
    public boolean isResolvingRecording;
    /** Search text in lower case, or null. */
    public String searchQuery;
    /** incoming, outgoing, missed, personal, official, or null for all. */
    public String selectedFilter;
    /** Only calls of this day (yyyy-MM-dd) when opened from a dashboard card. */
    public String selectedDate;
    /** Set when the player target changes; the row then plays as soon as it is prepared. */
    public boolean playbackPending;
    /** True once a load result (success or failure) has arrived; false while loading. */
    public boolean permissionMissing;
    /** True during a pull-to-refresh, until its result arrives. */
    public boolean isLoadingMore;
    /** True once the first list has been shown. */
    public boolean callsLoaded;
    /** True once the WhatsApp whitelist has been fetched in this refresh cycle. */
    public boolean hasSearchFilter;
    public Job refreshJob;
    public Job emptyStateJob;
    public long lastRefreshTime;
    public long lastEventTime;
    public long lastLoadTime;
    public String lastEnrichmentSignature;
    /** Ids of calls whose PCA lookup is running, so a second tap does not start another. */
    public final Set<Long> pcaRequestsInFlight = new LinkedHashSet<>();
    public WhitelistContactSync contactSyncManager;
    public TaggedReceiver recentCallsReceiver;

    public RecentCallsFragment() {
        this.contactLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (androidx.activity.result.ActivityResultCallback) new RecentCallsListener(this));
    }

    // ---- accessors ----

    public final AppPreferences getAppPreferences() {
        return this.appPreferences;
    }

    public final CallRecorder getCallRecordingService() {
        return this.callRecordingService;
    }

    public final PcaRepository getPcaRepository() {
        return this.callLogFormatter;
    }

    /** The activity's CallViewModel, shared with DialerActivity. */
    public final CallViewModel getCallViewModel() {
        if (this.callViewModel == null) {
            this.callViewModel = new ViewModelProvider(requireActivity()).get(CallViewModel.class);
        }
        return this.callViewModel;
    }

    public final WhitelistContactSync getContactSyncManager() {
        if (this.contactSyncManager == null) {
            this.contactSyncManager = new WhitelistContactSync(this.phoneNumberFormatter);
        }
        return this.contactSyncManager;
    }

    /** The loaded calls under the names other callers use. */
    public final List<CallLogResponse> getRecentCalls() {
        return this.allCalls;
    }

    public final void setRecentCalls(List<CallLogResponse> calls) {
        this.allCalls = calls;
    }

    public final List<CallLogResponse> getCallLogs() {
        return this.allCalls;
    }

    // ---- lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String filter = args.getString("extra_initial_filter");
            this.selectedFilter = filter == null || filter.trim().isEmpty() || "all".equalsIgnoreCase(filter) ? null : filter.trim().toLowerCase(Locale.ROOT);
            String date = args.getString("extra_date");
            this.selectedDate = date == null || date.trim().isEmpty() ? null : date.trim();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentRecentCallsBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentRecentCallsBinding b = this.binding;
        this.inlinePlayer = new InlinePlayer(requireContext(), new RecentCallsCallback(this, 8));
        this.recentCallsAdapter = new CallLogAdapter(
                new RecentCallsCallback(this, 7),      // play the row's recording
                new RecentCallsCallback(this, 3),      // call back
                new CallLogActionHandler2(this, 0),    // row popup menu
                new RecentCallsCallback(this, 14),     // SMS
                new RecentCallsCallback(this, 15),     // WhatsApp
                new RecentCallsCallback(this, 9),      // close the inline player
                new ValueProvider(this, 0),            // stop playback and redraw the row
                new RecentCallsCallback(this, 1),      // is this recording still being written
                new RecentCallsCallback(this, 5),      // does the row have something to play
                new RecentCallsCallback(this, 17),     // follow-up dialog
                new RecentCallsCallback(this, 2),      // selection changed
                new RecentCallsCallback(this, 4),      // long press: selection mode
                new RecentCallsCallback(this, 6),      // expand or collapse the row
                new ValueProvider(this, 2),            // key of the expanded row
                new ValueProvider(this, 3),            // key of the player row
                new CallLogActionHandler2(this, 1),    // swipe delete: nothing
                new RecentCallsCallback(this, 16),     // swipe to lead
                new CallLogActionHandler2(this, 2));   // play in a given row
        b.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        b.recyclerView.setAdapter(this.recentCallsAdapter);
        new ItemTouchHelper(new SwipeActionCallback(this)).attachToRecyclerView(b.recyclerView);

        RecentCallsListener listener = new RecentCallsListener(this);
        b.swipeRefresh.setOnRefreshListener(listener);
        b.chipGroup.setOnCheckedStateChangeListener(listener);
        checkChipForFilter();
        b.btnGrantCallLog.setOnClickListener(new CallLogClickListener4(this, 0));

        b.searchField.setAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>()));
        b.searchField.setOnItemClickListener(new ContactSuggestionClickListener(1, this));
        b.searchField.addTextChangedListener(new SearchTextWatcher(2, this));

        LifecycleOwner owner = getViewLifecycleOwner();
        CallViewModel vm = getCallViewModel();
        RecentCallsCallback onHistory = new RecentCallsCallback(this, 10);
        vm.getCallHistory().observe(owner, value -> onHistory.invoke(value));
        RecentCallsCallback onBulkUpdate = new RecentCallsCallback(this, 11);
        vm.getBulkUpdateResult().observe(owner, value -> onBulkUpdate.invoke(value));
        RecentCallsCallback onDelete = new RecentCallsCallback(this, 12);
        vm.getDeleteCallLogResult().observe(owner, value -> onDelete.invoke(value));
        RecentCallsCallback onUnblock = new RecentCallsCallback(this, 13);
        vm.getUnblockResult().observe(owner, value -> onUnblock.invoke(value));

        if (CallPermissions.hasCallLogPermission(requireContext())) {
            vm.getCallHistory(null, true);
        } else {
            showEmptyStateIfNeeded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Upload acknowledgements clear a row's red dot; a refresh request reloads after a call.
        this.recentCallsReceiver = new TaggedReceiver(12, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quadetec.mobilego.RECORDING_UPLOAD_CONFIRMED");
        filter.addAction("com.quadetec.mobilego.CallQueueService.RECENT_CALLS_REFRESH");
        Context context = requireContext();
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this.recentCallsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this.recentCallsReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recording states change while the screen is away (uploads, new files): redraw them.
        if (this.binding != null && this.recentCallsAdapter != null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundTaskCoroutine(this, null, 8));
        }
    }

    @Override
    public void onStop() {
        TaggedReceiver receiver = this.recentCallsReceiver;
        if (receiver != null) {
            try {
                requireContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // Not registered.
            }
            this.recentCallsReceiver = null;
        }
        stopPlayback();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (this.inlinePlayer != null) {
            this.inlinePlayer.reset();
        }
        if (this.refreshJob != null) {
            this.refreshJob.cancel(null);
            this.refreshJob = null;
        }
        if (this.emptyStateJob != null) {
            this.emptyStateJob.cancel(null);
            this.emptyStateJob = null;
        }
        this.binding = null;
        super.onDestroyView();
    }

    private void checkChipForFilter() {
        FragmentRecentCallsBinding b = this.binding;
        String f = this.selectedFilter;
        int id = R.id.chip_all;
        if ("incoming".equals(f)) id = R.id.chip_incoming;
        else if ("outgoing".equals(f)) id = R.id.chip_outgoing;
        else if ("missed".equals(f)) id = R.id.chip_missed;
        else if ("personal".equals(f)) id = R.id.chip_personal;
        else if ("official".equals(f)) id = R.id.chip_official;
        b.chipGroup.check(id);
    }

    // ---- list ----

    /** Shows the first loaded list and marks the history as loaded. */
    public final void showCalls(List<CallLogResponse> calls) {
        this.allCalls = calls;
        this.callsLoaded = true;
        reloadCallHistory(true);
    }

    /** Re-renders the list; see reloadCallHistory. */
    public final void renderCalls(boolean scrollToTop) {
        reloadCallHistory(scrollToTop);
    }

    /**
     * Rebuilds the shown list from allCalls with the current filter, date and search, and hands it
     * to the adapter. With scrollToTop the list returns to its first row once the new list is in
     * place; otherwise only the empty state is brought up to date.
     */
    public final void reloadCallHistory(boolean scrollToTop) {
        FragmentRecentCallsBinding b = this.binding;
        if (!isAdded() || b == null || this.recentCallsAdapter == null) {
            return;
        }
        List<ListItem> items = buildListItems(filterCalls(this.allCalls));
        this.displayedItems = items;
        updateSearchSuggestions();
        this.recentCallsAdapter.submitList(items, () -> {
            if (this.binding == null) {
                return;
            }
            if (scrollToTop) {
                this.binding.recyclerView.post(new DispatchRunnable(23, this, items));
            } else {
                updateLoadingVisibility(countRows(items));
            }
        });
    }

    /** The calls that pass the selected filter, the dashboard's date and the search text. */
    public final List<CallLogResponse> filterCalls(List<CallLogResponse> calls) {
        List<CallLogResponse> out = new ArrayList<>();
        if (calls == null) {
            return out;
        }
        String filter = this.selectedFilter;
        String query = this.searchQuery == null ? "" : this.searchQuery.trim().toLowerCase(Locale.ROOT);
        String queryDigits = query.replaceAll("[^0-9]", "");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (CallLogResponse call : calls) {
            if (filter != null) {
                String type = CallerIdUtils.callTypeOf(call);
                boolean keep;
                switch (filter) {
                    case "incoming":
                        keep = type.equals("incoming") || type.equals("inbound");
                        break;
                    case "outgoing":
                        keep = type.equals("outgoing") || type.equals("outbound");
                        break;
                    case "missed":
                        keep = type.equals("missed") || type.equals("rejected") || CallerIdUtils.statusOf(call).equals("missed");
                        break;
                    case "personal":
                        keep = call.isPersonal();
                        break;
                    case "official":
                        keep = !call.isPersonal();
                        break;
                    default:
                        keep = true;
                }
                if (!keep) {
                    continue;
                }
            }
            if (this.selectedDate != null) {
                long millis = CallerIdUtils.startedAtMillis(call);
                if (millis <= 0 || !this.selectedDate.equals(day.format(new Date(millis)))) {
                    continue;
                }
            }
            if (!query.isEmpty()) {
                String name = call.getContactName() == null ? "" : call.getContactName().toLowerCase(Locale.ROOT);
                String number = call.getPhoneNumber() == null ? "" : call.getPhoneNumber();
                boolean match = name.contains(query) || number.toLowerCase(Locale.ROOT).contains(query)
                        || (!queryDigits.isEmpty() && number.replaceAll("[^0-9]", "").contains(queryDigits));
                if (!match) {
                    continue;
                }
            }
            out.add(call);
        }
        return out;
    }

    /** Day headers ("Today", "Yesterday", else the date) followed by that day's call rows. */
    private List<ListItem> buildListItems(List<CallLogResponse> calls) {
        List<ListItem> items = new ArrayList<>();
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat labelFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        String today = keyFormat.format(cal.getTime());
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = keyFormat.format(cal.getTime());
        String lastKey = null;
        for (CallLogResponse call : calls) {
            long millis = CallerIdUtils.startedAtMillis(call);
            String dayKey = millis > 0 ? keyFormat.format(new Date(millis)) : "";
            if (!dayKey.equals(lastKey)) {
                String label;
                if (dayKey.isEmpty()) label = "Earlier";
                else if (dayKey.equals(today)) label = "Today";
                else if (dayKey.equals(yesterday)) label = "Yesterday";
                else label = labelFormat.format(new Date(millis));
                items.add(new DateHeader(dayKey, label));
                lastKey = dayKey;
            }
            items.add(new CallRow(call, 1, Collections.singletonList(call)));
        }
        return items;
    }

    private static int countRows(List<ListItem> items) {
        int n = 0;
        for (ListItem item : items) {
            if (item instanceof CallRow) n++;
        }
        return n;
    }

    /** Offers the names and numbers of the loaded calls as search suggestions. */
    private void updateSearchSuggestions() {
        FragmentRecentCallsBinding b = this.binding;
        if (b == null || !(b.searchField.getAdapter() instanceof ArrayAdapter)) {
            return;
        }
        Set<String> suggestions = new LinkedHashSet<>();
        for (CallLogResponse call : this.allCalls) {
            String name = call.getContactName();
            if (name != null && !name.trim().isEmpty()) suggestions.add(name.trim());
            if (call.getPhoneNumber() != null && !call.getPhoneNumber().trim().isEmpty()) suggestions.add(call.getPhoneNumber().trim());
        }
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) b.searchField.getAdapter();
        adapter.clear();
        adapter.addAll(suggestions);
    }

    /**
     * Runs off the main thread after a load: works out which rows have recordings, then applies
     * the result on the main thread (CallLogRecordingsUpdate kind 2), which also re-renders.
     */
    public final void precomputeCallMetadata(List<CallLogResponse> calls) {
        List<CallLogResponse> copy = new ArrayList<>(calls);
        int withRecording = 0;
        for (CallLogResponse call : copy) {
            String url = call.getRecordingUrl();
            if (url != null && !url.trim().isEmpty()) withRecording++;
        }
        Log.d(TAG, "precomputeCallMetadata: " + copy.size() + " calls, " + withRecording + " with recording URL");
        LifecycleOwner owner = getViewLifecycleOwnerLiveData().getValue();
        if (owner == null) {
            return;
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), Dispatchers.getMain(), CoroutineStart.DEFAULT, new CallLogRecordingsUpdate(this, copy, null, 2));
    }

    /** Replaces the calls with ones whose recording URLs were filled in, and redraws. */
    public final void applyEnrichedCalls(List<CallLogResponse> calls) {
        if (!isAdded() || this.binding == null) {
            return;
        }
        this.allCalls = calls;
        reloadCallHistory(false);
    }

    /** Redraws the recording part of every row once the recording prefetch has matched files. */
    public final void onRecordingHintsReady() {
        if (this.recentCallsAdapter != null) {
            this.recentCallsAdapter.notifyItemRangeChanged(0, this.recentCallsAdapter.getItemCount(), "recording");
        }
    }

    /** Shows the list, or the empty state when no call row is shown and loading has finished. */
    public final void updateLoadingVisibility(int callCount) {
        FragmentRecentCallsBinding b = this.binding;
        if (b == null) {
            return;
        }
        if (callCount > 0) {
            b.emptyState.setVisibility(View.GONE);
            b.recyclerView.setVisibility(View.VISIBLE);
        } else {
            showEmptyStateIfNeeded();
        }
    }

    /**
     * Without call-log access the empty state asks for it (the button re-requests it or opens the
     * app's settings); with access and nothing to show after a load it says so. When access has
     * just been given and nothing is loaded yet, the history is requested.
     */
    public final void showEmptyStateIfNeeded() {
        FragmentRecentCallsBinding b = this.binding;
        if (!isAdded() || b == null) {
            return;
        }
        if (!CallPermissions.hasCallLogPermission(requireContext())) {
            b.progressIndicator.setVisibility(View.GONE);
            b.textEmptyState.setText(R.string.call_log_access_needed);
            b.btnGrantCallLog.setVisibility(View.VISIBLE);
            b.emptyState.setVisibility(View.VISIBLE);
            return;
        }
        b.btnGrantCallLog.setVisibility(View.GONE);
        if (countRows(this.displayedItems) > 0) {
            b.emptyState.setVisibility(View.GONE);
            return;
        }
        if (!this.callsLoaded && !this.permissionMissing) {
            // Access is there but nothing has been asked for yet (e.g. just granted).
            getCallViewModel().getCallHistory(null, true);
            return;
        }
        boolean narrowed = this.selectedFilter != null || this.selectedDate != null
                || (this.searchQuery != null && !this.searchQuery.trim().isEmpty());
        b.textEmptyState.setText(narrowed ? R.string.no_matching_calls : R.string.no_recent_calls);
        b.emptyState.setVisibility(View.VISIBLE);
    }

    public final void scrollListToTop() {
        if (this.binding != null) {
            this.binding.recyclerView.post(new RecentCallsRunnable(this, 0));
        }
    }

    /** A call has ended or the queue asked for a refresh: patch the ended call in, then reload. */
    public final void onRecentCallsRefresh(Intent intent) {
        CallViewModel vm = getCallViewModel();
        RecentCallsRefreshHint hint = vm.consumePendingRecentCallsRefresh();
        if (hint != null) {
            vm.applyCallEndedPatch(hint);
        }
        vm.refreshRecentCallsAfterCallEnd(false);
    }

    // ---- expansion and playback ----

    /** Redraws the rows whose expansion changed. */
    public final void notifyExpandedChanged(String previousKey, String newKey) {
        notifyRow(previousKey, "expand");
        if (newKey != null && !newKey.equals(previousKey)) {
            notifyRow(newKey, "expand");
        }
    }

    /** Redraws the player part of a row. */
    public final void notifyPlayerChanged(String key) {
        notifyRow(key, "player");
    }

    /** Redraws the recording part of a row. */
    public final void refreshRecordingRow(String key) {
        notifyRow(key, "recording");
    }

    private void notifyRow(String key, String payload) {
        CallLogAdapter adapter = this.recentCallsAdapter;
        if (adapter == null || key == null) {
            return;
        }
        Integer position = adapter.findPositionByKey(key);
        if (position != null) {
            adapter.notifyItemChanged(position, payload);
        }
    }

    /** Pauses the inline player and ends any pending start. */
    public final void stopPlayback() {
        this.playbackPending = false;
        if (this.inlinePlayer != null) {
            this.inlinePlayer.stopPlayback();
        }
    }

    /** Finds the row's recording source off the main thread, then plays it in the row. */
    public final void ensurePlayerAndConfigure(CallLogResponse call, String key, boolean autoPlay) {
        RecentCallsTasksKt.launchPlayerSetup(this, call, key, autoPlay);
    }

    /** Plays the row's stored source in the given card's inline player. */
    public final void playRecording(CallLogResponse call, CallItemBinding row) {
        String key = RecentCallsTasksKt.recentCallKey(call);
        RecordingPlayInfo info = this.playbackStates.get(key);
        if (info == null || this.inlinePlayer == null) {
            ensurePlayerAndConfigure(call, key, true);
            return;
        }
        this.expandedCallKey = key;
        PlayerViews views = new PlayerViews(row.playPauseButton, row.seekBar, row.currentTimeText, row.totalTimeText);
        row.playPauseButton.setOnClickListener(new CallLogClickListener4(this, 1));
        row.seekBar.setOnSeekBarChangeListener(new InlineSeekBarListener(this.inlinePlayer, views));
        boolean autoPlay = this.playbackPending;
        this.playbackPending = false;
        this.inlinePlayer.play(info.playUrl, views, info.presetDurationMs, autoPlay, info.baseUrl != null ? recordingAuthHeader() : null);
    }

    /** Plays the call's recording in its row, once the row is laid out. */
    public final void playRecording(CallLogResponse call) {
        FragmentRecentCallsBinding b = this.binding;
        if (b == null || this.recentCallsAdapter == null) {
            return;
        }
        String key = RecentCallsTasksKt.recentCallKey(call);
        this.expandedCallKey = key;
        this.playbackPending = true;
        this.pendingRecordingKey = null;
        this.isResolvingRecording = false;
        Integer position = this.recentCallsAdapter.findPositionByKey(key);
        RecyclerView.ViewHolder holder = position == null ? null : b.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && this.playbackStates.containsKey(key)) {
            playRecording(call, CallItemBinding.bind(holder.itemView));
        } else {
            b.recyclerView.post(new CallLogRowUpdater(this, call, 0, 0));
        }
    }

    /** The header that lets the player fetch a recording from the server. */
    public final Map<String, String> recordingAuthHeader() {
        Map<String, String> headers = new HashMap<>();
        String token = this.appPreferences == null ? null : this.appPreferences.getAuthToken();
        if (token != null && !token.trim().isEmpty()) {
            headers.put("Authorization", "Bearer " + token.trim());
        }
        return headers;
    }

    /** Puts a swiped card back (the card slides, the row stays). */
    public final void resetSwipeItem(RecyclerView.ViewHolder holder) {
        View card = holder.itemView.findViewById(R.id.card_foreground);
        if (card != null) {
            card.setTranslationX(0f);
        }
        View lead = holder.itemView.findViewById(R.id.swipe_lead_bg);
        if (lead != null) lead.setVisibility(View.GONE);
        View play = holder.itemView.findViewById(R.id.swipe_play_bg);
        if (play != null) play.setVisibility(View.GONE);
    }

    // ---- row actions ----

    /** Opens the contact editor to save the call's number (and name, if known). */
    public final void saveContact(CallLogResponse call) {
        Intent intent = new Intent(requireContext(), ContactEditActivity.class);
        intent.putExtra("phone", call.getPhoneNumber());
        String name = call.getContactName();
        if (name != null && !name.trim().isEmpty()) {
            intent.putExtra("name", name.trim());
        }
        startActivity(intent);
    }

    /** Opens every call with the row's number. */
    public final void openContactHistory(CallLogResponse call) {
        Intent intent = new Intent(requireContext(), ContactCallHistoryActivity.class);
        intent.putExtra(ContactCallHistoryActivity.EXTRA_PHONE, call.getPhoneNumber());
        String name = call.getContactName();
        if (name != null) {
            intent.putExtra(ContactCallHistoryActivity.EXTRA_NAME, name);
        }
        Long leadId = call.getLeadId();
        if (leadId != null && leadId > 0) {
            intent.putExtra(ContactCallHistoryActivity.EXTRA_LEAD_ID, leadId.longValue());
        }
        intent.putExtra(ContactCallHistoryActivity.EXTRA_EXPAND_CALL_ID, call.getId());
        startActivity(intent);
    }

    /** Opens the call's PCA result; a lookup already running for the call is not repeated. */
    public final void startPcaCall(CallLogResponse call) {
        if (!this.pcaRequestsInFlight.add(call.getId())) {
            return;
        }
        RecentCallsTasksKt.launchPcaLookup(this, call);
    }

    public final void onPcaRequestFinished(CallLogResponse call) {
        this.pcaRequestsInFlight.remove(call.getId());
    }

    public final void showPcaError(String message) {
        FragmentRecentCallsBinding b = this.binding;
        if (!isAdded() || b == null) {
            return;
        }
        String text = message == null || message.trim().isEmpty() ? getString(R.string.pca_not_available) : message;
        com.google.android.material.snackbar.Snackbar.make(b.getRoot(), text, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
    }

    /** Opens the WhatsApp (Engage) conversation with the call's number. */
    public final void startEngageCheck(CallLogResponse call) {
        RecentCallsTasksKt.launchEngageLookup(this, call);
    }

    /** Stores the favourite numbers (the popup menu's add and remove). */
    public final void saveFavoritePhones(Set<String> phones) {
        requireContext().getSharedPreferences(FAVORITES_PREFS, 0).edit().putStringSet(FAVORITES_KEY, new LinkedHashSet<>(phones)).apply();
    }

    // ---- statics ----

    /** The last path segment of a recording URL or path, without a query; null when blank. */
    public static String recordingFileName(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        if (s.isEmpty()) {
            return null;
        }
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        int slash = s.lastIndexOf('/');
        String name = slash >= 0 ? s.substring(slash + 1) : s;
        name = Uri.decode(name);
        return name.isEmpty() ? null : name;
    }

    /**
     * The file name of a local recording: a content Uri's last segment (a document id such as
     * "primary:Recordings/x.m4a" gives "x.m4a"), else as recordingFileName.
     */
    public static String fileNameFromUri(String uri) {
        if (uri == null) {
            return null;
        }
        String s = uri.trim();
        if (s.startsWith("content://")) {
            String segment = Uri.parse(s).getLastPathSegment();
            if (segment != null) {
                int slash = Math.max(segment.lastIndexOf('/'), segment.lastIndexOf(':'));
                String name = slash >= 0 ? segment.substring(slash + 1) : segment;
                if (!name.isEmpty()) return name;
            }
        }
        return recordingFileName(s);
    }

    /** Suspends until the row's playable source is known (see RecentCallsTasks). */
    public static Object findPlayableRecording(RecentCallsFragment fragment, String key, Continuation<? super RecordingPlayInfo> continuation) {
        return RecentCallsTasksKt.findPlayableRecording(fragment, key, continuation);
    }

    /** The swipe-to-lead action: opens lead management for the call (CallLogRowUpdater action 16). */
    public static void launchLatestCallFragment(RecentCallsFragment fragment, CallLogResponse call) {
        FragmentRecentCallsBinding b = fragment.binding;
        CallLogRowUpdater task = new CallLogRowUpdater(fragment, 16, call);
        if (b != null) {
            b.recyclerView.post(task);
        } else {
            task.run();
        }
    }
}
