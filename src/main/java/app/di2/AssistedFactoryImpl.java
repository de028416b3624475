/*
 * Hilt's assisted factory for the app's seven WorkManager workers. HiltWorkerFactory looks the
 * worker class name up in the map SimCallingApplication.inject() builds and calls create with the
 * Context and WorkerParameters WorkManager supplies; the rest of each worker's constructor comes
 * from the provider fields of the singleton component behind the SwitchingProvider. The kind is
 * fixed at construction by SwitchingProvider: 0 CallbackReminderWorker (index 0),
 * 1 LocationKeepaliveWorker (15), 2 PreviousDayPunchWorker (16), 3 RecordingRetentionWorker (18),
 * 4 RecordingUploadRetryWorker (19), 5 ShiftSessionWorker (20), 6 SyncHistoryAndUploadWorker (21).
 */
package app.di2;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.calllog.CallLogRecordingUploadCoordinator;
import app.calllog.CallRepository;
import app.calllog.FollowUpRepository;
import app.calllog.SessionRepository;
import app.prefs2.AppPreferences;
import app.recording.CallRecorder;

import com.quadetec.mobilego.worker.CallbackReminderWorker;
import com.quadetec.mobilego.worker.LocationKeepaliveWorker;
import com.quadetec.mobilego.worker.PreviousDayPunchWorker;
import com.quadetec.mobilego.worker.RecordingRetentionWorker;
import com.quadetec.mobilego.worker.RecordingUploadRetryWorker;
import com.quadetec.mobilego.worker.ShiftSessionWorker;
import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;

public final class AssistedFactoryImpl implements WorkerAssistedFactory {
    /**
     * The provider that made this factory; its component supplies the injected dependencies.
     */
    public final SwitchingProvider switchingProvider;
    public final int kind;

    public AssistedFactoryImpl(SwitchingProvider switchingProvider, int kind) {
        this.switchingProvider = switchingProvider;
        this.kind = kind;
    }

    /**
     * Builds a new worker on every call; the dependencies are read from the component's providers
     * at that moment, so a worker always gets the component's single instance of each.
     */
    @Override
    public final ListenableWorker create(Context context, WorkerParameters params) {
        ActivityComponentImpl component = this.switchingProvider.component;
        switch (this.kind) {
            case 0:
                return new CallbackReminderWorker(context, params, (FollowUpRepository) component.followUpRepository.get(), (AppPreferences) component.appPreferencesProvider.get());
            case 1:
                return new LocationKeepaliveWorker(context, params, (AppPreferences) component.appPreferencesProvider.get());
            case 2:
                return new PreviousDayPunchWorker(context, params, (SessionRepository) component.sessionRepositoryProvider.get(), (AppPreferences) component.appPreferencesProvider.get());
            case 3:
                return new RecordingRetentionWorker(context, params, (AppPreferences) component.appPreferencesProvider.get(), (CallRecorder) component.callRecorderProvider.get());
            case 4:
                return new RecordingUploadRetryWorker(context, params, (CallRepository) component.callRepositoryProvider.get(), (AppPreferences) component.appPreferencesProvider.get());
            case 5:
                return new ShiftSessionWorker(context, params, (SessionRepository) component.sessionRepositoryProvider.get(), (AppPreferences) component.appPreferencesProvider.get());
            case 6:
                return new SyncHistoryAndUploadWorker(context, params, (CallRepository) component.callRepositoryProvider.get(), (AppPreferences) component.appPreferencesProvider.get(),
                        new CallLogRecordingUploadCoordinator((CallRepository) component.callRepositoryProvider.get()));
            default:
                throw new AssertionError(this.kind);
        }
    }
}
