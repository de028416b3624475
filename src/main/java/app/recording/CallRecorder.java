/*
 * The app's own call recorder and local-recording lookup, one injected singleton (log tag
 * "CallRecordingService"). startRecording4 captures the microphone into the brand recordings folder:
 * MediaRecorder writing AAC in an .m4a file, or on Oppo-family phones an AudioRecord whose frames
 * RecordingWriteLoop streams into a .wav file finalized by finalizeWavHeader. File names follow
 * "call_<id>_<yyyyMMdd_HHmmss>", which the recording matcher reads back. While a recording runs, a
 * phone-state receiver posts CallRecordingCheckTask on idle and a watchdog posts it every 5 s, so a
 * recording left behind by a finished call stops itself. stopRecording (and getRecordingFile, its
 * form that callers use for the finished file) stops and returns the file. The lookup half lists
 * the audio files of the brand folder and the agent's chosen recording folder (manual path or SAF
 * tree), caches the list for a minute (cachedRecordings, lastEventTime), and buildRecordingInfo
 * picks the file of a call by id in its name, else by phone number and time; selectCandidate
 * scores that pick (app.calllog's resolveMissingBatch runs it over a missing-recording batch),
 * persistLocalRecording keeps a copy of a matched file under the call's id, and fileName and
 * isRecordingSilent describe the last recording (silent: it never reached call loudness).
 */
