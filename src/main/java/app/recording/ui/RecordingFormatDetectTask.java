/*
 * Background step run after the agent picks a recording folder (settings and onboarding): on the
 * recorder's IO scope it lists the recordings the recorder can now see, works out from their file
 * names how this phone names call recordings ("number_date" when names begin with the number,
 * "name_number_date" when they begin with a contact name or a "Call recording" prefix), stores that
 * as the filename format hint, and hands the hint to the screen's callback on the main thread (a
 * Function1 gets the hint, a Runnable is just run).
 * When no recording can be read, or the names follow no known form, the hint is "auto", which the
 * screens take as "nothing detected". The app's own recordings (call_<id>_...) are not counted.
 */
package app.recording.ui;

import android.util.Log;

import app.recording.CallRecorder;
import app.recording.model.RecordingItem;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordingFormatDetectTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /** How many of the newest recordings are looked at. */
    private static final int SAMPLE_SIZE = 20;

    private static final Pattern OWN_RECORDING = Pattern.compile("^call_\\d+_");
    /** A date, with or without a time: 8 digits (yyyyMMdd) or 6 (yyMMdd), optionally separated. */
    private static final Pattern DATE_PART = Pattern.compile("(\\d{8}|\\d{6})([_ -]?\\d{2}[-_]?\\d{2}[-_]?\\d{2})?");
    /** A name starts with the number: an optional "+", then at least 7 digits, then a separator. */
    private static final Pattern NUMBER_FIRST = Pattern.compile("^\\+?\\d{7,15}[ _-].*");
    private static final Pattern NAME_FIRST = Pattern.compile("^(call[ _]recording[ _]|call_)?[^\\d+].*", Pattern.CASE_INSENSITIVE);

    public final CallRecorder recorder;
    /** A Function1 given the hint, or a Runnable that only needs to know the detection is done. */
    public final Object callback;

    public RecordingFormatDetectTask(CallRecorder recorder, Object callback, Continuation continuation) {
        super(2, continuation);
        this.recorder = recorder;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new RecordingFormatDetectTask(recorder, callback, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((RecordingFormatDetectTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String hint;
        try {
            // The folder choice was just stored, so the listing is read afresh.
            recorder.invalidateIndexCache();
            hint = detectFormat(recorder.listRecordings());
        } catch (Exception e) {
            Log.w("CallRecordingService", "Recording format detection failed: " + e.getMessage());
            hint = "auto";
        }
        if (!"auto".equals(hint)) {
            recorder.preferences.setRecordingFilenameFormatHint(hint);
        }
        final String detected = hint;
        recorder.handler.post(() -> {
            if (callback instanceof Function1) {
                ((Function1) callback).invoke(detected);
            } else if (callback instanceof Runnable) {
                ((Runnable) callback).run();
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * The format most of the newest recordings follow; a tie goes to "name_number_date", and no
     * recognisable name gives "auto".
     */
    public static String detectFormat(List<RecordingItem> items) {
        int numberFirst = 0;
        int nameFirst = 0;
        int looked = 0;
        for (RecordingItem item : items) {
            if (looked >= SAMPLE_SIZE) {
                break;
            }
            String name = item.name;
            if (name == null || OWN_RECORDING.matcher(name).find()) {
                continue;
            }
            looked++;
            int dot = name.lastIndexOf('.');
            String base = (dot > 0 ? name.substring(0, dot) : name).trim().toLowerCase(Locale.ROOT);
            if (!DATE_PART.matcher(base).find()) {
                continue;
            }
            if (NUMBER_FIRST.matcher(base).matches()) {
                numberFirst++;
            } else if (NAME_FIRST.matcher(base).matches()) {
                nameFirst++;
            }
        }
        if (numberFirst == 0 && nameFirst == 0) {
            return "auto";
        }
        return numberFirst > nameFirst ? "number_date" : "name_number_date";
    }
}
