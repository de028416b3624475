/*
 * Collects top-level helpers for a calling app: intents for contact editing, the caller-ID overlay
 * and the queue service; queue-status and timestamp text; in-call audio routing; drawable loading
 * with fallbacks; app-locale persistence; and cursor and trigger utilities. Most functions stand
 * alone. The volatile vectorDrawableEnabled flag is the one piece of in-memory state, cleared by
 * the three-argument loadDrawable. saveAppLocales and loadAppLocales share one private XML file
 * and must agree on its file, element and attribute names. The source-string classifiers feed
 * buildQueueStatusText.
 */
@file:JvmName("CallHelper")
package app.telephony

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.Drawable
import android.telecom.CallAudioState
import android.util.Log
import android.util.Xml
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.ResourceManagerInternal
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity
import com.quadetec.mobilego.service.CallQueueService
import com.quadetec.mobilego.util.CallerIdResult
import com.quadetec.mobilego.util.CallerIdUtils
import com.alsatra.simcalling.service.CallService
import androidx.appcompat.app.AppCompatActivity
import androidx.room.RoomDatabase
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import kotlin.jvm.functions.Function2
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.appcompat.view.ContextThemeWrapper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Read by the three-argument loadDrawable. Once a NoClassDefFoundError sets it false, every later
 * call in the process skips the themed path and goes straight to the plain resources lookup.
 * Volatile makes that write visible to other threads.
 */
@Volatile
public var vectorDrawableEnabled: Boolean = true

/**
 * Delegates to the object returned by ResourceManagerInternal.get(). loadThemedDrawable ends in this overload.
 */
public fun Context.loadDrawable(@DrawableRes drawableResId: Int): Drawable? = ResourceManagerInternal.get().getDrawable(this, drawableResId)

/**
 * Creates a channel for the given capacity: 0 is rendezvous, -1 conflated, -2 the default
 * buffer size and [Int.MAX_VALUE] unlimited. An [onBufferOverflow] other than 1 selects
 * the overflow-handling implementation.
 */
public fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: Int = 1
): Channel<E> =
    when (capacity) {
        0 -> {
            if (onBufferOverflow == 1) Channel(0)
            else Channel(1, bufferOverflowOf(onBufferOverflow))
        }
        -2 -> {
            if (onBufferOverflow == 1) {
                // Channel.BUFFERED resolves to the default buffer size inside the factory.
                Channel(Channel.BUFFERED)
            } else {
                Channel(1, bufferOverflowOf(onBufferOverflow))
            }
        }
        -1 -> {
            // A conflated channel accepts only the default overflow value; any other value makes
            // require throw IllegalArgumentException with this message.
            require(onBufferOverflow == 1) {
                "CONFLATED capacity cannot be used with non-default onBufferOverflow"
            }
            Channel(Channel.CONFLATED)
        }
        Int.MAX_VALUE -> Channel(Channel.UNLIMITED) // unlimited capacity of the main buffer
        else -> {
            // Any other capacity is passed through unchanged: capacity 5 with overflow 1 gives
            // BufferedChannel(5), and capacity 5 with overflow 2 gives ConflatedBufferedChannel(5, 2).
            if (onBufferOverflow == 1) Channel(capacity)
            else Channel(capacity, bufferOverflowOf(onBufferOverflow))
        }
    }

/** The overflow codes are the enum's ordinal plus one: 1 suspend, 2 drop oldest, 3 drop latest. */
private fun bufferOverflowOf(onBufferOverflow: Int): BufferOverflow = BufferOverflow.values()[onBufferOverflow - 1]

/**
 * Null phone or name are still put as extras, so the receiver must handle absent values.
 */