package app.recording;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import app.prefs2.AppPreferences;
import app.recording.model.RecordingItem;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.util.CallIdType;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.RecordingMatchResult;
import com.quadetec.mobilego.util.RecordingOemMatchDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class CallRecorder {
    private static final String TAG = "CallRecordingService";

    /** Sample rate of the AudioRecord path; 16-bit mono PCM. */
    private static final int WAV_SAMPLE_RATE = 16000;

    /** How long a folder listing is reused before the folders are listed again. */
    private static final long LISTING_TTL_MS = 60_000L;

    private static final Pattern CALL_ID_NAME = Pattern.compile("call_(\\d+)_");
    private static final Pattern NAME_TIME = Pattern.compile("(\\d{8})_?(\\d{6})");

    /** MediaRecorder amplitude (0..32767) from which the capture counts as a real call. */
    private static final int LOUD_AMPLITUDE = 600;

    public final Context context;
    public final AppPreferences preferences;
    public final OemRecordingIndexScanner indexScanner;

    /** Background scope for file work; screens launch their recording-folder tasks on it too. */
    public final CoroutineScope ioScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    /** Main-looper handler for the call-state checks. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** A recording session is open (either engine); the checks and the write loop read it. */
    public volatile boolean recording;
    /** The current output is being captured; cleared first when a stop begins. */
    public volatile boolean isRecording;
    /** The AudioRecord write loop keeps going while this is true. */
    public volatile boolean running;
    /** Set by the write loop once the captured audio is loud enough to be a real call. */
    public volatile boolean mediaRecorderSet;
    /** Bytes of PCM written by the write loop, used for the WAV header. */
    public volatile long bytesWritten;

    /** The id the current recording belongs to (a call log or SIM call id). */
    public volatile long callId;
    public volatile MediaRecorder mediaRecorder;
    /** The file being written by the current recording. */
    public volatile File outputFile2;
    /** The same file as a Uri, for comparisons with play URIs. */
    public volatile Uri outputUri;

    /** Last listing of the recording folders, or null when it has to be listed again. */
    public volatile List<RecordingItem> cachedRecordings;
    /** When cachedRecordings was listed (0 when it was dropped). */
    public volatile long lastEventTime;

    private volatile long recordingStartedAt;
    private volatile AudioRecord audioRecord;
    private volatile CountDownLatch writeLoopDone;
    private BroadcastReceiver phoneStateReceiver;

    private final Runnable watchdog = new Runnable() {
        @Override
        public void run() {
            sampleLoudness();
            // Without READ_PHONE_STATE the check can't tell a live call from a finished one, so it
            // only runs with the permission.
            if (recording && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                new CallRecordingCheckTask(CallRecorder.this, 2).run();
                if (recording) {
                    handler.postDelayed(this, 5000L);
                }
            }
        }
    };

    public CallRecorder(Context context, AppPreferences preferences, OemRecordingIndexScanner indexScanner) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = preferences;
        this.indexScanner = indexScanner;
    }

    // ---- recording -------------------------------------------------------------------------

    /**
     * Starts recording for the given id. nameHint, when given, replaces "call" at the start of the
     * file name; phoneNumber is only logged. Returns true when a recording is running afterwards
     * (also when one was already running), false when the microphone permission is missing or both
     * engines failed.
     */
    public synchronized boolean startRecording4(long recordId, String nameHint, String phoneNumber) {
        if (recording) {
            Log.d(TAG, "startRecording: already recording (callId=" + callId + ")");
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "startRecording: RECORD_AUDIO not granted");
            return false;
        }
        File folder = getBrandRecordingsFolder();
        if (!folder.exists() && !folder.mkdirs()) {
            folder = new File(context.getFilesDir(), "recordings");
            folder.mkdirs();
        }
        String prefix = nameHint != null && !nameHint.trim().isEmpty() ? nameHint.trim().replaceAll("[^A-Za-z0-9_-]", "_") : "call";
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String base = prefix + "_" + recordId + "_" + stamp;
        boolean started = isOppoFamily() && startAudioRecord(new File(folder, base + ".wav"));
        if (!started) {
            started = startMediaRecorder(new File(folder, base + ".m4a"));
        }
        if (!started) {
            return false;
        }
        callId = recordId;
        recordingStartedAt = System.currentTimeMillis();
        recording = true;
        isRecording = true;
        outputUri = Uri.fromFile(outputFile2);
        registerPhoneStateReceiver();
        handler.postDelayed(watchdog, 5000L);
        Log.i(TAG, "Recording started: " + outputFile2.getAbsolutePath() + " (callId=" + recordId + ", number=" + phoneNumber + ")");
        return true;
    }

    private boolean startMediaRecorder(File file) {
        int[] sources = {MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.MIC};
        for (int source : sources) {
            MediaRecorder recorder = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(context) : new MediaRecorder();
            try {
                recorder.setAudioSource(source);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioEncodingBitRate(64000);
                recorder.setAudioSamplingRate(44100);
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
                mediaRecorderSet = false;
                mediaRecorder = recorder;
                outputFile2 = file;
                return true;
            } catch (Exception e) {
                Log.w(TAG, "MediaRecorder source " + source + " failed: " + e.getMessage());
                try {
                    recorder.release();
                } catch (Exception ignore) {
                }
                file.delete();
            }
        }
        return false;
    }

    private boolean startAudioRecord(File file) {
        int minBuffer = AudioRecord.getMinBufferSize(WAV_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int frameSize = minBuffer > 0 ? minBuffer / 2 : 1024;
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, WAV_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 2048) * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return false;
            }
            FileOutputStream out = new FileOutputStream(file);
            // Room for the 44-byte header, written with the real sizes when the loop ends.
            out.write(new byte[44]);
            record.startRecording();
            audioRecord = record;
            outputFile2 = file;
            bytesWritten = 0L;
            mediaRecorderSet = false;
            running = true;
            // The loop checks recording as well, so it is set before the loop starts.
            recording = true;
            Ref.ObjectRef<AudioRecord> holder = new Ref.ObjectRef<>();
            holder.element = record;
            RecordingWriteLoop loop = new RecordingWriteLoop(frameSize, this, holder, out, file);
            CountDownLatch done = new CountDownLatch(1);
            writeLoopDone = done;
            Job job = BuildersKt.launch(ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> loop.run(continuation));
            job.invokeOnCompletion(cause -> {
                done.countDown();
                return kotlin.Unit.INSTANCE;
            });
            return true;
        } catch (Exception e) {
            Log.w(TAG, "Oppo AudioRecord start failed: " + e.getMessage());
            recording = false;
            running = false;
            if (record != null) {
                try {
                    record.release();
                } catch (Exception ignore) {
                }
            }
            audioRecord = null;
            file.delete();
            return false;
        }
    }

    /** Seconds since the current recording started, 0 when nothing is recording. */
    public int getElapsedRecordingSeconds() {
        if (!recording || recordingStartedAt <= 0) {
            return 0;
        }
        long elapsed = (System.currentTimeMillis() - recordingStartedAt) / 1000L;
        return elapsed < 0 ? 0 : (int) elapsed;
    }

    /**
     * Stops the current recording and returns its finished file, or null when nothing was
     * recording or the file came out empty.
     */
    public File getRecordingFile() {
        return stopRecording();
    }

    /** Stops the current recording (if any) and returns the finished file or null. */
    public File stopRecording() {
        File file;
        MediaRecorder recorder;
        AudioRecord record;
        CountDownLatch done;
        synchronized (this) {
            if (!recording) {
                return null;
            }
            isRecording = false;
            file = outputFile2;
            recorder = mediaRecorder;
            record = audioRecord;
            done = writeLoopDone;
            handler.removeCallbacks(watchdog);
            unregisterPhoneStateReceiver();
            mediaRecorder = null;
            audioRecord = null;
            writeLoopDone = null;
        }
        if (recorder != null) {
            try {
                if (recorder.getMaxAmplitude() >= LOUD_AMPLITUDE) {
                    mediaRecorderSet = true;
                }
            } catch (Exception ignore) {
            }
            try {
                recorder.stop();
            } catch (Exception e) {
                // stop throws when nothing was captured; the file is then unusable.
                Log.w(TAG, "MediaRecorder stop failed: " + e.getMessage());
                if (file != null) {
                    file.delete();
                }
                file = null;
            }
            try {
                recorder.release();
            } catch (Exception ignore) {
            }
        }
        running = false;
        recording = false;
        if (record != null) {
            try {
                record.stop();
            } catch (Exception ignore) {
            }
            if (done != null) {
                try {
                    done.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            try {
                record.release();
            } catch (Exception ignore) {
            }
        }
        long seconds = recordingStartedAt > 0 ? (System.currentTimeMillis() - recordingStartedAt) / 1000L : 0L;
        recordingStartedAt = 0L;
        invalidateIndexCache();
        if (file == null || !file.exists() || file.length() <= 44L) {
            Log.w(TAG, "Recording stopped without audio (callId=" + callId + ")");
            if (file != null && file.exists()) {
                file.delete();
            }
            return null;
        }
        Log.i(TAG, "Recording stopped: " + file.getAbsolutePath() + " (" + seconds + "s, " + file.length() + " bytes)");
        return file;
    }

    /**
     * Writes the 44-byte RIFF/WAVE header for 16 kHz mono 16-bit PCM at the start of the file,
     * with the data size given.
     */
    public static void finalizeWavHeader(File file, long dataBytes) {
        if (file == null || !file.exists()) {
            return;
        }
        long data = Math.max(0L, Math.min(dataBytes, 0xFFFFFFFFL - 36L));
        int channels = 1;
        int bitsPerSample = 16;
        int byteRate = WAV_SAMPLE_RATE * channels * bitsPerSample / 8;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putLe32(h, 4, data + 36L);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putLe32(h, 16, 16L);
        putLe16(h, 20, 1);
        putLe16(h, 22, channels);
        putLe32(h, 24, WAV_SAMPLE_RATE);
        putLe32(h, 28, byteRate);
        putLe16(h, 32, channels * bitsPerSample / 8);
        putLe16(h, 34, bitsPerSample);
        putAscii(h, 36, "data");
        putLe32(h, 40, data);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0L);
            raf.write(h);
        } catch (Exception e) {
            Log.w(TAG, "finalizeWavHeader failed: " + e.getMessage());
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe32(byte[] b, int at, long v) {
        b[at] = (byte) (v & 255);
        b[at + 1] = (byte) ((v >> 8) & 255);
        b[at + 2] = (byte) ((v >> 16) & 255);
        b[at + 3] = (byte) ((v >> 24) & 255);
    }

    private static void putLe16(byte[] b, int at, int v) {
        b[at] = (byte) (v & 255);
        b[at + 1] = (byte) ((v >> 8) & 255);
    }

    private static boolean isOppoFamily() {
        String m = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase(Locale.ROOT) : "";
        return m.contains("oppo") || m.contains("realme") || m.contains("oneplus");
    }

    private void registerPhoneStateReceiver() {
        if (phoneStateReceiver != null) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent != null && TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    // Telecom may report the end a moment later than telephony; check after 1.5 s.
                    handler.postDelayed(new CallRecordingCheckTask(CallRecorder.this, 0), 1500L);
                }
            }
        };
        try {
            ContextCompat.registerReceiver(context, receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED);
            phoneStateReceiver = receiver;
        } catch (Exception e) {
            Log.w(TAG, "Phone state receiver not registered: " + e.getMessage());
        }
    }

    private void unregisterPhoneStateReceiver() {
        BroadcastReceiver receiver = phoneStateReceiver;
        phoneStateReceiver = null;
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignore) {
            }
        }
    }

    // ---- the last recording ----------------------------------------------------------------

    /**
     * On the MediaRecorder path: marks the capture as heard once the loudest sample since the last
     * check reaches LOUD_AMPLITUDE (the AudioRecord write loop sets the same flag itself).
     */
    private void sampleLoudness() {
        MediaRecorder recorder = mediaRecorder;
        if (recorder == null || !isRecording) {
            return;
        }
        try {
            if (recorder.getMaxAmplitude() >= LOUD_AMPLITUDE) {
                mediaRecorderSet = true;
            }
        } catch (Exception ignore) {
        }
    }

    /** Name of the file the current (or last) recording was written to; null before the first. */
    public String getFileName() {
        File file = outputFile2;
        return file != null ? file.getName() : null;
    }

    /**
     * True when the current (or last) recording never reached call loudness: only silence or the
     * line's hiss was captured, as when the phone keeps the call audio from the microphone.
     */
    public boolean isRecordingSilent() {
        return outputFile2 != null && !mediaRecorderSet;
    }

    /**
     * Keeps a copy of a matched recording in the app's own storage (files/local_recordings) under
     * the call's id ("call_<id>_<yyyyMMdd_HHmmss>"), so the call keeps its recording even if the
     * original is moved or the upload fails. Returns the copy, the existing copy when there is
     * one, or null when the recording can't be read.
     */
    public File persistLocalRecording(CallLogResponse call, RecordingItem item) {
        if (call == null || item == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "local_recordings");
        String prefix = "call_" + call.getId() + "_";
        File[] existing = dir.listFiles((folder, name) -> name.startsWith(prefix));
        if (existing != null && existing.length > 0 && existing[0].length() > 0) {
            return existing[0];
        }
        File source = getFileFromPlayUri(item.playUri, item.name);
        if (source == null || !source.isFile() || source.length() == 0) {
            Log.w(TAG, "persistLocalRecording: source unreadable for call " + call.getId());
            return null;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        long start = CallerIdUtils.startedAtMillis(call);
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(start > 0 ? start : itemTime(item)));
        String name = item.name != null ? item.name : source.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "m4a";
        File target = new File(dir, prefix + stamp + "." + extension);
        try (InputStream in = new java.io.FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "persistLocalRecording: copy failed for call " + call.getId() + ": " + e.getMessage());
            target.delete();
            return null;
        }
        return target;
    }

    /**
     * The recording of a call with its score (0..100): the file buildRecordingInfo picks, skipping
     * excludeUris, scored on time (up to 50, by the distance of the file's time to the call's
     * start), number (30 when the name carries the number's last digits) and name (20 when it
     * carries a word of the contact's name). A file named with the call's id scores 100. Null when
     * no file fits.
     */
    public RecordingMatchResult selectCandidate(CallLogResponse call, Set<String> excludeUris) {
        RecordingItem item = buildRecordingInfo(call, excludeUris);
        if (item == null) {
            return null;
        }
        String name = item.name != null ? item.name : "";
        if (name.contains("call_" + call.getId() + "_")) {
            return new RecordingMatchResult(item, new RecordingOemMatchDetails(100, 50, 30, 20, CallIdType.CALL_ID_PREFIX, null));
        }
        long start = CallerIdUtils.startedAtMillis(call);
        long distance = start > 0 ? Math.abs(itemTime(item) - start) : Long.MAX_VALUE;
        int timeScore = distance <= 15_000L ? 50 : distance <= 60_000L ? 40 : distance <= 120_000L ? 30 : distance <= 600_000L ? 15 : 0;
        String digits = call.getPhoneNumber() != null ? call.getPhoneNumber().replaceAll("\\D", "") : "";
        String last = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
        int numberScore = last.length() >= 6 && name.replaceAll("\\D", "").contains(last) ? 30 : 0;
        int nameScore = 0;
        String contact = call.getCallLogCachedName() != null ? call.getCallLogCachedName() : call.getContactName();
        if (contact != null) {
            String lowerName = name.toLowerCase(Locale.ROOT);
            for (String word : contact.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (word.length() >= 3 && lowerName.contains(word)) {
                    nameScore = 20;
                    break;
                }
            }
        }
        CallIdType reason = numberScore > 0 || nameScore > 0 ? CallIdType.OEM_SCORED : CallIdType.OEM_FALLBACK_PHONE_TIME;
        return new RecordingMatchResult(item, new RecordingOemMatchDetails(timeScore + numberScore + nameScore, timeScore, numberScore, nameScore, reason, null));
    }

    // ---- folders and files -----------------------------------------------------------------

    /**
     * The folder the app records into: "Recordings/<app name>" on primary shared storage, or the
     * app's own external files folder when shared storage can't be used.
     */
    public File getBrandRecordingsFolder() {
        CharSequence label = null;
        try {
            label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        } catch (Exception ignore) {
        }
        String name = label != null && label.toString().trim().length() > 0 ? label.toString().trim() : "MobileGo";
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        File shared = Environment.getExternalStorageDirectory();
        if (shared != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File folder = new File(new File(shared, "Recordings"), name);
            if (folder.isDirectory() || (shared.canWrite() && Build.VERSION.SDK_INT < 30)) {
                return folder;
            }
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
                return folder;
            }
        }
        File own = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (own == null) {
            own = new File(context.getFilesDir(), "Music");
        }
        return new File(own, name);
    }

    /** Drops the folder listing so the next lookup lists the folders again. */
    public void invalidateIndexCache() {
        cachedRecordings = null;
        lastEventTime = 0L;
    }

    /** True for a local path, a file:// URI or a content:// URI (blank and http(s) are not). */
    public static boolean isLocalOrContentUri(String uri) {
        if (uri == null) {
            return false;
        }
        String s = uri.trim();
        if (s.isEmpty()) {
            return false;
        }
        String lower = s.toLowerCase(Locale.ROOT);
        return lower.startsWith("content://") || lower.startsWith("file://") || s.startsWith("/");
    }

    /** Instance form of {@link #isLocalOrContentUri(String)}, for Kotlin callers that hold a recorder. */
    public boolean isLocalOrContentUri(CharSequence uri) {
        return uri != null && isLocalOrContentUri(uri.toString());
    }

    /** True when the item is a copy in the upload cache (cache/upload_recording), not an original. */
    public static boolean isUploadRecordingItem(RecordingItem item) {
        if (item == null) {
            return false;
        }
        String uri = item.playUri != null ? item.playUri : "";
        return uri.contains("/upload_recording/") || uri.contains("%2Fupload_recording%2F");
    }

    /**
     * Distance in milliseconds between the call's start and targetTime; a call without a start
     * time is as far as possible.
     */
    public static long timeDistance(CallRecorder recorder, CallLogResponse call, long targetTime) {
        long start = CallerIdUtils.startedAtMillis(call);
        if (start <= 0L) {
            return Long.MAX_VALUE;
        }
        return Math.abs(start - targetTime);
    }

    /**
     * A File for a play URI: a path or file:// URI gives that file when it exists; a content://
     * URI is copied into cache/upload_recording (named by nameHint, else by the provider's display
     * name). Null when the source can't be read.
     */
    public File getFileFromPlayUri(String playUri, String nameHint) {
        if (playUri == null || playUri.trim().isEmpty()) {
            return null;
        }
        String s = playUri.trim();
        if (s.startsWith("content://")) {
            return copyContentToCache(Uri.parse(s), nameHint);
        }
        if (s.startsWith("file://")) {
            String path = Uri.parse(s).getPath();
            s = path != null ? path : s.substring("file://".length());
        }
        File file = new File(s);
        return file.isFile() ? file : null;
    }

    private File copyContentToCache(Uri uri, String nameHint) {
        ContentResolver resolver = context.getContentResolver();
        String name = nameHint != null && !nameHint.trim().isEmpty() ? nameHint.trim() : null;
        if (name == null) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception ignore) {
            }
        }
        if (name == null || name.trim().isEmpty()) {
            name = "recording_" + System.currentTimeMillis();
        }
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        File dir = new File(context.getCacheDir(), "upload_recording");
        dir.mkdirs();
        File target = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "Copy of " + uri + " failed: " + e.getMessage());
            target.delete();
            return null;
        }
        return target.length() > 0 ? target : null;
    }

    // ---- lookup ----------------------------------------------------------------------------

    /**
     * The local recording of a call, skipping files whose play URI is in excludeUris: a file whose
     * name carries the call's id ("call_<id>_") wins; otherwise the file nearest the call's start
     * among those naming the call's number (last 10 digits) or, failing that, any file timed
     * within 2 minutes before the start to 10 minutes after the end. Null when none fits.
     */
    public RecordingItem buildRecordingInfo(CallLogResponse call, Set<String> excludeUris) {
        if (call == null) {
            return null;
        }
        List<RecordingItem> items = listRecordings();
        if (items.isEmpty()) {
            return null;
        }
        String idToken = "call_" + call.getId() + "_";
        String digits = call.getPhoneNumber() != null ? call.getPhoneNumber().replaceAll("\\D", "") : "";
        String last10 = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
        long start = CallerIdUtils.startedAtMillis(call);
        Integer duration = call.getDuration();
        long end = start + Math.max(0, duration != null ? duration : 0) * 1000L;
        RecordingItem byNumber = null;
        long byNumberDistance = Long.MAX_VALUE;
        RecordingItem byTime = null;
        long byTimeDistance = Long.MAX_VALUE;
        for (RecordingItem item : items) {
            if (excludeUris != null && excludeUris.contains(item.playUri)) {
                continue;
            }
            String name = item.name != null ? item.name : "";
            if (name.contains(idToken)) {
                return item;
            }
            if (start <= 0L) {
                continue;
            }
            long time = itemTime(item);
            if (time < start - 120_000L || time > end + 600_000L) {
                continue;
            }
            long distance = Math.abs(time - start);
            boolean numberInName = last10.length() >= 6 && name.replaceAll("\\D", "").contains(last10);
            if (numberInName && distance < byNumberDistance) {
                byNumber = item;
                byNumberDistance = distance;
            } else if (!numberInName && distance < byTimeDistance) {
                byTime = item;
                byTimeDistance = distance;
            }
        }
        return byNumber != null ? byNumber : byTime;
    }

    /** The time of a recording (see itemTime), for the matchers outside the recorder. */
    public static long recordingTime(RecordingItem item) {
        return itemTime(item);
    }

    /** The time of a recording: the date and time in its name, else its last-modified time. */
    private static long itemTime(RecordingItem item) {
        String name = item.name != null ? item.name : "";
        Matcher matcher = NAME_TIME.matcher(name);
        if (matcher.find()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                format.setLenient(false);
                Date date = format.parse(matcher.group(1) + matcher.group(2));
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignore) {
            }
        }
        return item.lastModified;
    }

    /** The audio files of the recording folders, newest first, reusing the listing for a minute. */
    public List<RecordingItem> listRecordings() {
        List<RecordingItem> cached = cachedRecordings;
        long now = System.currentTimeMillis();
        if (cached != null && now - lastEventTime < LISTING_TTL_MS) {
            return cached;
        }
        List<RecordingItem> items = new ArrayList<>();
        addFolder(items, getBrandRecordingsFolder());
        SharedPreferences prefs = preferences.getPrefs();
        String manual = prefs.getString("recording_manual_folder_path", "");
        if (manual != null && !manual.trim().isEmpty()) {
            addFolder(items, new File(manual.trim()));
        }
        String tree = prefs.getString("recording_tree_uri", "");
        if (tree != null && !tree.trim().isEmpty()) {
            try {
                DocumentFile root = DocumentFile.fromTreeUri(context, Uri.parse(tree.trim()));
                if (root != null && root.canRead()) {
                    for (DocumentFile doc : root.listFiles()) {
                        String name = doc.getName();
                        if (doc.isFile() && isAudioName(name)) {
                            items.add(new RecordingItem(doc.length(), doc.lastModified(), name, doc.getUri().toString()));
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "Recording folder tree not readable: " + e.getMessage());
            }
        }
        Collections.sort(items, (a, b) -> Long.compare(b.lastModified, a.lastModified));
        cachedRecordings = items;
        lastEventTime = now;
        return items;
    }

    private static void addFolder(List<RecordingItem> items, File folder) {
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && isAudioName(f.getName()) && f.length() > 0) {
                items.add(new RecordingItem(f.length(), f.lastModified(), f.getName(), f.getAbsolutePath()));
            }
        }
    }

    private static boolean isAudioName(String name) {
        if (name == null) {
            return false;
        }
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".m4a") || n.endsWith(".mp3") || n.endsWith(".wav") || n.endsWith(".amr")
                || n.endsWith(".aac") || n.endsWith(".3gp") || n.endsWith(".ogg") || n.endsWith(".opus");
    }
}
