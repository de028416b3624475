/*
 * Implements a one-argument callback for the location screen and dispatches on kind. Kind 0
 * focuses a live agent and remembers its id. Kinds 1 to 4 act on a tapped event. Kind 5 handles
 * the agent list result, kind 6 the location trail result, and any other value the event history
 * result. Results arrive as TaggedPayload subtypes: DefaultTaggedPayload, TaggedObjectPayload
 * carrying data, or MessageWithCauseException carrying a label. Every branch writes straight into
 * fields of the activity and returns Unit.INSTANCE.
 */
package app.location;

import android.widget.ProgressBar;
import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;

import app.activities.MixedListAdapter;
import app.telephony.CallHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quadetec.mobilego.databinding.ActivityLocationBinding;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.LocationCurrentCallResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationEventResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse;
import com.quadetec.mobilego.data.remote.models.response.LocationTrailData;
import com.quadetec.mobilego.data.remote.models.response.LocationTrailPointResponse;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Callbacks of the location screen; {@code kind} selects which one this instance handles.
 */
public final class LocationUpdateHandler implements Function1 {
    /**
     * Fixed by the creator; every value above 6 falls into the default history branch.
     */
    public final int kind;
    public final LocationActivity activity;

    public LocationUpdateHandler(LocationActivity locationActivity, int i) {
        this.kind = i;
        this.activity = locationActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Shared fallback used wherever a loaded list is null, so these branches store an empty
        // list on the activity rather than null.
        List emptyList = EmptyList.INSTANCE;
        switch (this.kind) {
            case 0:
                LocationLiveAgentResponse locationLiveAgentResponse = (LocationLiveAgentResponse) obj;
                SimpleDateFormat simpleDateFormat = LocationActivity.dateFormat;
                Intrinsics.checkNotNullParameter(locationLiveAgentResponse, "agent");
                this.activity.focusAgent(locationLiveAgentResponse);
                // Stored after focusing so that the history branch can later find this agent in
                // agents by id.
                this.activity.selectedAgentId = locationLiveAgentResponse.getAgentId();
                return Unit.INSTANCE;
            case 1:
                LocationEventResponse locationEventResponse = (LocationEventResponse) obj;
                SimpleDateFormat simpleDateFormat2 = LocationActivity.dateFormat;
                Intrinsics.checkNotNullParameter(locationEventResponse, "event");
                this.activity.focusEvent(locationEventResponse);
                return Unit.INSTANCE;
            case 2:
                LocationEventResponse locationEventResponse2 = (LocationEventResponse) obj;
                SimpleDateFormat simpleDateFormat3 = LocationActivity.dateFormat;
                Intrinsics.checkNotNullParameter(locationEventResponse2, "event");
                // Opens the calls sheet with this event's id; the history branch also calls
                // showCallsSheet when it preselects a call.
                this.activity.showCallsSheet(locationEventResponse2.getId());
                return Unit.INSTANCE;
            case 3:
                LocationEventResponse locationEventResponse3 = (LocationEventResponse) obj;
                SimpleDateFormat simpleDateFormat4 = LocationActivity.dateFormat;
                Intrinsics.checkNotNullParameter(locationEventResponse3, "event");
                // Focuses the map on the event before opening its recording, whereas kind 4 opens
                // the recording without moving focus.
                this.activity.focusEvent(locationEventResponse3);
                this.activity.openRecording(locationEventResponse3);
                return Unit.INSTANCE;
            case 4:
                LocationEventResponse locationEventResponse8 = (LocationEventResponse) obj;
                SimpleDateFormat simpleDateFormat5 = LocationActivity.dateFormat;
                Intrinsics.checkNotNullParameter(locationEventResponse8, "event");
                this.activity.openRecording(locationEventResponse8);
                return Unit.INSTANCE;
            case 5:
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                if (taggedPayload instanceof DefaultTaggedPayload) {
                    // The progress bar appears only while no agents are shown yet, so a refresh of
                    // an existing list runs without it.
                    if (this.activity.agents.isEmpty()) {
                        LocationActivity locationActivity = this.activity;
                        ActivityLocationBinding binding = locationActivity.binding;
                        if (binding != null) {
                            ((ProgressBar) binding.progressBar).setVisibility(0);
                        } else {
                            // If Intrinsics.throwUninitializedPropertyAccessException returns, throw null raises a NullPointerException, so a
                            // missing binding never falls through to the update.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    LocationActivity locationActivity2 = this.activity;
                    ActivityLocationBinding binding2 = locationActivity2.binding;
                    if (binding2 != null) {
                        ((ProgressBar) binding2.progressBar).setVisibility(8);
                        // A null value is treated as an empty agent list.
                        List list = (List) ((TaggedObjectPayload) taggedPayload).value;
                        if (list == null) {
                            list = emptyList;
                        }
                        // The same list instance goes to the activity, the adapter and the marker
                        // renderer, so all three reflect one snapshot.
                        locationActivity2.agents = list;
                        MixedListAdapter agentAdapter = locationActivity2.agentAdapter;
                        // In the location mode the adapter keeps the agents in extra; items holds
                        // this handler.
                        agentAdapter.setExtra(list);
                        // The adapter's items are replaced wholesale, so notifyDataSetChanged
                        // redraws every row.
                        agentAdapter.notifyDataSetChanged();
                        locationActivity2.renderAgentMarkers(list);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    LocationActivity locationActivity3 = this.activity;
                    ActivityLocationBinding binding3 = locationActivity3.binding;
                    if (binding3 != null) {
                        ((ProgressBar) binding3.progressBar).setVisibility(8);
                        // A missing error label falls back to the location_load_failed string
                        // resource.
                        String str = ((MessageWithCauseException) taggedPayload).label;
                        if (str == null) {
                            str = locationActivity3.getString(R.string.location_load_failed);
                            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                        }
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(locationActivity3, str, 0).show();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    SimpleDateFormat simpleDateFormat6 = LocationActivity.dateFormat;
                    // Any other TaggedPayload subtype is rejected by throwing NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            case 6:
                TaggedPayload taggedPayload2 = (TaggedPayload) obj;
                SimpleDateFormat simpleDateFormat7 = LocationActivity.dateFormat;
                // Only data results change the trail; every other payload returns without touching
                // the activity.
                if (taggedPayload2 instanceof TaggedObjectPayload) {
                    LocationTrailData locationTrailData2 = (LocationTrailData) ((TaggedObjectPayload) taggedPayload2).value;
                    List<LocationTrailPointResponse> points = locationTrailData2 != null ? locationTrailData2.getPoints() : null;
                    LocationActivity locationActivity4 = this.activity;
                    // Null points become an empty list, and totalDistance stays null when the
                    // trail data itself is null.
                    locationActivity4.trailPoints = points != null ? points : emptyList;
                    locationActivity4.totalDistance = locationTrailData2 != null ? locationTrailData2.getDistanceM() : null;
                    LocationActivity locationActivity5 = this.activity;
                    Iterable iterable = locationActivity5.trailPoints;
                    ArrayList<LatLng> arrayList = new ArrayList<LatLng>();
                    // Points missing either latitude or longitude are skipped, so routePoints can
                    // be shorter than trailPoints; for example, five points with one missing lng
                    // yield four LatLngs.
                    for (LocationTrailPointResponse locationTrailPointResponse : (Iterable<LocationTrailPointResponse>) iterable) {
                        Double lat = locationTrailPointResponse.getLat();
                        LatLng latLng = null;
                        if (lat != null) {
                            Double lng = locationTrailPointResponse.getLng();
                            if (lng != null) {
                                latLng = new LatLng(lat.doubleValue(), lng.doubleValue());
                            }
                        }
                        if (latLng != null) {
                            arrayList.add(latLng);
                        }
                    }
                    // Replaced before drawRoutePolyline runs, which takes no argument.
                    locationActivity5.routePoints = arrayList;
                    this.activity.drawRoutePolyline();
                    // The camera is fitted only before history counts as loaded and only with two
                    // or more points, because a single point gives bounds with no span.
                    if (!this.activity.historyLoaded && arrayList.size() >= 2) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            builder.include((LatLng) it.next());
                        }
                        // Uses 80 px padding around the bounds. A null map skips the animation,
                        // and any exception is swallowed so that the header update below still
                        // runs.
                        try {
                            GoogleMap googleMap = this.activity.map;
                            if (googleMap != null) {
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80));
                            }
                        } catch (Exception unused) {
                        }
                    }
                    // The header is refreshed for every data result, including an empty trail.
                    this.activity.updateHistoryHeader();
                }
                return Unit.INSTANCE;
            default:
                TaggedPayload taggedPayload3 = (TaggedPayload) obj;
                SimpleDateFormat simpleDateFormat8 = LocationActivity.dateFormat;
                if (taggedPayload3 instanceof TaggedObjectPayload) {
                    // A null history becomes an empty list before it replaces events.
                    List list2 = (List) ((TaggedObjectPayload) taggedPayload3).value;
                    if (list2 == null) {
                        list2 = emptyList;
                    }
                    LocationActivity locationActivity6 = this.activity;
                    locationActivity6.events = list2;
                    // Linear search for the agent whose id matches selectedAgentId; the result is
                    // null when none matches or agents is empty.
                    Iterator it2 = locationActivity6.agents.iterator();
                    Object selectedAgent;
                    do {
                        if (!it2.hasNext()) {
                            selectedAgent = null;
                            break;
                        }
                        selectedAgent = it2.next();
                    } while (((LocationLiveAgentResponse) selectedAgent).getAgentId() != locationActivity6.selectedAgentId);
                    LocationLiveAgentResponse locationLiveAgentResponse2 = (LocationLiveAgentResponse) selectedAgent;
                    // Prepend the ongoing call unless a call with the same non-blank phone is already listed
                    addLiveCall:
                    if (locationLiveAgentResponse2 != null && locationLiveAgentResponse2.getOnCall()) {
                        LocationCurrentCallResponse currentCall = locationLiveAgentResponse2.getCurrentCall();
                        // The position comes from the agent, while the name and start time prefer
                        // the current call and fall back to the agent's name and recordedAt.
                        Double latitude = locationLiveAgentResponse2.getLatitude();
                        Double longitude = locationLiveAgentResponse2.getLongitude();
                        String agentName = currentCall != null ? currentCall.getAgentName() : null;
                        if (agentName == null) {
                            agentName = locationLiveAgentResponse2.getName();
                        }
                        String phone = currentCall != null ? currentCall.getPhone() : null;
                        Integer duration = currentCall != null ? currentCall.getDuration() : null;
                        String recordingUrl = currentCall != null ? currentCall.getRecordingUrl() : null;
                        String startedAt = currentCall != null ? currentCall.getStartedAt() : null;
                        if (startedAt == null) {
                            startedAt = locationLiveAgentResponse2.getRecordedAt();
                        }
                        // The synthetic live call has id -99, the same id the preselect step below
                        // uses for an agent on a call.
                        LocationEventResponse locationEventResponse4 = new LocationEventResponse(-99L, "call", latitude, longitude, agentName, phone, duration, recordingUrl, "live", null, null, startedAt);
                        List list3 = locationActivity6.events;
                        if (list3 == null || !list3.isEmpty()) {
                            // A listed call with the same phone blocks the insert only when that
                            // phone is non-blank; a match on a null or blank phone still lets the
                            // live call be added.
                            for (Object item : list3) {
                                LocationEventResponse locationEventResponse5 = (LocationEventResponse) item;
                                if (Intrinsics.areEqual(locationEventResponse5.getEventType(), "call") && Intrinsics.areEqual(locationEventResponse5.getPhone(), locationEventResponse4.getPhone())) {
                                    String existingPhone = locationEventResponse4.getPhone();
                                    if (existingPhone != null && !StringsKt.isBlank(existingPhone)) {
                                        break addLiveCall;
                                    }
                                }
                            }
                        }
                        // The result replaces events, so the header and the preselect step below
                        // see the list that includes the live call.
                        locationActivity6.events = CollectionsKt.plus(CollectionsKt.listOf(locationEventResponse4), locationActivity6.events);
                    }
                    // The header is refreshed once events is final, whether or not a live call was
                    // added.
                    this.activity.updateHistoryHeader();
                    // The flag is cleared here, so only the first data result after it is set
                    // opens the calls sheet automatically.
                    if (this.activity.historyReset) {
                        this.activity.historyReset = false;
                        Long callId = null;
                        // An agent on a call selects id -99 regardless of pendingFilter.
                        if (locationLiveAgentResponse2 != null && locationLiveAgentResponse2.getOnCall()) {
                            callId = -99L;
                        } else {
                            String str2 = this.activity.pendingFilter;
                            SimpleDateFormat simpleDateFormat9 = LocationActivity.dateFormat;
                            // When the filter yields no timestamp (parseTimestampMillis returns
                            // null), the first call in list order is chosen instead.
                            Long parseTimestampMillis = CallHelper.parseTimestampMillis(str2);
                            if (parseTimestampMillis == null) {
                                Iterator it4 = this.activity.events.iterator();
                                Object firstCall;
                                do {
                                    if (!it4.hasNext()) {
                                        firstCall = null;
                                        break;
                                    }
                                    firstCall = it4.next();
                                } while (!Intrinsics.areEqual(((LocationEventResponse) firstCall).getEventType(), "call"));
                                LocationEventResponse locationEventResponse6 = (LocationEventResponse) firstCall;
                                if (locationEventResponse6 != null) {
                                    callId = locationEventResponse6.getId();
                                }
                            } else {
                                long longValue = parseTimestampMillis.longValue();
                                // Starting at Long.MAX_VALUE lets the first parsable call win, and
                                // the strict < keeps the earlier of two equally distant calls. For
                                // example, a target of 10:00 with calls at 09:50 and 10:05 picks
                                // 10:05 (5 minutes against 10).
                                long j = Long.MAX_VALUE;
                                // Pick the call recorded closest to the requested time
                                for (Object item2 : this.activity.events) {
                                    LocationEventResponse locationEventResponse7 = (LocationEventResponse) item2;
                                    if (Intrinsics.areEqual(locationEventResponse7.getEventType(), "call")) {
                                        // Calls whose recordedAt does not parse are skipped; if
                                        // none parse, callId stays null.
                                        Long parseTimestampMillis2 = CallHelper.parseTimestampMillis(locationEventResponse7.getRecordedAt());
                                        if (parseTimestampMillis2 != null) {
                                            long longValue2 = parseTimestampMillis2.longValue();
                                            long abs = Math.abs(longValue2 - longValue);
                                            if (abs < j) {
                                                callId = locationEventResponse7.getId();
                                                j = abs;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Called even when callId is null because no call was found.
                        this.activity.showCallsSheet(callId);
                    }
                } else if (taggedPayload3 instanceof MessageWithCauseException) {
                    // An error also clears historyReset, so a later successful load will not open
                    // the sheet automatically.
                    this.activity.historyReset = false;
                    String str3 = ((MessageWithCauseException) taggedPayload3).label;
                    if (str3 == null) {
                        str3 = this.activity.getString(R.string.location_load_failed);
                        Intrinsics.checkNotNullExpressionValue(str3, "getString(...)");
                    }
                    Toast.makeText(this.activity, str3, 0).show();
                } else {
                    // DefaultTaggedPayload is accepted without any action; any other subtype
                    // throws NoWhenBranchMatchedException.
                    if (!(taggedPayload3 instanceof DefaultTaggedPayload)) {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
