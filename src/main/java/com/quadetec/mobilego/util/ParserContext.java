/*
 * Context object shared by three unrelated uses, chosen by the constructor and recorded in kind.
 * Kind 0 wraps a RecordingQueue with a main-looper Handler and a TaskRunner. Kind 2 wraps a
 * CaptureActivity, its ScannerConfig and a TaggedReceiver. Kind 1 holds the state of a
 * date-formatter parse: store is a list of FormatterBucket objects used as a stack, whose last
 * entry receives field values and the zone, while caseSensitive and lenient steer text matching.
 * The untyped host, resource, handler and store fields are cast per use, so each method fits only
 * the kind that filled them.
 */
package com.quadetec.mobilego.util;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import org.threeten.bp.chrono.Chronology;
import com.journeyapps.barcodescanner.CaptureActivity;
import app.dispatch.TaskRunner;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DecimalStyle;
import format.FormatterBucket;
import app.recording.TaggedReceiver;
import recording.RecordingQueue;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.ZoneId;

import java.util.ArrayList;
import java.util.Locale;
import org.threeten.bp.jdk8.Jdk8Methods;

public final class ParserContext {
    public boolean caseSensitive;
    public final Object host;
    public Object resource;
    public final Object handler;
    public boolean lenient;
    public final Object store;
    public final int kind;

    public ParserContext(RecordingQueue queue) {
        this.kind = 0;
        this.host = queue;
        // The Handler is bound to the main looper, so callbacks posted on it run on the UI thread
        // whichever thread created this object.
        this.handler = new Handler(Looper.getMainLooper());
        this.store = new TaskRunner(6, this);
    }

    public ParserContext(CaptureActivity captureActivity, Runnable activityVertical) {
        this.kind = 2;
        // For this kind the caseSensitive flag starts false, and unregister reads it as whether
        // the receiver is registered.
        this.caseSensitive = false;
        this.host = captureActivity;
        this.store = activityVertical;
        this.resource = new TaggedReceiver(13, this);
        this.handler = new Handler();
    }

    public ParserContext(DateTimeFormatter formatter) {
        this.kind = 1;
        this.caseSensitive = true;
        this.lenient = true;
        ArrayList buckets = new ArrayList();
        this.store = buckets;
        this.host = formatter.getLocale();
        this.handler = formatter.getDecimalStyle();
        this.resource = formatter.getChronology();
        // A fresh parse starts with exactly one bucket, which currentBucket relies on.
        buckets.add(new FormatterBucket(this));
    }

    /**
     * Copies the locale, symbols, chronology and both matching flags from the other context, but
     * starts a new bucket list holding one fresh bucket rather than the other's buckets.
     */
    public ParserContext(ParserContext other) {
        this.kind = 1;
        this.caseSensitive = true;
        this.lenient = true;
        this.store = new ArrayList();
        this.host = (Locale) other.host;
        this.handler = (DecimalStyle) other.handler;
        this.resource = (Chronology) other.resource;
        this.caseSensitive = other.caseSensitive;
        this.lenient = other.lenient;
        ((ArrayList) this.store).add(new FormatterBucket(this));
    }

    public void unregister() {
        ((Handler) this.handler).removeCallbacksAndMessages(null);
        if(this.caseSensitive) {
            ((CaptureActivity)this.host).unregisterReceiver(((TaggedReceiver)this.resource));
            // Clearing the flag makes a second call skip unregisterReceiver, which throws for a
            // receiver that is no longer registered.
            this.caseSensitive = false;
        }
    }

    /**
     * Without case sensitivity, two characters match if they are equal, equal after upper-casing,
     * or equal after lower-casing; checking both cases catches letters whose case mappings are not
     * symmetric.
     */
    public boolean charsMatch(char c, char c1) {
        return this.caseSensitive ? c == c1 : c == c1 || Character.toUpperCase(c) == Character
            .toUpperCase(c1) || Character.toLowerCase(c) == Character.toLowerCase(c1);
    }

    /**
     * Returns the last bucket; for kind 1 the list always has at least one, because both kind 1
     * constructors add one.
     */
    public FormatterBucket currentBucket() {
        ArrayList buckets = (ArrayList)this.store;
        return (FormatterBucket)buckets.get(buckets.size() - 1);
    }

    public Long getFieldValue(TemporalField field) {
        return (Long)this.currentBucket().fieldValues.get(field);
    }

    /**
     * stop and release are guarded separately so that a failing stop still lets release run, and
     * resource is nulled afterwards so a later call does nothing.
     */
    public void releaseAudioRecord() {
        try {
            AudioRecord recorder = (AudioRecord) this.resource;
            if (recorder != null) {
                recorder.stop();
            }
        }
        catch(Exception unused_ex) {
        }
        try {
            AudioRecord recorder = (AudioRecord) this.resource;
            if (recorder != null) {
                recorder.release();
            }
        }
        catch(Exception unused_ex) {
        }
        this.resource = null;
    }

    public void setZone(ZoneId zone) {
        Jdk8Methods.requireNonNull(zone, "zone");
        this.currentBucket().zone = zone;
    }

    /**
     * Records the value in the current bucket and returns successCode when the field was unset or
     * already held the same value. A conflicting earlier value returns ~errorCode (errorCode 5
     * gives -6), while the new value still replaces the old one.
     */
    public int storeField(TemporalField field, long newValue, int errorCode, int successCode) {
        Jdk8Methods.requireNonNull(field, "field");
        Long previous = (Long)this.currentBucket().fieldValues.put(field, newValue);
        return previous == null || previous == newValue ? successCode : ~errorCode;
    }

    public boolean regionMatches(CharSequence seq1, int start1, CharSequence seq2, int start2, int length) {
        // Returns false outright when either region would run past the end of its sequence; for
        // example, start1 3 with length 4 needs seq1 to be at least 7 long.
        if(start1 + length <= seq1.length() && start2 + length <= seq2.length()) {
            if(this.caseSensitive) {
                for(int i = 0; i < length; ++i) {
                    if(seq1.charAt(start1 + i) != seq2.charAt(start2 + i)) {
                        return false;
                    }
                }
            }
            else {
                for(int i = 0; i < length; ++i) {
                    char c = seq1.charAt(start1 + i);
                    char c1 = seq2.charAt(start2 + i);
                    if(c != c1 && Character.toUpperCase(c) != Character.toUpperCase(c1) && Character
                        .toLowerCase(c) != Character.toLowerCase(c1)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Only the formatter kind has buckets, so the other kinds use the default Object text.
        return this.kind != 1 ? super.toString() : this.currentBucket().toString();
    }

    /**
     * Kind 2: told by the battery receiver whether the device runs on battery, kept in lenient.
     * While the receiver is registered (caseSensitive) the pending inactivity callback is dropped
     * and, on battery only, the scanner screen is set to finish after five idle minutes.
     */
    public void onBattery(boolean onBattery) {
        this.lenient = onBattery;
        if (this.caseSensitive) {
            Handler h = (Handler) this.handler;
            h.removeCallbacksAndMessages(null);
            if (onBattery) {
                h.postDelayed(((CaptureActivity) this.host)::finish, 300000L);
            }
        }
    }
}
