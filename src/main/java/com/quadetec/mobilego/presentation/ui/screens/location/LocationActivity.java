/*
 * Runs a screen that shows live agent positions on a map and, for one agent, a history of events
 * and calls in bottom sheets. onCreate checks access in AppPreferences, builds the map, agent list
 * and both sheets, then subscribes to the view model's live, trail and events streams and requests
 * the first live load. Shared fields (agents, events, trailPoints, routePoints, filterType,
 * selectedAgentId) feed the pure builders such as buildFilteredEvents and findSelectedAgent, and
 * the render methods push their results into the map and the adapters. A task posted on
 * mainHandler runs between onResume and onPause. MapView lifecycle calls are forwarded only while
 * the map is visible.
 */
package com.quadetec.mobilego.presentation.ui.screens.location;

import app.dispatch.TaskRunner;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.databinding.ActivityLocationBinding;
import com.quadetec.mobilego.data.remote.models.response.LocationEventResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationTrailPointResponse;
import com.quadetec.mobilego.presentation.viewmodel.LocationViewModel;

import app.binding.ToolbarListBinding;

import dagger.hilt.android.AndroidEntryPoint;

import app.activities.ActivityAdapter;
import app.activities.MixedListAdapter;
import app.activities.ScreenActivityBase;

import app.alerts.LifecycleCallbackAdapter;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.sheets.ItemLocationAgentBinding;

import app.location.ActionClickListener;
import app.location.HistoryDateListener;
import app.location.LocationUpdateHandler;
import app.location.MapReadyListener;
import app.location.ViewModelSupplier;

import app.di2.Utils;

import app.prefs2.AppPreferences;
import app.prefs2.PrefValueReader;

import app.telephony.CallHelper;

import app.ui.handlers.DispatchClickListener;

import hashing.HashUtils;

import app.common.AppLogger;

import androidx.viewbinding.ViewBindings;

@AndroidEntryPoint
public final class LocationActivity extends ScreenActivityBase {

    /**
     * One shared yyyy-MM-dd formatter, used by showDatePicker to parse fromDate and toDate; both
     * strings are also sent to loadHistory with time suffixes, so they must stay in this form.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Holds the inflated activity views; it stays null until onCreate completes, which is why the
     * lifecycle callbacks test it before touching the map view.
     */
    public ActivityLocationBinding binding;

    /**
     * Sheet listing call events; it is created in onCreate and filled each time showCallsSheet
     * runs.
     */
    public BottomSheetDialog callsDialog;

    /**
     * Events merged with the synthetic trail events in buildFilteredEvents; showCallsSheet also
     * reads it directly as a fallback when the active filter hides all calls.
     */
    public List<LocationEventResponse> events;

    public BottomSheetDialog historyDialog;

    /**
     * renderAgentMarkers draws nothing until this is true, even when map is already set.
     */
    public boolean mapReady;

    public boolean mapVisible;

    public AppPreferences appPreferences;

    /**
     * Null until the map is available; every map-touching method returns early while it is null.
     */
    public GoogleMap map;
    /**
     * Set once the camera has been fitted to all markers, so later refreshes do not move the
     * camera away from where the user panned.
     */
    public boolean cameraFitted;
    /**
     * Zero or negative means no agent is chosen: findSelectedAgent then falls back to the first
     * agent, and renderAgentMarkers only auto-fits the camera while this is 0.
     */
    public long selectedAgentId;
    /**
     * Optional distance appended to the history header; when it is null, the header shows only
     * event and call counts.
     */
    public Double totalDistance;
    /**
     * Pairs each filter chip view with its filterType key; null until onCreate builds the history
     * sheet, and updateChipStyles skips work while null.
     */
    public List<Pair> chipPairs;
    public String statusMessage;
    /**
     * Both flags are cleared each time the history sheet is opened from the menu.
     */
    public boolean historyReset;
    public boolean historyLoaded;
    public ToolbarListBinding historySheetBinding;
    public ItemLocationAgentBinding callsSheetBinding;
    public List<LocationLiveAgentResponse> agents;
    /**
     * Date range for history queries, shown in the sheet's from and to fields and used as the
     * starting date for the picker.
     */
    public String fromDate;
    public String toDate;
    /**
     * Current history filter key; "all" is the default and is restored every time history is
     * opened.
     */
    public String filterType;
    /** Full recordedAt of the agent whose map marker was tapped last. */
    public String pendingFilter;
    public List<LocationTrailPointResponse> trailPoints;
    /**
     * Typed as Object but always read as a List: drawRoutePolyline casts it and hands it to
     * PolylineOptions.addAll, so it must hold LatLng values.
     */
    public Object routePoints;
    /**
     * Main-looper handler, so the refresh task posted here runs on the UI thread and may touch
     * views.
     */
    public final Handler mainHandler;
    /**
     * Periodic task posted with a 15 s delay in onResume and removed in onPause and onDestroy.
     */
    public final TaskRunner refreshRunnable;
    public final MixedListAdapter agentAdapter;
    public final ActivityAdapter historyAdapter;
    public final ActivityAdapter callsAdapter;

    /**
     * Resolves the LocationViewModel on first getValue call, through the producers passed in the
     * constructor.
     */
    public final ViewModelLazy viewModelLazy;

