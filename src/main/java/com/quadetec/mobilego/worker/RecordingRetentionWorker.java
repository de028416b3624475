/*
 * Deletes old files from two places: the brand recordings folder from CallRecorder and the
 * upload_recording directory under the cache dir. c reads a boolean preference and stops early
 * when it is false, then reads a day count, derives a cutoff timestamp and deletes every regular
 * file last modified before it.
 */
package com.quadetec.mobilego.worker;

import androidx.work.ListenableWorker;

import android.content.Context;
import android.util.Log;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import androidx.hilt.work.HiltWorker;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.prefs2.AppPreferences;
import app.prefs2.DevicePrefReader;
import app.prefs2.PrefValueReader;

import app.recording.CallRecorder;
import kotlin.coroutines.Continuation;


@HiltWorker
public final class RecordingRetentionWorker extends CoroutineWorker {
    public final AppPreferences appPreferences;
    public final CallRecorder callRecordingService;

    public RecordingRetentionWorker(Context context, WorkerParameters params, AppPreferences appPreferences, CallRecorder callRecordingService) {
        super(context, params);
        this.appPreferences = appPreferences;
        this.callRecordingService = callRecordingService;
    }

    // Deletes recordings and pending uploads older than the configured number of days
    @Override
    public final Object doWork(Continuation completion) {
        AppPreferences appPreferences = this.appPreferences;
        // When the DevicePrefReader value with selector 8 is false, nothing is deleted and Result.Success is
        // returned at once.
        boolean recordingMandatory = ((Boolean) appPreferences.invokeWithCryptoRecovery(new DevicePrefReader(appPreferences, 8))).booleanValue();
        if (!recordingMandatory) {
            return new ListenableWorker.Result.Success();
        }
        AppPreferences appPreferences2 = this.appPreferences;
        int retentionDaysRaw = ((Number) appPreferences2.invokeWithCryptoRecovery(new PrefValueReader(appPreferences2, 20))).intValue();
        // Counts below 1 become 1: 0 gives a cutoff of now minus 86,400,000 ms, and 30 gives now
        // minus 2,592,000,000 ms, computed in long so it cannot overflow.
        int retentionDays = retentionDaysRaw < 1 ? 1 : retentionDaysRaw;
        if (retentionDays < 1) {
            retentionDays = 1;
        }
        long cutoffMillis = System.currentTimeMillis() - TimeUnit.DAYS.toMillis((long) retentionDays);
        try {
            File recordingDir = this.callRecordingService.getBrandRecordingsFolder();
            int deleted = 0;
            File[] recordings = recordingDir.listFiles();
            // listFiles returns null for a missing or unreadable folder, so that location is
            // skipped. Subdirectories are left alone, and a file whose lastModified reads 0 counts
            // as older than the cutoff.
            if (recordings != null) {
                for (File file : recordings) {
                    if (file.isFile() && file.lastModified() < cutoffMillis) {
                        if (file.delete()) {
                            deleted++;
                        }
                    }
                }
            }
            File[] pendingUploads = new File(getApplicationContext().getCacheDir(), "upload_recording").listFiles();
            if (pendingUploads != null) {
                for (File uploadFile : pendingUploads) {
                    if (uploadFile.isFile() && uploadFile.lastModified() < cutoffMillis && uploadFile.delete()) {
                        deleted++;
                    }
                }
            }
            Log.i("RecordingRetentionWorker", "Purged " + deleted + " file(s) older than " + retentionDays + " days");
        } catch (Exception ex) {
            Log.w("RecordingRetentionWorker", "Retention cleanup failed: " + ex.getMessage());
            // An exception in either sweep is logged and returns Result.Failure; files already deleted stay
            // deleted.
            return new ListenableWorker.Result.Failure();
        }
        return new ListenableWorker.Result.Success();
    }
}
