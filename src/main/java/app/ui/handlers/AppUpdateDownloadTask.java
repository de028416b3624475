/*
 * Coroutine body of the update screen's download button (DispatchClickListener kind 0): it runs
 * runAppUpdateInstall with the screen, its progress label, the download button, the APK URL and the
 * progress bar, which downloads the APK on the IO dispatcher and then opens the system installer.
 * Launched on the screen's lifecycle scope, so leaving the screen cancels the download.
 */
package app.ui.handlers;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.DispositionUpdateCoroutineKt;

import com.quadetec.mobilego.presentation.ui.screens.update.AppUpdateActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AppUpdateDownloadTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int label;
    public final AppUpdateActivity activity;
    public final Button button;
    public final TextView statusView;
    public final String downloadUrl;
    public final ProgressBar progressBar;

    public AppUpdateDownloadTask(AppUpdateActivity activity, Button button, TextView statusView, String downloadUrl, ProgressBar progressBar, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.button = button;
        this.statusView = statusView;
        this.downloadUrl = downloadUrl;
        this.progressBar = progressBar;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new AppUpdateDownloadTask(activity, button, statusView, downloadUrl, progressBar, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((AppUpdateDownloadTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                if (DispositionUpdateCoroutineKt.runAppUpdateInstall(activity, statusView, button, downloadUrl, progressBar, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
