/*
 * Runs one of two call-log checks as a suspendable body, chosen by mode, which the constructor
 * overload fixes. Mode 0 gates on the registered SIM settings and hands off to
 * CallRepository.isCallOnRegisteredSim; mode 1 scans the device call log around timestamp for an
 * entry whose reduced number matches phone and returns that entry's _id, or null. create copies
 * the captured values into a fresh instance bound to a new continuation, and invoke always builds
 * such a copy and runs invokeSuspend on it.
 */
package app.calllog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.RegisteredSimGateSnapshot;
import kotlin.jvm.functions.Function2;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.LinkedHashMap;

public final class CallLogMatchLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Expected call length in seconds, matching the call log duration column; null drops duration
     * from mode 1 scoring.
     */
    public final Integer expectedDuration;
    /**
     * 0 from the repository-first constructor, 1 from the phone-first one; any value other than 0
     * takes the call-log scan.
     */
    public final int mode;
    public final String phone;
    public final CallRepository service;
    public final long timestamp;

    public CallLogMatchLookup(String phone, long timestamp, CallRepository repo, Integer expectedDuration, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.phone = phone;
        this.timestamp = timestamp;
        this.service = repo;
        this.expectedDuration = expectedDuration;
    }

    public CallLogMatchLookup(CallRepository repoRef, String phone, long timestamp, Integer expectedDuration, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.service = repoRef;
        this.phone = phone;
        this.timestamp = timestamp;
        this.expectedDuration = expectedDuration;
    }

    @Override
    @NonNull
    public final Continuation create(@Nullable Object obj, @NonNull Continuation continuation) {
        // obj is ignored; the copy keeps mode by reusing the matching constructor.
        switch (this.mode) {
            case 0:
                return new CallLogMatchLookup(service, phone, timestamp, expectedDuration, continuation);
            default:
                return new CallLogMatchLookup(phone, timestamp, service, expectedDuration, continuation);
        }
    }

    @Override
    @Nullable
    public final Object invoke(@NonNull Object scope, @Nullable Object cont) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) cont;
        switch (this.mode) {
            case 0:
                return ((CallLogMatchLookup) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CallLogMatchLookup) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NonNull Object obj) {
        String tail;
        switch (this.mode) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                CallRepository service = this.service;
                // Returns false without reading the call log while SIM registration is pending or
                // the registered number is null or passes StringsKt.isBlank.
                if (service.settings.isIxveZoPending()) return Boolean.FALSE;
                String r = service.settings.getRegisteredSimPhoneNumber();
                if (r == null || StringsKt.isBlank(r)) return Boolean.FALSE;
                RegisteredSimGateSnapshot cached = PhoneUtils.getCachedRegisteredSim(5000L, service.context, r);
                // A fresh LinkedHashMap is passed on every run, so nothing is shared between
                // lookups through it.
                return CallRepository.isCallOnRegisteredSim(service, cached, this.phone, this.timestamp, this.expectedDuration, new LinkedHashMap());
            }

            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Keeps only digit characters, so "(98) 765-4321" becomes "987654321" before
                // StringsKt.takeLast is applied.
                StringBuilder digitsOnly = new StringBuilder();
                String raw = this.phone;
                int length = raw.length();
                int index = 0;
                while (index < length) {
                    char ch = raw.charAt(index);
                    if (Character.isDigit(ch)) {
                        digitsOnly.append(ch);
                    }
                    index++;
                }
                String digitsOnlyString = digitsOnly.toString();
                Intrinsics.checkNotNullExpressionValue(digitsOnlyString, "toString(...)");
                tail = StringsKt.takeLast(digitsOnlyString, 10);
                // A tail shorter than 7 characters or a non-positive timestamp skips the query and
                // yields null.
                if (tail.length() >= 7 && this.timestamp > 0) {
                    ContentResolver contentResolver = this.service.context.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                    // The window spans 120000 ms either side, so a timestamp of 1,000,000 covers
                    // dates 880,000 to 1,120,000.
                    long windowStart = this.timestamp - 120000;
                    long windowEnd = this.timestamp + 120000;
                    Cursor cursor = null;
                    try {
                        cursor = contentResolver.query(
                                CallLog.Calls.CONTENT_URI,
                                new String[]{"_id", "number", "date", "duration"},
                                "date >= ? AND date <= ?",
                                new String[]{String.valueOf(windowStart), String.valueOf(windowEnd)},
                                "date DESC"
                        );
                    } catch (Exception e) {
                        // A query that throws is handled like an empty result and ends in null.
                        cursor = null;
                    }
                    if (cursor != null) {
                        Long result;
                        try {
                            int idIdx = cursor.getColumnIndex("_id");
                            int numIdx = cursor.getColumnIndex("number");
                            int dateIdx = cursor.getColumnIndex("date");
                            int durationIdx = cursor.getColumnIndex("duration");
                            // duration is not required: without it, a non-null expectedDuration is
                            // measured against 0.
                            if (idIdx != -1 && numIdx != -1 && dateIdx != -1) {
                                Long bestId = null;
                                long bestScore = Long.MAX_VALUE;
                                while (cursor.moveToNext()) {
                                    String num = cursor.getString(numIdx);
                                    if (num != null) {
                                        StringBuilder os = new StringBuilder();
                                        for (int i = 0, n = num.length(); i < n; i++) {
                                            char c = num.charAt(i);
                                            if (Character.isDigit(c)) os.append(c);
                                        }
                                        String score = os.toString();
                                        Intrinsics.checkNotNullExpressionValue(score, "toString(...)");
                                        String numberTail = StringsKt.takeLast(score, 10);
                                        // Each row's number is reduced exactly like phone, so
                                        // formatting differences do not block the match.
                                        if (numberTail.equals(tail)) {
                                            long timeDiff = Math.abs(cursor.getLong(dateIdx) - timestamp);
                                            Integer expectedDuration = this.expectedDuration;
                                            // Example: a row 30000 ms off with duration 40 against
                                            // an expected 45 scores 5 × 1000 + 30000 = 35000.
                                            long durationDiff = 0L;
                                            if (expectedDuration != null) {
                                                int duration = durationIdx >= 0 ? cursor.getInt(durationIdx) : 0;
                                                durationDiff = Math.abs(duration - expectedDuration);
                                            }
                                            // Each second of duration mismatch weighs like 1000 ms of time difference
                                            long currentScore = (durationDiff * 1000) + timeDiff;
                                            // Strict less-than keeps the earlier row on equal
                                            // scores, and rows arrive newest first, so ties go to
                                            // the most recent call.
                                            if (currentScore < bestScore) {
                                                bestId = Long.valueOf(cursor.getLong(idIdx));
                                                bestScore = currentScore;
                                            }
                                        }
                                    }
                                }
                                result = null;
                                // Scores above 180000 are rejected: an exact-time row may still
                                // differ by up to 180 seconds in duration, a row at the 120000 ms
                                // window edge by at most 60.
                                if (bestId != null && bestScore <= 180000) result = bestId;
                            } else {
                                result = null;
                            }
                        } catch (Throwable th) {
                            // On any throwable the cursor is passed with it to CloseableKt.closeFinally before
                            // rethrowing; the normal path closes the cursor itself.
                            CloseableKt.closeFinally(cursor, th);
                            throw th;
                        }
                        cursor.close();
                        return result;
                    }
                }
                return null;
            }
        }
    }
}
