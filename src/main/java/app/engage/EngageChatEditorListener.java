/*
 * Sends the chat draft when the keyboard's action button reports IME_ACTION_SEND (id 4). Returning
 * true consumes the event, while any other action returns false so the text view keeps its default
 * handling.
 */
package app.engage;

import android.view.KeyEvent;
import android.widget.TextView;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;

public final class EngageChatEditorListener implements TextView.OnEditorActionListener {
    public final EngageChatActivity activity;

    public EngageChatEditorListener(EngageChatActivity engageChatActivity) {
        this.activity = engageChatActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = EngageChatActivity.$stable;
        if (i != 4) {
            return false;
        }
        this.activity.sendDraft();
        return true;
    }
}
