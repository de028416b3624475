/*
 * The call repository under the name the view models, FollowUpRepository and CallStateTracker
 * ask for. SwitchingProvider builds this class, and the graph hands the same object out as
 * CallRepository too, so everything lives in CallRepository.
 */
package app.calllog

import android.content.Context
import androidx.work.WorkManager
import app.prefs2.AppPreferences
import app.recording.CallRecorder
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.util.LocationTracker

class CallLogRepository(
    simCallingApi: SimCallingApi,
    context: Context,
    settings: AppPreferences,
    uploadRepository: UploadRepository,
    workManager: WorkManager,
    callRecorder: CallRecorder,
    locationTracker: LocationTracker,
) : CallRepository(simCallingApi, context, settings, uploadRepository, workManager, callRecorder, locationTracker)
