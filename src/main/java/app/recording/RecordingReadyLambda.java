/*
 * Suspending lambda with two jobs chosen by mode. Both are started through invoke, which builds a
 * fresh copy via create and runs invokeSuspend once. Mode 0 works on a CallQueueService and a
 * PendingCall: it builds a title, takes the lead name or falls back to
 * ConfigStore.resolveCallerName, and shows the pending-call notification. Mode 1 works on a
 * ContactCallHistoryActivity and its call logs: it rebuilds the map of playable recordings,
 * updates the history adapter and re-renders the list.
 */
package app.recording;

import android.content.ContextWrapper;
import android.util.Log;

import app.calllog2.RecordingPlayInfo;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.PendingCall;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.service.CallQueueService;
import com.quadetec.mobilego.util.CallerIdHelper;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.ConfigStore;
import com.quadetec.mobilego.util.PhoneUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class RecordingReadyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the pending-call notification path, and any other value selects the
     * contact-history path; create turns any non-zero mode into 1.
     */
    public final int mode;
    public final ContextWrapper applicationContext;

    /**
     * In mode 0 this is passed straight to the notification. In mode 1 it chooses a targeted
     * adapter update by changed mobile ids instead of a full refresh.
     */
    public final boolean onlyAddedMobileIds;
    /**
     * A PendingCall in mode 0 and a List of CallLogResponse in mode 1, cast according to mode.
     */
    public final Object service;

    public RecordingReadyLambda(ContextWrapper applicationContext, Object obj, boolean onlyAddedMobileIds, Continuation ctx, int mode) {
        super(2, ctx);
        this.mode = mode;
        this.applicationContext = applicationContext;
        this.service = obj;
        this.onlyAddedMobileIds = onlyAddedMobileIds;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (mode) {
            case 0:
                // The copy keeps the same context, payload and flag with the new completion; the
                // obj argument is not used.
                return new RecordingReadyLambda((CallQueueService) applicationContext, (PendingCall) service, onlyAddedMobileIds, completion, 0);
            default:
                return new RecordingReadyLambda((ContactCallHistoryActivity) applicationContext, (List) service, onlyAddedMobileIds, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = mode;
        Continuation completion = (Continuation) obj2;
        switch (i) {
            case 0: {
                // invoke ignores what invokeSuspend returns and always hands back the unit value.
                RecordingReadyLambda lambda = (RecordingReadyLambda) create(obj, completion);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                RecordingReadyLambda lambda = (RecordingReadyLambda) create(obj, completion);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = mode;
        ContextWrapper context = this.applicationContext;
        Object serviceOrList = this.service;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                CallQueueService service = (CallQueueService) context;
                PendingCall pendingCall = (PendingCall) serviceOrList;
                String callTitle = CallQueueService.buildCallTitle(service, pendingCall);
                String leadName = pendingCall.getLeadName();
                // A lead name that is null or for which StringsKt.isBlank returns true counts as absent,
                // and the name is then resolved from the phone fields.
                String displayName = (leadName == null || StringsKt.isBlank(leadName)) ? null : leadName;
                if (displayName == null) {
                    Set set = ConfigStore.CRM_SOURCE_KEYS;
                    displayName = ConfigStore.formatDisplayNumberWithDefaults(service, pendingCall.getPhoneNumber(), pendingCall.getPhoneDisplay(), pendingCall.getNumberMasked(), false, null, 112);
                }
                PhoneUtils.presentOutboundRequest(service, pendingCall, 60, false, this.onlyAddedMobileIds, callTitle, displayName);
                return unit;
            default:
                List<CallLogResponse> withRecording = (List<CallLogResponse>) serviceOrList;
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ContactCallHistoryActivity activity = (ContactCallHistoryActivity) context;
                Set rowKeys = activity.getPrefetchedKeys();
                // A finishing activity is left untouched, keeping its previous history list and
                // recording map.
                if (activity.isFinishing()) {
                    return unit;
                }
                activity.setCalls(withRecording);
                LinkedHashMap linkedHashMap = activity.resolvedRecordings;
                // The map is rebuilt from scratch on each run, so rows whose recording vanished
                // lose their entry. rowKeys is only ever added to, so it keeps keys from earlier
                // runs.
                linkedHashMap.clear();
                for (CallLogResponse response : withRecording) {
                    String recordingUrl = response.getRecordingUrl();
                    // A null url becomes the empty string, and such rows are skipped by the length
                    // check.
                    String url = recordingUrl != null ? StringsKt.trim(recordingUrl).toString() : null;
                    if (url == null) {
                        url = "";
                    }
                    if (url.length() != 0) {
                        activity.getRecordingCache();
                        boolean isLocal = CallRecorder.isLocalOrContentUri(url);
                        // Remote only when not local and served over http(s).
                        boolean isRemote = !isLocal && StringsKt.startsWith(url, "http", true);
                        Integer checkedDuration = response.getDuration();
                        // Example: an https url with duration null or 0 is skipped, and with
                        // duration 42 it is kept. A local path is kept even with duration 0.
                        if ((isLocal || isRemote) && (isLocal || (checkedDuration != null ? checkedDuration.intValue() : 0) > 0)) {
                            int historyState = ContactCallHistoryActivity.DEFAULT_FLAG;
                            String rowKey = response.getId() + "_" + CallerIdUtils.callKeySuffix(response);
                            String fileName = ContactCallHistoryActivity.Companion.fileNameOf(url);
                            Integer duration = response.getDuration();
                            // Only remote entries get the activity's auth header. Duration is
                            // multiplied by 1000, so 42 becomes 42000, and stays null when absent.
                            linkedHashMap.put(rowKey, new RecordingPlayInfo(url, fileName, isRemote ? activity.recordingBaseUrl() : null, duration != null ? Integer.valueOf(duration.intValue() * 1000) : null));
                            rowKeys.add(rowKey);
                        }
                    }
                }
                for (CallLogResponse response : withRecording) {
                    String recordingUrl = response.getRecordingUrl();
                    String url = recordingUrl != null ? StringsKt.trim(recordingUrl).toString() : null;
                    if (url == null) {
                        url = "";
                    }
                    if (url.length() != 0) {
                        activity.getRecordingCache();
                        boolean isLocal = CallRecorder.isLocalOrContentUri(url);
                        boolean isHttp = StringsKt.startsWith(url, "http://", true) || StringsKt.startsWith(url, "https://", true);
                        Integer checkedDuration = response.getDuration();
                        if ((isLocal || isHttp) && (isLocal || (checkedDuration != null ? checkedDuration.intValue() : 0) > 0)) {
                            int historyState = ContactCallHistoryActivity.DEFAULT_FLAG;
                            rowKeys.add(response.getId() + "_" + CallerIdUtils.callKeySuffix(response));
                        }
                    }
                }
                // With the flag set, only rows whose mobile ids are collected from this list are
                // refreshed; otherwise the whole adapter is redrawn.
                if (this.onlyAddedMobileIds) {
                    activity.getAdapter().submitChangedIds(CallerIdUtils.collectMobileIds(withRecording));
                } else {
                    activity.getAdapter().notifyDataSetChanged();
                }
                activity.getAdapter().submitList(withRecording);
                // The logged count is the size of rowKeys, which can include keys kept from
                // earlier runs.
                Log.d("CallRecording", "Contact history: recordings ready for " + rowKeys.size() + " rows");
                return unit;
        }
    }
}
