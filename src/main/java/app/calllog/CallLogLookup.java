/*
 * Runs one of two coroutine bodies, chosen by kind. Kind 0 reads the device call log through the
 * ContentResolver of the CallRepository's context. It returns the newest call from the last millis
 * milliseconds that is on the selected subscription and has a number with at least seven digits,
 * or null if there is none. Kind 1 passes millis to CallQueueService.processQueuedCall and returns
 * Unit. create copies kind, target and millis into a new instance, and invoke builds that copy and
 * runs it at once, so each launch starts from a fresh object.
 */
package app.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.quadetec.mobilego.service.CallQueueService;
import com.quadetec.mobilego.util.PhoneUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;

public final class CallLogLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects the call-log query and treats target as a CallRepository. Any other value selects
     * the queue call and treats target as a CallQueueService.
     */
    public final int kind;
    public final Object target;
    /**
     * For kind 0 this is the lookback window. With millis 60000, only rows whose date is at least
     * now minus 60000 are read.
     */
    public final long millis;

    public CallLogLookup(Object target, long millis, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.target = target;
        this.millis = millis;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int kind = this.kind;
        long millis = this.millis;
        Object target = this.target;
        // The cast follows kind, so a kind that does not match the type of target fails here with
        // a ClassCastException.
        switch (kind) {
            case 0:
                return new CallLogLookup((CallRepository) target, millis, completion, 0);
            default:
                return new CallLogLookup((CallQueueService) target, millis, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Kind 0 hands back the found call or null. Kind 1 discards the body's value and always
        // returns Unit.
        switch (kind) {
            case 0:
                return ((CallLogLookup) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                CallLogLookup callLogLookup = (CallLogLookup) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                callLogLookup.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        int kind = this.kind;
        long millis = this.millis;
        Object target = this.target;
        switch (kind) {
            case 0:
                ResultKt.throwOnFailure(result);
                CallRepository callRepository = (CallRepository) target;
                // Read once before the scan and checked against every row's subscription.
                String selectedCallerId = callRepository.settings.getRegisteredSimPhoneNumber();
                Context context = callRepository.context;
                ContentResolver contentResolver = context.getContentResolver();
                Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                String[] projection = {"_id", "number", "date", "duration", "type", "subscription_id"};
                RecentDeviceCall recentDeviceCall = null;
                Cursor cursor = null;
                try {
                    // Rows come newest first, so the first row that passes every check is the most
                    // recent one. If the query throws, cursor stays null and the method returns
                    // null without reading anything.
                    cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, projection, "date >= ?", new String[]{String.valueOf(System.currentTimeMillis() - millis)}, "date DESC");
                } catch (Exception ignored) {
                }
                if (cursor != null) {
                    try {
                        int idIndex = cursor.getColumnIndex("_id");
                        int numberIndex = cursor.getColumnIndex("number");
                        int dateIndex = cursor.getColumnIndex("date");
                        int durationIndex = cursor.getColumnIndex("duration");
                        int typeIndex = cursor.getColumnIndex("type");
                        int subscriptionIndex = cursor.getColumnIndex("subscription_id");
                        // _id and subscription_id are optional and are read only when present. If
                        // any of the other four columns is missing, no row is examined and the
                        // result stays null.
                        if (numberIndex != -1 && dateIndex != -1 && durationIndex != -1 && typeIndex != -1) {
                            while (cursor.moveToNext()) {
                                // A missing subscription column is passed as -1. Rows the check
                                // rejects are skipped.
                                if (PhoneUtils.isSelectedSubscription(context, subscriptionIndex >= 0 ? cursor.getInt(subscriptionIndex) : -1, selectedCallerId)) {
                                    String rawNumber = cursor.getString(numberIndex);
                                    // A row with a null number, or whose converted number is null,
                                    // is skipped and the scan moves on.
                                    if (rawNumber != null) {
                                        String number = StringsKt.trim((CharSequence) rawNumber).toString();
                                        if (number == null) {
                                            continue;
                                        }
                                        // Keep only the digits to check the number's length
                                        StringBuilder builder = new StringBuilder();
                                        int length = number.length();
                                        for (int index = 0; index < length; index++) {
                                            char ch = number.charAt(index);
                                            if (Character.isDigit(ch)) {
                                                builder.append(ch);
                                            }
                                        }
                                        String digits = builder.toString();
                                        Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
                                        // Formatting characters do not count toward the length.
                                        // "555-0100" gives "5550100", which has seven digits and
                                        // is accepted, while "555-010" gives six and is skipped.
                                        // The stored call keeps number, not the digits-only
                                        // string.
                                        if (digits.length() >= 7) {
                                            long date = cursor.getLong(dateIndex);
                                            int duration = cursor.getInt(durationIndex);
                                            // A negative duration is stored as 0.
                                            if (duration < 0) {
                                                duration = 0;
                                            }
                                            // Without an _id column, the id is -1.
                                            long callId = idIndex >= 0 ? cursor.getLong(idIndex) : -1L;
                                            int type = cursor.getInt(typeIndex);
                                            // Type 1 maps to incoming, and types 3, 5 and 6 map to
                                            // missed. Every other type, including 2, maps to
                                            // outgoing.
                                            String direction = type != 1 ? type != 3 ? (type == 5 || type == 6) ? "missed" : "outgoing" : "missed" : "incoming";
                                            recentDeviceCall = new RecentDeviceCall(duration, date, callId, number, direction);
                                            // Stops at the first qualifying row, which is the
                                            // newest because of the descending sort.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(cursor, th);
                        }
                    }
                    // Closes the cursor on the normal path. When the scan throws, this line is not
                    // reached and the throwable propagates out of the finally block above.
                    cursor.close();
                }
                return recentDeviceCall;
            default:
                ResultKt.throwOnFailure(result);
                CallQueueService callQueueService = (CallQueueService) target;
                // The queue work runs inside this call, and the body completes with Unit once it
                // returns.
                callQueueService.processQueuedCall(millis);
                return Unit.INSTANCE;
        }
    }
}