public fun Context.createContactEditIntent(phone: String?, name: String?): Intent {
    return Intent(this, ContactEditActivity::class.java).apply {
        putExtra("phone", phone)
        putExtra("name", name)
        // FLAG_ACTIVITY_NEW_TASK is added only when the calling context is not an AppCompatActivity.
        if (this@createContactEditIntent !is AppCompatActivity) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}

/**
 * The set is expected frozen (built with buildSet); a request that holds no element is replaced
 * by the shared empty set.
 */
internal fun pickNonEmpty(request: Set<*>): Set<*> {
    // A set from buildSet is already frozen; an empty one is swapped for the shared empty set.
    return if (request.size > 0) request else emptySet<Any?>()
}


public fun createCallerIdOverlayIntent(
    context: Context,
    callerId: CallerIdResult,
    action: String?,
    outgoing: Boolean
): Intent {
    return Intent(context, CallerIdOverlayActivity::class.java).apply {
        // CLEAR_TOP with SINGLE_TOP lets an existing overlay instance receive the new intent
        // instead of a second copy being stacked. NEW_TASK allows the start from a non-activity
        // context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The action is set only when non-null; the source travels as its enum name string.
        action?.let { this.action = it }
        putExtra("extra_phone", callerId.phoneNumber)
        putExtra("extra_display_name", callerId.displayName)
        putExtra("extra_source", callerId.source.name)
        putExtra("extra_outgoing", outgoing)
    }
}





public fun Context.cancelNotification() {
    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Cancels only the notification with id 4 and no tag.
    manager.cancel(4)
}

/**
 * Drops the content-sync triggers that Room creates for FTS tables.
 */
internal fun SupportSQLiteDatabase.dropFtsSyncTriggers() {
    // All trigger names are read and the cursor closed before any DROP runs, so the schema is not
    // changed while sqlite_master is still being iterated.
    val existingTriggers = mutableListOf<String>()
    query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
        while (cursor.moveToNext()) {
            existingTriggers.add(cursor.getString(0))
        }
    }
    for (trigger in existingTriggers) {
        // Only triggers with this prefix are dropped; other triggers stay. IF EXISTS makes a
        // repeated call harmless.
        if (trigger.startsWith("room_fts_content_sync_")) {
            execSQL("DROP TRIGGER IF EXISTS $trigger")
        }
    }
}





public fun Context.loadDrawable(
    resourceContext: Context,
    resourceId: Int,
    theme: Resources.Theme?
): Drawable? {
    // Tries the themed path first. A NoClassDefFoundError disables it for good and falls through.
    // An IllegalStateException is rethrown when both contexts share a package, otherwise it is
    // answered by ContextCompat.getDrawable. A NotFoundException falls through to the final lookup.
    try {
        if (vectorDrawableEnabled) {
            return resourceContext.loadThemedDrawable(resourceId, theme)
        }
    } catch (e: NoClassDefFoundError) {
        vectorDrawableEnabled = false
    } catch (e: IllegalStateException) {
        if (packageName == resourceContext.packageName) {
            throw e
        }
        return ContextCompat.getDrawable(resourceContext, resourceId)
    } catch (e: Resources.NotFoundException) {
        // Fall back to the plain resources lookup below.
    }
    // A null theme is replaced by the resource context's own theme.
    return ResourcesCompat.getDrawable(resourceContext.resources, resourceId, theme ?: resourceContext.theme)
}

public fun Context.getFirebaseMessagingPrefs(): SharedPreferences {
    // Prefers the application context so the preferences are not fetched through a short-lived
    // context; mode 0 is MODE_PRIVATE.
    val applicationContext = this.applicationContext ?: this
    return applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)
}

internal fun alignToStep(
    offset: Int,
    step: Int,
    direction: Int,
): Int {
    // Returns the value nearest to step, on the side away from offset, that is congruent to offset
    // modulo |direction|. A step already at or beyond offset is returned unchanged.
    return when {
        direction > 0 -> {
            if (offset < step) {
                // Example: offset 3, step 10, direction 4. 10 mod 4 = 2 and 3 mod 4 = 3, so (2 −
                // 3) mod 4 = 3, giving 10 − 3 = 7, and 7 ≡ 3 (mod 4).
                step - positiveMod(positiveMod(step, direction) - positiveMod(offset, direction), direction)
            } else step
        }

        direction < 0 -> {
            if (offset > step) {
                // Example: offset 10, step 3, direction −4. 10 mod 4 = 2 and 3 mod 4 = 3, so (2 −
                // 3) mod 4 = 3, giving 3 + 3 = 6, and 6 ≡ 10 (mod 4).
                step + positiveMod(positiveMod(offset, -direction) - positiveMod(step, -direction), -direction)
            } else step
        }

        else -> throw IllegalArgumentException("Step is zero.")
    }
}

internal fun String?.isFollowUpSource(): Boolean {
    // Matching is case-insensitive; a null source becomes empty and matches nothing.
    val normalized = this?.lowercase().orEmpty()
    return normalized.contains("follow_up") || normalized == "lead_follow_up_auto"
}

internal fun String?.isClickToCallSource(): Boolean {
    // Exact matches only: "Web_Dialer" is true, but "web_dialer_2" is false.
    val normalized = this?.lowercase().orEmpty()
    return normalized == "lsq_click2call" ||
        normalized == "connector_click2call" ||
        normalized == "connector" ||
        normalized == "web_dialer"
}

