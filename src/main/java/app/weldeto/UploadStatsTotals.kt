/*
 * The two backlog totals of the recording-queue screen, read from the view model's
 * recordingUploadStats result: that result carries a RecordingUploadStats on success (from the
 * missing-recordings load or the sync-and-upload pass). Any other outcome gives null, so the
 * screen falls back to its own counters.
 */
package app.weldeto

import app.calllog.RecordingUploadStats
import com.quadetec.mobilego.util.Result

val Result<*>.deviceMissingTotal: Int?
    get() = (data as? RecordingUploadStats)?.deviceMissingTotal

val Result<*>.agentMissingTotalWeb: Int?
    get() = (data as? RecordingUploadStats)?.agentMissingTotalWeb
