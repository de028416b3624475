/*
 * Dispatches one of several actions on a ContactCallHistoryActivity, chosen by kind. Kind 0 builds
 * the adapter and passes it other instances of this class as callbacks. Those callbacks read and
 * reset the activity's selection fields each time they run, so the adapter always sees the current
 * selection rather than a snapshot.
 */
package app.calllog2;

import android.content.Intent;

import app.callbacks.CallbackAction;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.RecordingsListActivity;
import com.quadetec.mobilego.util.PhoneUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * - `0`：创建通话记录适配器
 * - `1`：导航到录音列表页
 * - `2`：获取当前选中的通话
 * - `3`：清除选中状态并刷新列表
 */
public final class CallHistoryAction implements Function0 {
    public final ContactCallHistoryActivity activity;
    public final int kind;
    public CallHistoryAction(ContactCallHistoryActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {

        switch(kind) {
            case 0: {
                int companion = ContactCallHistoryActivity.DEFAULT_FLAG;
                // Kind 2 supplies the selected call, kind 3 resets the selection and kind 1 opens
                // the recordings list; all handlers are bound to the same activity.
                return new CallLogAdapter2(new CallHistoryAction(this.activity, 2), new CallLogActionHandler(this.activity, 1), new CallLogActionHandler(this.activity, 2), new CallLogActionHandler(this.activity, 3), new PlaybackToggleHandler(this.activity, 1), new CallbackAction(this.activity, 3), new CallHistoryAction(this.activity, 3), new CallLogActionHandler(this.activity, 0), new CallHistoryAction(this.activity, 1), new PlaybackToggleHandler(this.activity, 0));
            }
            case 1: {
                int companion = ContactCallHistoryActivity.DEFAULT_FLAG;
                // Started from the activity itself, so the new screen joins the current task.
                activity.startActivity(new Intent(this.activity, ((Class<?>) RecordingsListActivity.class)));
                break;
            }
            case 2:
                // This returns whatever is selected at the moment of the call, possibly null.
                return this.activity.selectedCall;
            // Handles kind 3 and any other value not listed above.
            default: {
                int companion = ContactCallHistoryActivity.DEFAULT_FLAG;
                this.activity.refreshCallHistory();
                this.activity.selectedCall = null;
                this.activity.pendingNumber = null;
                this.activity.selectedKey = null;
                // dispositionQueued is written while holding the PhoneUtils.INSTANCE monitor.
                synchronized (PhoneUtils.INSTANCE) {
                    PhoneUtils.dispositionQueued = false;
                }
                // The whole list is refreshed because clearing the selection can change any row.
                this.activity.getAdapter().notifyDataSetChanged();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