internal fun Context.loadThemedDrawable(
    resourceId: Int,
    theme: Resources.Theme?
): Drawable? {
    // With a theme, builds a ContextThemeWrapper around this context, assigns the theme to b and passes the
    // theme's configuration to applyOverrideConfiguration before loading. Without a theme, loads from this context
    // directly.
    val themedContext = if (theme != null) {
        ContextThemeWrapper(this, theme).apply {
            applyOverrideConfiguration(theme.resources.configuration)
        }
    } else {
        this
    }
    return themedContext.loadDrawable(resourceId)
}

private fun positiveMod(x: Int, y: Int): Int {
    // Kotlin's % keeps the dividend's sign, so −1 % 4 is −1 and is shifted to 3. The shift assumes
    // y is positive; alignToStep only passes direction or −direction in the branch where it is
    // positive.
    val remainder = x % y
    return if (remainder < 0) remainder + y else remainder
}

/** Parses `yyyy-MM-dd HH:mm:ss`, also accepting a `T` between the date and the time. */
internal fun parseTimestampMillis(ts: String?): Long? {
    if (ts.isNullOrBlank()) return null
    // take(19) keeps exactly yyyy-MM-dd HH:mm:ss, dropping any fractional seconds or zone suffix.
    // Parsing uses the device's default time zone, and any parse failure returns null.
    val normalized = ts.replace('T', ' ').take(19)
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    return try {
        format.parse(normalized)?.time
    } catch (e: Exception) {
        null
    }
}

internal fun buildQueueStatusText(
    context: Context,
    pendingCalls: List<PendingCall>,
): String {
    if (pendingCalls.isEmpty()) {
        return context.getString(R.string.no_pending_calls)
    }
    // Follow-up calls are counted and every other call is treated as normal. For example, three
    // calls with one "follow_up" source select the combined string with 1 and 2, and an
    // all-follow-up list selects followups_due.
    var followUpCount = 0
    pendingCalls.forEach { call ->
        if (call.source.isFollowUpSource()) {
            followUpCount++
        }
    }
    val normalCalls = pendingCalls.size - followUpCount
    return when {
        followUpCount > 0 && normalCalls > 0 -> {
            context.getString(R.string.call_queue_status_followups_and_calls, followUpCount, normalCalls)
        }

        followUpCount > 0 -> {
            context.getString(R.string.call_queue_status_followups_due, followUpCount)
        }

        else -> {
            context.getString(R.string.call_queue_status_calls_in_queue, normalCalls)
        }
    }
}

internal fun Context.saveAppLocales(appLocales: String) {
    // An empty string deletes the record instead of writing it, which matches loadAppLocales
    // treating "" as no locales.
    if (appLocales == "") {
        deleteFile(APP_LOCALES_META_DATA_HOLDER_FILE_NAME)
        return
    }

    var fos: FileOutputStream? = null
    try {
        fos = openFileOutput(APP_LOCALES_META_DATA_HOLDER_FILE_NAME, Context.MODE_PRIVATE)
    } catch (e: FileNotFoundException) {
        Log.w(TAG, "Storing App Locales : FileNotFoundException: Cannot open file " +
                APP_LOCALES_META_DATA_HOLDER_FILE_NAME + " for writing ")
        return
    }

    // Writes a single locales element carrying the application_locales attribute. Failures are
    // logged, not thrown, and the stream is always closed in finally.
    val fastXmlSerializer = Xml.newSerializer()
    try {
        fastXmlSerializer.setOutput(fos, null)
        fastXmlSerializer.startDocument("UTF-8", true)
        fastXmlSerializer.startTag(null, ATTRIBUTE_LOCALES)
        fastXmlSerializer.attribute(null, ATTRIBUTE_APP_LOCALES, appLocales)
        fastXmlSerializer.endTag(null, ATTRIBUTE_LOCALES)
        fastXmlSerializer.endDocument()
        Log.d(TAG, "Storing App Locales : app-locales: $appLocales persisted successfully.")
    } catch (e: Exception) {
        Log.w(TAG, "Storing App Locales : Failed to persist app-locales: $appLocales", e)
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {
            // Ignored.
        }
    }
}

