/*
 * A coroutine body bound to a RecentCallsFragment and a list of calls, with kind choosing what it
 * does. Kind 0 returns the fragment's filtered version of the list, and kind 1 saves the list as
 * pendingCalls. Any other kind makes the list allCalls, then rebuilds playback entries for local
 * recordings, records keys of calls that have recording URLs, and reloads the history. The same
 * key construction is used for playbackStates and downloadedCallKeys, so both are keyed the same
 * way. Kinds 1 and 2 write fragment state only while the fragment is added and its binding exists.
 */
package app.calllog2;

import android.util.Log;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.util.CallerIdUtils;

import app.common.AppLogger;
import app.recording.CallRecorder;
import app.text.StringUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class CallLogRecordingsUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecentCallsFragment fragment;
    public final List calls;
    public final int kind;

    public CallLogRecordingsUpdate(RecentCallsFragment recentCallsFragment, List list, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.fragment = recentCallsFragment;
        calls = list;
    }

    @Override
    public Continuation create(Object scope, Continuation completion) {
        // Each start needs a fresh instance, so the copy keeps the same fragment, list and kind
        // and runs the same branch.
        switch(kind) {
            case 0:
                return new CallLogRecordingsUpdate(this.fragment, this.calls, completion, 0);
            case 1:
                return new CallLogRecordingsUpdate(this.fragment, this.calls, completion, 1);
            default:
                return new CallLogRecordingsUpdate(this.fragment, this.calls, completion, 2);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Every kind creates a fresh instance and runs it at once; kind 2 discards the body's
        // return value and returns Unit, while kind 0 passes on the filtered list.
        switch (kind) {
            case 2: {
                CallLogRecordingsUpdate update = (CallLogRecordingsUpdate) create(coroutineScope, continuation);
                update.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 0:
                return ((CallLogRecordingsUpdate) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CallLogRecordingsUpdate) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch(kind){
            case 0:
                ResultKt.throwOnFailure(result);
                return this.fragment.filterCalls(this.calls);
            case 1:
                ResultKt.throwOnFailure(result);
                // Only keep pending calls if fragment is still active and binding exists
                if (this.fragment.isAdded() && this.fragment.binding != null) {
                    this.fragment.pendingCalls = this.calls;
                }
                return Unit.INSTANCE;
            default: {
                ResultKt.throwOnFailure(result);
                // Only update UI if fragment is still active and binding exists
                if (this.fragment.isAdded() && this.fragment.binding != null) {
                    this.fragment.allCalls = this.calls;
                    LinkedHashMap map = this.fragment.playbackStates;
                    Iterable<CallLogResponse> iterable = this.calls;
                    // A key is built for every call in the list, from its id and start time joined
                    // with "_".
                    Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (CallLogResponse call : iterable) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        collection.add(AppLogger.buildKey(call.getId(), CallerIdUtils.startedAtMillis(call), "_"));
                    }

                    Set set = CollectionsKt.toSet((List) collection);
                    // Removing keys through keySet removes their map entries, so playback state is
                    // dropped for calls no longer listed while entries for remaining calls stay.
                    map.keySet().retainAll(set);
                    Iterator it = this.calls.iterator();
                    while (it.hasNext()) {
                        CallLogResponse callLogResponse = (CallLogResponse) it.next();
                        String recordingUrl = callLogResponse.getRecordingUrl();
                        // A null URL becomes an empty string before the local-URI check.
                        String trim = recordingUrl != null ? StringUtils.trim(recordingUrl).toString() : null;
                        if (trim == null) {
                            trim = "";
                        }
                        // The returned service is not used here.
                        this.fragment.getCallRecordingService();

                        // Only local or content URIs get a playback entry, and put replaces any
                        // existing entry for that key. The duration is multiplied by 1000, so 42
                        // becomes 42000, and a null duration stays null.
                        if (CallRecorder.isLocalOrContentUri(trim)) {
                            String callerIdKey = AppLogger.buildKey(callLogResponse.getId(), CallerIdUtils.startedAtMillis(callLogResponse), "_");
                            Integer duration = callLogResponse.getDuration();
                            this.fragment.playbackStates.put(callerIdKey, new RecordingPlayInfo(trim, RecentCallsFragment.fileNameFromUri(trim), null, duration != null ? Integer.valueOf(duration * 1000) : null));
                        }
                    }
                    // Any non-blank URL, remote or local, adds its key; this set is only added to
                    // here, never cleared.
                    for (CallLogResponse callLogResponse : iterable) {
                        String availableRecordingUrl = callLogResponse.getRecordingUrl();
                        if (availableRecordingUrl != null && !StringUtils.isBlank(availableRecordingUrl)) {
                            this.fragment.downloadedCallKeys.add(AppLogger.buildKey(callLogResponse.getId(), CallerIdUtils.startedAtMillis(callLogResponse), "_"));
                        }
                    }
                    // The reload comes after playbackStates and downloadedCallKeys are updated, so
                    // the rows are rebuilt with the new state.
                    this.fragment.reloadCallHistory(false);
                    // Counts calls with a non-blank recording URL; if the counter wraps past
                    // Integer.MAX_VALUE, throwIndexOverflow is called.
                    int recordedCount = 0;
                    if (!this.calls.isEmpty()) {
                        Iterator it2 = this.calls.iterator();
                        while (it2.hasNext()) {
                            String url = ((CallLogResponse) it2.next()).getRecordingUrl();
                            if (url != null && !StringUtils.isBlank(url) && ++recordedCount < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                        }
                    }
                    Log.d("CallRecording", "Recent Calls: unique local recordings assigned for " + recordedCount + " rows");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
