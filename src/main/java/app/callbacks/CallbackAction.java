/*
 * Gathers several screens' three-argument callbacks into one class. The action code, fixed at
 * construction, decides which activity the stored reference is cast to and how the arguments are
 * read. The scheduling actions pass an id, an ISO date-time string and a third string straight to
 * a view model's scheduleFollowUp. The seek action ignores its first argument and reads a position
 * and a from-user flag. Every branch returns Unit, as a Kotlin function type expects. Pairing an
 * action with the wrong activity type throws ClassCastException on the first invoke.
 */
package app.callbacks;

import android.media.MediaPlayer;

import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Three-argument callback shared by several screens; {@code action} selects the screen:
 * 0 reloads callbacks, 1 and 2 schedule a follow-up, any other value seeks the call recording.
 */
public final class CallbackAction implements Function3 {
    public final int action;
    /**
     * Stored under the common base type; each branch casts it to the one activity that its action
     * belongs to.
     */
    public final AppCompatActivity activity;

    public CallbackAction(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.action) {
            case 0: {
                CallBacksActivity callBacksActivity = (CallBacksActivity) this.activity;
                callBacksActivity.getViewModel().loadCallbacks();
                return Unit.INSTANCE;
            }
            case 1: {
                DispositionActivity dispositionActivity = (DispositionActivity) this.activity;
                // The id arrives boxed and is unboxed here, so it must not be null.
                long longValue = (Long) obj;
                String nextFollowupAtIso = (String) obj2;
                String str = (String) obj3;
                // Marked before the call, whose result (it may come at once) marks it done.
                dispositionActivity.pendingAction = "schedule_follow_up";
                ((CampaignViewModel) dispositionActivity.getViewModel()).scheduleFollowUp(longValue, nextFollowupAtIso, str);
                return Unit.INSTANCE;
            }
            case 2: {
                CampaignLeadsActivity campaignLeadsActivity = (CampaignLeadsActivity) this.activity;
                long longValue = (Long) obj;
                String nextFollowupAtIso = (String) obj2;
                String str = (String) obj3;
                campaignLeadsActivity.getViewModel().scheduleFollowUp(longValue, nextFollowupAtIso, str);
                return Unit.INSTANCE;
            }
            default: {
                ContactCallHistoryActivity historyActivity = (ContactCallHistoryActivity) this.activity;
                // The second argument is the position handed to MediaPlayer.seekTo, in
                // milliseconds.
                int position = (Integer) obj2;
                boolean fromUser = (Boolean) obj3;
                // Only a change flagged as coming from the user seeks. If no player exists yet,
                // nothing happens.
                if (fromUser) {
                    MediaPlayer player = historyActivity.mediaPlayer;
                    if (player != null) {
                        player.seekTo(position);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