fun queryCopyingWindows(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery, copyWindows: Boolean): Cursor {
    val c = db.query(sqLiteQuery)
    // The cursor is returned as-is unless copying is requested, it is windowed, and its current
    // window holds fewer rows than count. For example, count 5000 with a 2000-row window is
    // copied; a cursor without a window is never copied.
    return if (!copyWindows || c !is AbstractWindowedCursor ||
        (if (c.hasWindow()) c.window.numRows else c.count) >= c.count
    ) {
        c
    } else {
        // use closes the original cursor once every row is in the MatrixCursor. Each cell keeps
        // its SQLite type, and an unknown type throws IllegalStateException.
        c.use {
            val copy = MatrixCursor(it.columnNames, it.count)
            while (it.moveToNext()) {
                val values: Array<Any?> = Array(it.columnCount) { i ->
                    when (it.getType(i)) {
                        Cursor.FIELD_TYPE_INTEGER -> it.getLong(i)
                        Cursor.FIELD_TYPE_STRING -> it.getString(i)
                        Cursor.FIELD_TYPE_FLOAT -> it.getDouble(i)
                        Cursor.FIELD_TYPE_BLOB -> it.getBlob(i)
                        Cursor.FIELD_TYPE_NULL -> null
                        else -> throw IllegalStateException()
                    }
                }
                copy.addRow(values)
            }
            copy
        }
    }
}

fun Context.loadAppLocales(): String {
    var fis: FileInputStream? = null
    try {
        fis = openFileInput(APP_LOCALES_META_DATA_HOLDER_FILE_NAME)
    } catch (e: FileNotFoundException) {
        Log.w(TAG, "Reading app Locales : Locales record file not found: " +
                APP_LOCALES_META_DATA_HOLDER_FILE_NAME)
        // A missing file yields "", the same value save treats as "no record".
        return ""
    }
    var appLocales = ""
    try {
        val parser = Xml.newPullParser()
        parser.setInput(fis, "UTF-8")
        val outerDepth = parser.depth
        var type: Int
        // The loop stops at end of document or at an end tag back at the starting depth. End tags
        // and text are skipped, and the first locales element supplies the value.
        while ((parser.next().also { type = it }) != XmlPullParser.END_DOCUMENT && (type != XmlPullParser.END_TAG || parser.depth > outerDepth)) {
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                continue
            }
            if (ATTRIBUTE_LOCALES == parser.name) {
                appLocales = parser.getAttributeValue(null, ATTRIBUTE_APP_LOCALES)
                break
            }
        }
    } catch (e: XmlPullParserException) {
        Log.w(TAG, "Reading app Locales : Unable to parse through file :" +
                APP_LOCALES_META_DATA_HOLDER_FILE_NAME)
    } catch (e: IOException) {
        Log.w(TAG, "Reading app Locales : Unable to parse through file :" +
                APP_LOCALES_META_DATA_HOLDER_FILE_NAME)
    } finally {
        try {
            fis?.close()
        } catch (e: IOException) {
            // Ignored.
        }
    }
    // A parse error leaves appLocales empty, so a corrupt or empty record file is also deleted
    // here.
    if (appLocales.isNotEmpty()) {
        Log.d(TAG, "Reading app Locales : Locales read from file: " +
                APP_LOCALES_META_DATA_HOLDER_FILE_NAME + " , " + "appLocales: " + appLocales)
    } else {
        // Clean the xml file if there is no locales info being persisted.
        deleteFile(APP_LOCALES_META_DATA_HOLDER_FILE_NAME)
    }
    return appLocales
}
/**
 * Shared by save and load; renaming any of these orphans records already written.
 */
private const val APP_LOCALES_META_DATA_HOLDER_FILE_NAME =
    "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"
private const val ATTRIBUTE_LOCALES = "locales"
private const val ATTRIBUTE_APP_LOCALES = "application_locales"
private const val TAG = "AppLocalesStorageHelper"


/**
 * True for follow-up sources and for campaign sources.
 */
internal fun String?.isCampaignSource(): Boolean {
    if (isFollowUpSource()) return true
    val normalized = this?.lowercase().orEmpty()
    // For example, "Campaign" matches, "sms_campaign_a" matches through "campaign_", and
    // "campaigns" does not.
    return normalized == "campaign" || normalized.contains("campaign_")
}



fun resumeQueuePolling(context: Context) {
    try {
        val intent = Intent(context, CallQueueService::class.java).apply {
            action = "com.quadetec.mobilego.CallQueueService.RESUME_POLLING"
        }
        // Any failure to start the service, such as a platform restriction on background starts,
        // is logged and swallowed.
        context.startService(intent)
    } catch (e: Exception) {
        Log.w("CallQueueService", "resumeQueuePolling failed", e)
    }
}


/**
 * Sizes 0 and 1 return the standard empty and singleton sets. Larger arrays go into a
 * LinkedHashSet, which keeps first-occurrence order, collapses duplicates and allows null.
 */
public fun <T> Array<out T?>.toLinkedSet(): Set<T?> = when (size) {
    0 -> emptySet()
    1 -> Collections.singleton(this[0])
    else -> toSet()
}

