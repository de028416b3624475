/*
 * Computes how long the user was punched in yesterday and stores the total in shared preferences.
 * doWork first checks login and server URL. It then fetches yesterday's sessions as a flow, waits
 * for the first finished emission, sums each session's seconds and writes the date, total and
 * count in one edit. A repository error or any exception makes the work fail.
 */
package com.quadetec.mobilego.worker

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quadetec.mobilego.data.remote.models.response.SessionTodayResponse
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import app.prefs2.AppPreferences
import app.calllog.SessionRepository

@HiltWorker
class PreviousDayPunchWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val sessionRepository: SessionRepository,
    private val appPreferences: AppPreferences,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Logged out or no server: report success so the job is not marked failed, and write
        // nothing.
        if (!appPreferences.isLoggedIn() || appPreferences.getServerUrl().isNullOrBlank()) {
            return Result.success()
        }
        return try {
            // Uses the device's default zone; for example, a run on the 5th asks for the 4th,
            // formatted as ISO yyyy-MM-dd.
            val yesterday = LocalDate.now().plusDays(-1)
            val dateStr = dateFormatter.format(yesterday)
            // Waits for the first finished (success or error) emission.
            val result = sessionRepository.fetch(date = dateStr)
                .first { it is TaggedObjectPayload || it is MessageWithCauseException }
            when (result) {
                is TaggedObjectPayload -> {
                    // Null data counts as no sessions, which stores a total of 0 and a count of 0.
                    val sessions = (result.data as List<SessionTodayResponse>?) ?: emptyList()
                    val totalSec = sessions.sumOf { sessionDurationSec(it, yesterday) }
                    // The three keys go in one edit, so readers see a matching date, total and
                    // count; apply saves asynchronously.
                    appPreferences.getPrefs().edit()
                        .putString("previous_day_punch_date", dateStr)
                        .putInt("previous_day_punch_total_sec", totalSec.coerceAtLeast(0))
                        .putInt("previous_day_punch_session_count", sessions.size)
                        .apply()
                    Log.i(TAG, "Previous day ($dateStr) punch total=${totalSec}s sessions=${sessions.size}")
                    Result.success()
                }
                is MessageWithCauseException -> {
                    Log.w(TAG, "Previous day punch failed: ${result.message}")
                    Result.failure()
                }
                else -> Result.failure()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Previous day punch error", e)
            Result.failure()
        }
    }

    companion object {
        private const val TAG = "PreviousDayPunch"
        private val dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

        /**
         * An unparseable start contributes 0. A missing or unparseable end is taken as midnight
         * after the reference day; for example, a start at 22:30 yesterday with no end gives 5400
         * seconds.
         */
        private fun sessionDurationSec(session: SessionTodayResponse, reference: LocalDate): Int {
            val start = CallerIdUtils.parseLocalDateTime(session.startedAt) ?: return 0
            val end = when {
                !session.endedAt.isNullOrBlank() ->
                    CallerIdUtils.parseLocalDateTime(session.endedAt)
                        ?: reference.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toLocalDateTime()
                else -> reference.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toLocalDateTime()
            }
            // The span is not clipped to the reference day, so a session started before yesterday
            // counts in full; a negative span becomes 0.
            val dur = Duration.between(start, end)
            return dur.seconds.toInt().coerceAtLeast(0)
        }
    }
}
