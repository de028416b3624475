/*
 * Builds MediaRecorder instances bound to a context; the activity variant does the same with a
 * DashboardActivity, which the constructor accepts as its Context.
 */
package app.callqueue;

import android.content.Context;
import android.media.MediaRecorder;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

public abstract class MediaRecorderFactory {
    public static MediaRecorder createMediaRecorder(Context context) {
        return new MediaRecorder(context);
    }

    public static MediaRecorder createMediaRecorderForActivity(DashboardActivity activity) {
        return new MediaRecorder(activity);
    }
}