    /**
     * Seeds every list with the empty list and the filter with "all", so the list readers and
     * renderers work before any data arrives; the adapters are created here so onCreate can attach
     * them straight away.
     */
    public LocationActivity() {
        super(7);
        ViewModelSupplier factoryProducer = new ViewModelSupplier(this, 0);
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(LocationViewModel.class),
                new ViewModelSupplier(this, 1), factoryProducer, new ViewModelSupplier(this, 2));
        List emptyList = EmptyList.INSTANCE;
        this.agents = emptyList;
        this.fromDate = CallHelper.formatCurrentTime();
        this.toDate = CallHelper.formatCurrentTime();
        this.filterType = "all";
        this.events = emptyList;
        this.trailPoints = emptyList;
        this.routePoints = emptyList;
        // Bound to the main looper explicitly rather than the calling thread, so posted work
        // always lands on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.refreshRunnable = new TaskRunner(28, this);
        this.agentAdapter = new MixedListAdapter(new LocationUpdateHandler(this, 0));
        this.historyAdapter = new ActivityAdapter(new LocationUpdateHandler(this, 1), new LocationUpdateHandler(this, 2));
        this.callsAdapter = new ActivityAdapter(new LocationUpdateHandler(this, 3), new LocationUpdateHandler(this, 4));
    }

    /**
     * Null-safe helper: skipping the collapsed state and setting state 3 (expanded) makes the
     * sheet open fully and dismiss without stopping half way.
     */
    public static void expandSheet(BottomSheetDialog dialog) {
        if (dialog == null) return;
        BottomSheetBehavior behavior = dialog.getBehavior();
        behavior.setSkipCollapsed(true);
        behavior.setState(3);
    }

    /**
     * Records the selection even when the agent has no position or the map is missing; the camera
     * moves only when both coordinates are present and the map exists, zooming to level 15.
     */
    public final void focusAgent(LocationLiveAgentResponse agent) {
        this.selectedAgentId = agent.getAgentId();
        Double latitude = agent.getLatitude();
        if (latitude != null) {
            Double longitude = agent.getLongitude();
            if (longitude != null) {
                GoogleMap googleMap = this.map;
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15.0f));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Centers on an event's position at zoom 16, one level closer than focusAgent; an event
     * without both coordinates, or a missing map, leaves the camera where it is.
     */
    public final void focusEvent(LocationEventResponse event) {
        Double latitude = event.getLatitude();
        if (latitude != null) {
            Double longitude = event.getLongitude();
            if (longitude != null) {
                GoogleMap googleMap = this.map;
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.0f));
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns the agent whose id matches selectedAgentId; if nothing is selected or that id is no
     * longer in agents, it returns the first agent, and null only when agents is empty. Example:
     * selected id 42 missing from the list gives agents.get(0).
     */
    public final LocationLiveAgentResponse findSelectedAgent() {
        if (this.selectedAgentId > 0) {
            List<LocationLiveAgentResponse> list = this.agents;
            Object found = null;
            for (Object candidate : list) {
                if (((LocationLiveAgentResponse) candidate).getAgentId() == this.selectedAgentId) {
                    found = candidate;
                    break;
                }
            }
            LocationLiveAgentResponse liveAgentResponse = (LocationLiveAgentResponse) found;
            if (liveAgentResponse != null) return liveAgentResponse;
        }
        return (LocationLiveAgentResponse) CollectionsKt.firstOrNull(this.agents);
    }

    /**
     * Builds the list shown in the history sheet: the trail points are turned into event objects,
     * appended after events, and the combined list is filtered by filterType. A new list is
     * returned on every call, so callers may hand it to an adapter.
     */
    public final ArrayList buildFilteredEvents() {
        // asReversed gives a reversed view without copying, so the first synthetic event comes
        // from the last trail point.
        List<LocationTrailPointResponse> reversedTrail = CollectionsKt.asReversed(this.trailPoints);
        ArrayList<LocationEventResponse> trailEvents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(reversedTrail, 10));
        int index = 0;
        // Trail points become synthetic "gps" events, newest first, with negative ids
        Iterator<LocationTrailPointResponse> trailIterator = reversedTrail.iterator();
        while (trailIterator.hasNext()) {
            int nextIndex = index + 1;
            // index can only turn negative after int overflow; the check mirrors Kotlin's indexed
            // iteration and throws instead of producing wrong ids.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            LocationTrailPointResponse locationTrailPointResponse = trailIterator.next();
            Number accuracy = locationTrailPointResponse.getAccuracy();
            // Accuracy is truncated to whole units before formatting, so 12.7 is passed as 12 with
            // the ± and m affixes.
            String accuracyText = accuracy != null ? Utils.concatIntString((int) accuracy.floatValue(), "±", "m") : null;
            Number battery = locationTrailPointResponse.getBattery();
            String batteryText = battery != null ? battery.intValue() + "%" : null;
            // Joins the parts that are present with " · "; with accuracy absent and battery 85 the
            // details are just "85%", and with both absent they are the empty string.
            String details = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{accuracyText, batteryText}), " · ", "", "", -1, "...", null);
            // Ids run -1, -2, -3 … in reversed trail order, so each synthetic event gets its own
            // id; the event type is always "gps".
            LocationEventResponse event = new LocationEventResponse(-1 - index, "gps", locationTrailPointResponse.getLat(), locationTrailPointResponse.getLng(), null, null, null, null, details, null, null, locationTrailPointResponse.getAt());
            trailEvents.add(event);
            index = nextIndex;
        }
        // Real events come first and trail events follow; filtering below keeps this order.
        Iterable<LocationEventResponse> iterable = CollectionsKt.plus(this.events, trailEvents);
        String str = this.filterType;
        ArrayList arrayList = new ArrayList();
        for (LocationEventResponse event2 : iterable) {
            String str2 = event2.getEventType();
            // A missing type is treated as the empty string, which passes the "all" filter and
            // matches none of the named filters.
            if (str2 == null) {
                str2 = "";
            }
            String eventType = HashUtils.lowerCase(Locale.US, "US", str2, Locale.US, "toLowerCase(...)");
            boolean matches = true;
            // Each chip key selects a matching rule on the lowercased event type; the rules use
            // substring tests, so one event can match more than one chip.
            switch (str) {
                case "all":
                    // "all" drops only events whose type is exactly "gps", so the synthetic trail
                    // events are hidden here while a type such as "gps_fix" still shows.
                    matches = !eventType.equals("gps");
                    break;
                case "gps":
                    // The GPS view also takes heartbeat and ping events, and any type that
                    // contains "gps".
                    matches = StringsKt.contains(eventType, "gps", false) || eventType.equals("heartbeat") || eventType.equals("ping");
                    break;
                case "call":
                    matches = eventType.equals("call");
                    break;
                case "login":
                    matches = StringsKt.contains(eventType, "login", false) || StringsKt.contains(eventType, "logout", false);
                    break;
                case "check_in":
                    matches = StringsKt.contains(eventType, "check", false) || StringsKt.contains(eventType, "punch", false);
                    break;
                case "geofence":
                    matches = StringsKt.contains(eventType, "geofence", false) || StringsKt.contains(eventType, "fence", false);
                    break;
                default:
                    // Any other filter value needs an exact match, so an unknown key only shows
                    // events of that exact type.
                    matches = eventType.equals(str);
                    break;
            }
            if (matches)
                arrayList.add(event2);
        }
        return arrayList;
    }

    /**
     * The first call creates the view model through viewModelLazy; later calls return the same
     * instance.
     */
    public final LocationViewModel getViewModel() {
        return (LocationViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Opens an event's recording URL in whatever app handles a VIEW intent for it. A null or blank
     * URL does nothing, and a launch failure, such as no app that can open the link, is ignored
     * with no message to the user.
     */
    public final void openRecording(LocationEventResponse event) {
        String url;
        String recordingUrl = event.getRecordingUrl();
        if (recordingUrl != null) {
            url = StringsKt.trim(recordingUrl).toString();
        } else {
            url = null;
        }
        if (url == null) {
            url = "";
        }
        if (StringsKt.isBlank(url))
            return;
        // Uri.parse does not check the URL; a malformed value reaches startActivity and any
        // exception there is caught below.
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception unused) {
        }
    }

    /**
     * Marks the chip whose key equals filterType as selected and all others as unselected; it must
     * run after every change to filterType, because the chips do not track it on their own.
     */
    public final void updateChipStyles() {
        List<Pair> list = this.chipPairs;
        if (list != null) {
            for (Pair pair : list) {
                TextView textView = (TextView) pair.getFirst();
                String str = (String) pair.getSecond();
                boolean selected = Intrinsics.areEqual(str, this.filterType);
                textView.setBackgroundResource(selected ? R.drawable.loc_chip_on : R.drawable.loc_esc_chip);
                // -1 is Color.WHITE for the selected chip; unselected chips use a fixed parsed
                // color.
                textView.setTextColor(selected ? -1 : Color.parseColor("#475569"));
            }
        }
    }

    /**
     * Opens a date picker for either the from or the to field, starting on that field's current
     * date. A value that fails to parse leaves the calendar at today. HistoryDateListener receives
     * the side flag and the activity to handle the picked date.
     */
    public final void showDatePicker(boolean isFrom) {
        Calendar calendar = Calendar.getInstance();
        try {
            String str = isFrom ? this.fromDate : this.toDate;
            SimpleDateFormat simpleDateFormat = dateFormat;
            // The shared formatter parses fromDate or toDate, which must be in yyyy-MM-dd form for
            // the picker to start on that date.
            Date parse = simpleDateFormat.parse(str);
            if (parse != null)
                calendar.setTime(parse);
        } catch (Exception unused) {
        }

        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the month is zero-based in
        // both Calendar and DatePickerDialog, so it passes through unchanged.
        new DatePickerDialog(this, new HistoryDateListener(isFrom, this), calendar.get(1), calendar.get(2), calendar.get(5)).show();
    }

    /**
     * Draws routePoints as a single polyline; it adds a new line on each call, so it relies on
     * renderAgentMarkers clearing the map first.
     */
    public final void drawRoutePolyline() {
        GoogleMap googleMap = this.map;
        if (googleMap == null)
            return;
        Object obj = this.routePoints;
        // A polyline needs at least two points, so zero or one point draws nothing.
        if (((List) obj).size() < 2)
            return;
        // The line is 8 px wide in a fixed parsed color, and every point in routePoints is
        // included in order.
        googleMap.addPolyline(new PolylineOptions().addAll((Iterable) obj).width(8.0f).color(Color.parseColor("#7C3AED")));
    }

    /**
     * Refreshes the history list and its stats line from buildFilteredEvents. Does nothing before
     * the sheet exists. Example: 5 filtered events of which 2 have type "call" give "5 events · 2
     * calls" followed by the formatted distance, if one is known.
     */
    public final void updateHistoryHeader() {
        if (this.historySheetBinding == null) return;
        ArrayList events = buildFilteredEvents();
        Iterable iterable = events;
        int calls = 0;
        if (!events.isEmpty()) {
            Iterator it = iterable.iterator();
            int calls2 = 0;
            while (it.hasNext()) {
                // Counts events whose type is exactly "call"; the overflow check only fires past
                // Integer.MAX_VALUE.
                if (Intrinsics.areEqual(((LocationEventResponse) it.next()).getEventType(), "call") && ++calls2 < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }

            calls = calls2;
        }

        ActivityAdapter historyAdapter = this.historyAdapter;
        // tertiary is cleared so the history list has no focused row, unlike the calls list, which
        // receives a focus id.
        historyAdapter.secondary = events;
        historyAdapter.tertiary = null;
        historyAdapter.notifyDataSetChanged();
        // An empty result shows the no-events string instead of counts; the adapter has already
        // been cleared above.
        if (events.isEmpty()) {
            ((TextView) this.historySheetBinding.recyclerViewSecondary).setText(getString(R.string.location_no_events));
            return;
        }
        // The distance is truncated to an int before formatting; when it is null or formatting
        // returns null, nothing is appended.
        Double distance = this.totalDistance;
        String str_new = "";
        if (distance != null) {
            String str_old = Utils.concatIntString((int) distance.doubleValue(), " · ", " m");
            if (str_old != null)
                str_new = str_old;
        }
        ((TextView) this.historySheetBinding.recyclerViewSecondary).setText(events.size() + " events · " + calls + " calls" + str_new);
    }

    /**
     * Redraws the map from scratch: one marker per agent that has both coordinates, then the
     * route, then a one-time camera fit. Agents without a position are skipped silently. Nothing
     * happens until the map exists and mapReady is set.
     */
    public final void renderAgentMarkers(List<LocationLiveAgentResponse> agents) {
        GoogleMap googleMap = this.map;
        if (googleMap != null && mapReady) {
            // clear also removes the previous route polyline, which is why drawRoutePolyline is
            // called again below.
            googleMap.clear();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boolean hasMarkers = false;
            for (LocationLiveAgentResponse locationLiveAgentResponse : agents) {
                Double latitude = locationLiveAgentResponse.getLatitude();
                if (latitude != null) {
                    Double longitude = locationLiveAgentResponse.getLongitude();
                    if (longitude != null) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
                        String name = locationLiveAgentResponse.getName();
                        if (name == null) {
                            name = "Agent";
                        }
                        // A missing name falls back to "Agent"; the snippet shows "On call" ahead
                        // of any status text, and an empty string when there is no status.
                        MarkerOptions titledOptions = markerOptions.title(name);
                        String status = "";
                        if (locationLiveAgentResponse.getOnCall()) {
                            status = "On call";
                        } else {
                            String status2 = locationLiveAgentResponse.getStatus();
                            if (status2 != null) {
                                status = status2;
                            }
                        }

                        MarkerOptions snippetOptions = titledOptions.snippet(status);
                        Marker marker = googleMap.addMarker(snippetOptions);
                        if (marker != null) {
                            // Attaches the agent object to its marker, so the marker carries the
                            // full agent record and not only its title and snippet.
                            marker.setTag(locationLiveAgentResponse);
                        }

                        boundsBuilder.include(latLng);
                        hasMarkers = true;
                    }
                }
            }

            drawRoutePolyline();

            // Auto-fit happens only once, only with no agent selected, and only when at least one
            // marker was placed, because LatLngBounds.Builder.build throws on an empty builder.
            if (hasMarkers && this.selectedAgentId == 0 && !this.cameraFitted) {
                // Set before the attempt, so a failed fit is not retried on the next refresh
                // either.
                this.cameraFitted = true;
                try {
                    // Fits all markers with 80 px padding; newLatLngBounds can throw before the
                    // map view has been laid out, which is the case the catch covers.
                    CameraUpdate animateCamera = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 80);
                    googleMap.animateCamera(animateCamera);
                } catch (Exception unused) {
                    // Fallback jumps without animation to the center of the bounds at zoom 12.
                    CameraUpdate fallback = CameraUpdateFactory.newLatLngZoom(boundsBuilder.build().getCenter(), 12.0f);
                    googleMap.moveCamera(fallback);
                }
            }
        }
    }

    /**
     * Fills and opens the calls sheet, passing focusId to the adapter as tertiary. Call events
     * come from the current filter, or from all events when the filter leaves none. Must run after
     * onCreate, since it reads callsSheetBinding without a null check.
     */
    public final void showCallsSheet(Long focusId) {
        ArrayList filteredEvents = buildFilteredEvents();
        ArrayList callEvents = new ArrayList();
        for (Object next : filteredEvents) {
            if (Intrinsics.areEqual(((LocationEventResponse) next).getEventType(), "call"))
                callEvents.add(next);
        }

        // For example, with filter "gps" no calls survive filtering, so the raw events list is
        // scanned for type "call" instead.
        if (callEvents.isEmpty()) {
            Iterable<LocationEventResponse> iterable = this.events;
            callEvents = new ArrayList();
            for (Object next2 : iterable) {
                if (Intrinsics.areEqual(((LocationEventResponse) next2).getEventType(), "call"))
                    callEvents.add(next2);
            }

        }

        LocationLiveAgentResponse selectedAgent = findSelectedAgent();
        TextView textView = (TextView) this.callsSheetBinding.tvCallsSub;
        String name = "";
        // The selected agent's name, or the empty string when there is no agent or no name.
        String str = (selectedAgent == null || (str = selectedAgent.getName()) == null) ? name : str;

        // Example: name "Agent" and 3 calls give "Agent · 3 calls"; 1 call gives "Agent · 1 call".
        // With an empty name the text starts with " · ", which the trim below strips.
        String subtitle = str + " · " + callEvents.size() + " call" + (callEvents.size() != 1 ? "s" : name);
        char[] chars = {' ', '·'};
        int startIndex = 0;

        int endIndex = subtitle.length() - 1;

        // Strip spaces and middle dots from both ends of the subtitle
        boolean arrayContains = false;
        // Scans forward while the start character is a space or middle dot, then switches to the
        // end and walks back the same way; the loop stops at the first character that is neither.
        while (startIndex <= endIndex) {
            char charAt = arrayContains ? subtitle.charAt(endIndex) : subtitle.charAt(startIndex);

            boolean destruct = false;
            for (char ch : chars) {
                if (charAt == ch) {
                    destruct = true;
                    break;
                }
            }

            if (arrayContains) {
                if (!destruct) break;
                endIndex--;

            } else if (destruct) {
                startIndex++;

            } else {
                arrayContains = true;
            }
        }

        // " · 2 calls" becomes "2 calls"; an all-trim string gives endIndex below startIndex and
        // an empty result.
        String trimmed = subtitle.subSequence(startIndex, endIndex + 1).toString();

        textView.setText(trimmed);
        // With no calls at all, the computed subtitle is replaced by the no-calls string.
        if (callEvents.isEmpty()) {
            ((TextView) this.callsSheetBinding.tvCallsSub).setText(getString(R.string.location_no_calls));
        }

        ActivityAdapter callsAdapter = this.callsAdapter;
        callsAdapter.secondary = callEvents;
        // The focus id goes to the adapter together with the list, and notifyDataSetChanged
        // redraws every row with both.
        callsAdapter.tertiary = focusId;
        callsAdapter.notifyDataSetChanged();
        BottomSheetDialog bottomSheetDialog = this.callsDialog;
        if (bottomSheetDialog != null)
            bottomSheetDialog.show();

        // Forces the expanded state again on every show, in case the user left the sheet in
        // another state last time.
        expandSheet(this.callsDialog);
    }

    /**
     * Back closes the calls sheet first, then the history sheet, and only leaves the screen when
     * neither sheet is showing.
     */
    @Override
    public final void onBackPressed() {
        BottomSheetDialog callsSheet = this.callsDialog;
        if (callsSheet != null && callsSheet.isShowing()) {
            if (this.callsDialog != null) {
                this.callsDialog.dismiss();
                return;
            }
            return;
        }

        BottomSheetDialog historySheet = this.historyDialog;
        if (historySheet != null && historySheet.isShowing()) {
            if (this.historyDialog != null) {
                this.historyDialog.dismiss();
                return;
            }
            return;
        }

        super.onBackPressed();
    }

    /**
     * Sets up the screen in a fixed order: access check, optional Maps key, activity views,
     * history sheet, calls sheet, map, then view-model observers and the first live load. Any
     * required view missing from a layout throws NullPointerException naming that view's resource
     * id.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean keyListenerEnabled;
        super.onCreate(savedInstanceState);

        // appPreferences must already be set here; it is read without a null check.
        AppPreferences preferences = this.appPreferences;
        String disablePinKey = "location";
        // Access is allowed when the "location" feature flag is on; otherwise a stored boolean
        // preference decides. When neither allows it, the user sees a short toast and the activity
        // finishes before any view is built.
        if (!preferences.isFeatureEnabled(disablePinKey)) {
            keyListenerEnabled = (Boolean) preferences.read(new PrefValueReader(preferences, 2));
        } else {
            keyListenerEnabled = true;
        }

        if (!keyListenerEnabled) {
            Toast.makeText(this, R.string.location_not_available, 0).show();
            finish();
            return;
        }

        // The raw stored key string is kept in str because the map decision further down tests it,
        // not the trimmed apiKey.
        String str = (String) preferences.read(new PrefValueReader(preferences, 8));
        String apiKey = "";
        if (str != null) {
            apiKey = StringsKt.trim(str).toString();
        }

        // Put the stored Maps key into the application meta-data before the map is created
        if (apiKey.length() != 0) {
            try {
                // Flag 128 is GET_META_DATA; without it ApplicationInfo.metaData is null and the
                // put is skipped.
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 128);
                Bundle metaData = applicationInfo.metaData;
                if (metaData != null) {
                    metaData.putString("com.google.android.geo.API_KEY", apiKey);
                }

            } catch (Exception ex) {
            }
        }

        View inflate = getLayoutInflater().inflate(R.layout.activity_location, null, false);
        // Before each lookup, missingViewId is set to the id about to be fetched, so when a lookup
        // returns null the throw at the end names exactly that view.
        int missingViewId = R.id.mapView;
        MapView mapView = (MapView) ViewBindings.findChildViewById(inflate, R.id.mapView);
        if (mapView != null) {
            missingViewId = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progressBar);
            if (progressBar != null) {
                missingViewId = R.id.recyclerAgents;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recyclerAgents);
                if (recyclerView != null) {
                    missingViewId = R.id.recyclerEvents;
                    RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recyclerEvents);
                    if (recyclerView2 != null) {
                        missingViewId = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                        if (toolbar != null) {
                            missingViewId = R.id.tvMapsUnavailable;
                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvMapsUnavailable);
                            if (textView != null) {
                                // All six views must be found before the binding is built; only
                                // then does the layout become the content view and the toolbar the
                                // action bar.
                                this.binding = new ActivityLocationBinding((CoordinatorLayout) inflate, mapView, progressBar, recyclerView, recyclerView2, toolbar, textView);
                                setContentView((CoordinatorLayout) inflate);
                                setSupportActionBar((Toolbar) this.binding.toolbar);
                                ActionBar actionBar = getSupportActionBar();
                                if (actionBar != null) {
                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                }

                                ActionBar titleBar = getSupportActionBar();
                                if (titleBar != null) {
                                    titleBar.setTitle(getString(R.string.location_title));
                                }

                                // The agent list gets the agent adapter, while this layout's
                                // events list is hidden because events are shown in the history
                                // sheet.
                                AppLogger.setupList((RecyclerView) this.binding.recyclerAgents);
                                ((RecyclerView) this.binding.recyclerAgents).setAdapter(this.agentAdapter);
                                ((RecyclerView) this.binding.recyclerEvents).setVisibility(View.GONE);
                                // History sheet layout, inflated without a parent;
                                // missingSheetViewId tracks the pending lookup the same way as
                                // missingViewId.
                                View inflate2 = getLayoutInflater().inflate(R.layout.bottom_sheet_location_history, null, false);
                                int missingSheetViewId = R.id.btnEsc;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.btnEsc);
                                if (textView2 != null) {
                                    missingSheetViewId = R.id.chipAll;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.chipAll);
                                    if (textView3 != null) {
                                        missingSheetViewId = R.id.chipCall;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.chipCall);
                                        if (textView4 != null) {
                                            missingSheetViewId = R.id.chipCheckin;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.chipCheckin);
                                            if (textView5 != null) {
                                                missingSheetViewId = R.id.chipGeofence;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.chipGeofence);
                                                if (textView6 != null) {
                                                    missingSheetViewId = R.id.chipGps;
                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.chipGps);
                                                    if (textView7 != null) {
                                                        missingSheetViewId = R.id.chipLogin;
                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.chipLogin);
                                                        if (textView8 != null) {
                                                            missingSheetViewId = R.id.chipRow;
                                                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate2, R.id.chipRow);
                                                            if (linearLayout != null) {
                                                                missingSheetViewId = R.id.recyclerEvents;
                                                                RecyclerView recyclerView3 = (RecyclerView) ViewBindings.findChildViewById(inflate2, R.id.recyclerEvents);
                                                                if (recyclerView3 != null) {
                                                                    missingSheetViewId = R.id.tvAgent;
                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tvAgent);
                                                                    if (textView9 != null) {
                                                                        missingSheetViewId = R.id.tvFrom;
                                                                        TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tvFrom);
                                                                        if (textView10 != null) {
                                                                            missingSheetViewId = R.id.tvStats;
                                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tvStats);
                                                                            if (textView11 != null) {
                                                                                missingSheetViewId = R.id.tvTo;
                                                                                TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tvTo);
                                                                                if (textView12 != null) {
                                                                                    this.historySheetBinding = new ToolbarListBinding((LinearLayout) inflate2, textView2, textView3, textView4, textView5, textView6, textView7, textView8, recyclerView3, textView9, textView10, textView11, textView12);

                                                                                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                                                                                    bottomSheetDialog.setContentView((LinearLayout) this.historySheetBinding.container);
                                                                                    // Same setup as expandSheet: skip collapsed and
                                                                                    // start expanded (state 3).
                                                                                    BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
                                                                                    behavior.setSkipCollapsed(true);
                                                                                    behavior.setState(3);
                                                                                    this.historyDialog = bottomSheetDialog;

                                                                                    AppLogger.setupList(this.historySheetBinding.recyclerView);
                                                                                    this.historySheetBinding.recyclerView.setAdapter(this.historyAdapter);
                                                                                    // Hooks the close button and the from and to fields
                                                                                    // to their actions; the fields first show the
                                                                                    // default dates from the constructor.
                                                                                    this.historySheetBinding.primaryText.setOnClickListener(new ActionClickListener(this, 3));
                                                                                    ((TextView) this.historySheetBinding.progressView).setText(this.fromDate);
                                                                                    ((TextView) this.historySheetBinding.toolbar).setText(this.toDate);
                                                                                    ((TextView) this.historySheetBinding.progressView).setOnClickListener(new ActionClickListener(this, 0));
                                                                                    ((TextView) this.historySheetBinding.toolbar).setOnClickListener(new ActionClickListener(this, 1));

                                                                                    ToolbarListBinding toolbarListBinding = this.historySheetBinding;

                                                                                    // Chip keys must match the switch cases in
                                                                                    // buildFilteredEvents; a key with no case there
                                                                                    // falls back to exact type matching.
                                                                                    Pair[] pairArr = new Pair[]{new Pair(toolbarListBinding.secondaryText, "all"), new Pair(toolbarListBinding.tertiaryText, "call"), new Pair(toolbarListBinding.thirdButton, "login"), new Pair(toolbarListBinding.quaternaryText, "check_in"), new Pair((TextView) toolbarListBinding.firstButton, "geofence"), new Pair((TextView) toolbarListBinding.secondButton, "gps")};
                                                                                    this.chipPairs = CollectionsKt.listOf(pairArr);

                                                                                    // Each chip's listener is given the activity and
                                                                                    // that chip's own filter key.
                                                                                    for (Pair pair : this.chipPairs) {
                                                                                        ((TextView) pair.getFirst()).setOnClickListener(new DispatchClickListener(26, this, (String) pair.getSecond()));
                                                                                    }

                                                                                    // Styles the chips once up front, so the default
                                                                                    // "all" chip appears selected before any tap.
                                                                                    updateChipStyles();

                                                                                    // Calls sheet layout; missingSheetViewId is reused,
                                                                                    // so an error here names the missing calls-sheet
                                                                                    // view.
                                                                                    View inflate3 = getLayoutInflater().inflate(R.layout.bottom_sheet_location_calls, null, false);
                                                                                    missingSheetViewId = R.id.btnEsc;
                                                                                    TextView textView13 = (TextView) ViewBindings.findChildViewById(inflate3, R.id.btnEsc);
                                                                                    if (textView13 != null) {
                                                                                        missingSheetViewId = R.id.recyclerCalls;
                                                                                        RecyclerView recyclerView4 = (RecyclerView) ViewBindings.findChildViewById(inflate3, R.id.recyclerCalls);
                                                                                        if (recyclerView4 != null) {
                                                                                            missingSheetViewId = R.id.tvCallsSub;
                                                                                            TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate3, R.id.tvCallsSub);
                                                                                            if (textView14 != null) {
                                                                                                this.callsSheetBinding = new ItemLocationAgentBinding((LinearLayout) inflate3, textView13, recyclerView4, textView14);

                                                                                                BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(this);
                                                                                                bottomSheetDialog2.setContentView(this.callsSheetBinding.getRoot());
                                                                                                BottomSheetBehavior behavior2 = bottomSheetDialog2.getBehavior();
                                                                                                behavior2.setSkipCollapsed(true);
                                                                                                behavior2.setState(3);
                                                                                                this.callsDialog = bottomSheetDialog2;

                                                                                                AppLogger.setupList((RecyclerView) this.callsSheetBinding.recyclerCalls);
                                                                                                ((RecyclerView) this.callsSheetBinding.recyclerCalls).setAdapter(this.callsAdapter);
                                                                                                ((TextView) this.callsSheetBinding.btnEsc).setOnClickListener(new ActionClickListener(this, 2));
                                                                                                // The map view is initialised only when a key string
                                                                                                // is stored; otherwise it is hidden and the
                                                                                                // maps-unavailable text shown. That visibility is
                                                                                                // what every later lifecycle forward checks, so
                                                                                                // MapView callbacks run only after its onCreate.
                                                                                                if (str != null && !StringsKt.isBlank(str)) {
                                                                                                    ((MapView) this.binding.mapView).onCreate(savedInstanceState);
                                                                                                    ((MapView) this.binding.mapView).getMapAsync(new MapReadyListener(this));
                                                                                                } else {
                                                                                                    ((MapView) this.binding.mapView).setVisibility(View.GONE);
                                                                                                    ((TextView) this.binding.tvMapsUnavailable).setVisibility(View.VISIBLE);
                                                                                                }

                                                                                                // Observers are tied to this activity's lifecycle,
                                                                                                // so they stop delivering updates once it is
                                                                                                // destroyed.
                                                                                                LiveData live = getViewModel().getLive();
                                                                                                live.observe(this, new LifecycleCallbackAdapter(new LocationUpdateHandler(this, 5), 20));
                                                                                                LiveData trail = getViewModel().getTrail();
                                                                                                trail.observe(this, new LifecycleCallbackAdapter(new LocationUpdateHandler(this, 6), 20));
                                                                                                LiveData eventsData = getViewModel().getEvents();
                                                                                                eventsData.observe(this, new LifecycleCallbackAdapter(new LocationUpdateHandler(this, 7), 20));
                                                                                                // Only the live agent list is requested here;
                                                                                                // history is loaded when the user opens it from the
                                                                                                // menu.
                                                                                                getViewModel().loadLive();
                                                                                                return;
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                    // Reached only when one of the calls sheet views is
                                                                                    // missing.
                                                                                    throw new NullPointerException("Missing required view with ID: ".concat(inflate3.getResources().getResourceName(missingSheetViewId)));
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Reached only when one of the history sheet views is missing.
                                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(missingSheetViewId)));
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the activity layout views is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingViewId)));
    }

    /**
     * Adds the menu that holds the history action handled in onOptionsItemSelected.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location, menu);
        return true;
    }

    /**
     * Cancels the pending refresh so it cannot run on a destroyed activity, then ends the map
     * view's life when it was initialised.
     */
    @Override
    public final void onDestroy() {
        this.mainHandler.removeCallbacks(this.refreshRunnable);

        ActivityLocationBinding activityBinding = this.binding;
        if (activityBinding != null) {
            if (((MapView) activityBinding.mapView).getVisibility() == View.VISIBLE) {
                ((MapView) this.binding.mapView).onDestroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Passes low-memory events to the map view, but only when it is visible, which means it was
     * initialised.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        ActivityLocationBinding activityBinding = this.binding;
        if (activityBinding == null)
            return;
        if (((MapView) activityBinding.mapView).getVisibility() == View.VISIBLE) {
            ((MapView) this.binding.mapView).onLowMemory();
            return;
        }
    }

    /**
     * The history action needs an agent: it uses the selected one, or the first one in the list
     * when none is selected, and makes that choice explicit. It resets the filter to "all", fills
     * the sheet header, opens the sheet and requests history for whole days, with " 00:00:00"
     * added to fromDate and " 23:59:59" added to toDate.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int historyItemId = R.id.action_location_history;
        int itemId = item.getItemId();
        if (itemId == historyItemId) {
            LocationLiveAgentResponse findSelectedAgent = findSelectedAgent();
            // With no agents at all, it shows a short toast and consumes the tap without opening
            // the sheet.
            if (findSelectedAgent == null) {
                Toast.makeText(this, R.string.location_pick_agent, 0).show();
                return true;
            }
            // Storing the id pins the selection, so later calls to findSelectedAgent keep
            // returning this agent even after the list reorders.
            this.selectedAgentId = findSelectedAgent.getAgentId();
            this.filterType = "all";
            // The filter is set to "all" before the chip styles are refreshed, so the "all" chip
            // shows as selected.
            updateChipStyles();
            this.historyLoaded = false;
            TextView textView = (TextView) this.historySheetBinding.emptyView;
            String name = findSelectedAgent.getName();
            if (name == null)
                name = "Agent";

            textView.setText(name);
            ((TextView) this.historySheetBinding.progressView).setText(this.fromDate);
            ((TextView) this.historySheetBinding.toolbar).setText(this.toDate);
            this.historyReset = false;

            BottomSheetDialog bottomSheetDialog = this.historyDialog;
            if (bottomSheetDialog != null)
                bottomSheetDialog.show();

            expandSheet(this.historyDialog);
            // The sheet is shown before the request completes; updateHistoryHeader can fill it
            // once data arrives.
            getViewModel().loadHistory(
                    findSelectedAgent.getAgentId(),
                    this.fromDate.concat(" 00:00:00"),
                    this.toDate.concat(" 23:59:59"));
            return true;
        } else if (itemId == android.R.id.home) {
            // The home button closes the screen, matching onSupportNavigateUp.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Up navigation closes this activity rather than walking a parent stack.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Stops the periodic refresh while the screen is not in front, then pauses the map view when
     * it was initialised.
     */
    @Override
    public final void onPause() {
        this.mainHandler.removeCallbacks(this.refreshRunnable);
        ActivityLocationBinding activityBinding = this.binding;
        if (activityBinding != null) {
            if (((MapView) activityBinding.mapView).getVisibility() == View.VISIBLE) {
                ((MapView) this.binding.mapView).onPause();
            }
        }
        super.onPause();
    }

    /**
     * Resumes the map view first, then schedules the refresh task.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ActivityLocationBinding activityBinding = this.binding;
        if (activityBinding != null) {
            if (((MapView) activityBinding.mapView).getVisibility() == View.VISIBLE) {
                ((MapView) this.binding.mapView).onResume();
            }
        }
        // Restart the periodic refresh task
        this.mainHandler.removeCallbacks(this.refreshRunnable);
        // Removing any pending post before posting ensures exactly one refresh is queued, even
        // when onResume runs again.
        this.mainHandler.postDelayed(this.refreshRunnable, 15000L);
    }

    /**
     * Lets the map view save its state into the same bundle that onCreate later passes back to
     * MapView.onCreate.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityLocationBinding activityBinding = this.binding;
        if (activityBinding != null && ((MapView) activityBinding.mapView).getVisibility() == View.VISIBLE) {
            ((MapView) this.binding.mapView).onSaveInstanceState(outState);
        }
    }

}