fun setSpeakerRoute(on: Boolean) {
    val TAG = "CallService"
    try {
        // Returns silently when there is no service instance or no current audio state.
        val service = CallService.instance ?: return
        val state = service.callAudioState ?: return

        if (on) {
            // Only a non-speaker route is saved. Repeated "on" calls therefore keep the route that
            // was active before speaker, and "off" restores it.
            if (state.route != CallAudioState.ROUTE_SPEAKER) {
                CallService.activeSimSlot = state.route
            }
            service.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
        } else {
            // Saved route if any, else Bluetooth, else wired headset, else earpiece
            val routeToApply = CallService.activeSimSlot
                ?: service.callAudioState?.let { current ->
                    if ((current.supportedRouteMask and CallAudioState.ROUTE_BLUETOOTH) != 0) CallAudioState.ROUTE_BLUETOOTH
                    else if ((current.supportedRouteMask and CallAudioState.ROUTE_WIRED_HEADSET) != 0) CallAudioState.ROUTE_WIRED_HEADSET
                    else CallAudioState.ROUTE_EARPIECE
                }
                ?: CallAudioState.ROUTE_EARPIECE
        // The saved route is cleared before it is applied, so a later "off" without a new "on"
        // falls back to the supported-route mask.
        CallService.activeSimSlot = null
            service.setAudioRoute(routeToApply)
        }
    } catch (e: Exception) {
        Log.e(TAG, "setAudioRoute failed: " + e.message)
    }
}

@Suppress("UNCHECKED_CAST")
internal fun Function2<*, *, *>.startCoroutine(
    receiver: Any?,
    completion: Continuation<Any?>,
) {
    try {
        // The coroutine is created through BaseContinuationImpl.create, passed through intercepted and started via
        // resumeCancellableWith with Unit. If any step throws, completion first receives the failure and the
        // exception is then rethrown.
        val intercepted = (this as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion).intercepted()
        intercepted.resumeWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        throw e
    }
}


/**
 * Formats a timestamp as "Today h:mm a", "Yesterday h:mm a" or a date, falling back to
 * relative time (e.g. "Just now", "5 min ago", "2 hours ago").
 * */
fun formatRelativeTime(context: Context, dateStr: String?): String {
    val ts = dateStr?.let { CallerIdUtils.parseEpochMillis(it) }?.let { Date(it) }
    val resolvedString = when {
        ts == null -> ""
        else -> {
            val now  = Date()
            // Day keys compare calendar dates in the default time zone. "Yesterday" is the date of
            // now minus 86,400,000 ms, so a timestamp from two days ago falls to the "MMM d" form.
            val todayKey = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).let {
                it.format(now)
            }
            val callDayKey = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).let {
                it.format(ts)
            }
            val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())

            when {
                callDayKey == todayKey      -> "Today ${timeFormat.format(ts)}"
                callDayKey == SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(now.time - 86400_000L))
                                            -> "Yesterday ${timeFormat.format(ts)}"
                else                        -> SimpleDateFormat("MMM d, h:mm a", Locale.getDefault()).format(ts)
            }
        }
    }
    val effectiveString = resolvedString.takeIf { it.isNotEmpty() } ?: run {
        val ts = dateStr?.let { CallerIdUtils.parseEpochMillis(it) }?.let { Date(it) }
        when {
            ts == null -> "Unknown"
            else -> {
                val now = Date()
                val diffMillis = now.time - ts.time
                val minutes = diffMillis / 60_000
                val hours = minutes / 60
                val days = hours / 24
                when {
                    minutes < 1 -> "Just now"
                    minutes < 60 -> "$minutes min ago"
                    hours < 24 -> "$hours hour${if (hours > 1) "s" else ""} ago"
                    days < 7 -> "$days day${if (days > 1) "s" else ""} ago"
                    else -> SimpleDateFormat("MMM dd", Locale.getDefault()).format(ts)
                }
            }
        }
    }

    // A blank or "Unknown" result returns "" without using the string resource; any other text is
    // wrapped in recording_queue_web_row_time.
    val safeTime = effectiveString
        .takeIf { it.isNotBlank() && !it.equals("Unknown", ignoreCase = true) }
        ?: return ""

    return context.getString(R.string.recording_queue_web_row_time, safeTime)
}

internal fun pairOf(first: Any?, second: Any?): Pair<Any?, Any?> {
    return Pair(first, second)
}

internal fun formatCurrentTime(): String {
    val now = Date()
    // Uses the shared formatter on LocationActivity, so the pattern and locale come from there.
    return LocationActivity.dateFormat.format(now)
}
