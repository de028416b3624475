/*
 * When the message field gains focus the keyboard opens, so the templates panel is hidden to
 * leave room for the conversation.
 */
package app.engage;

import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;

public final class EngageChatFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final EngageChatActivity activity;

    public EngageChatFocusListener(int kind, EngageChatActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && this.activity.binding != null) {
            this.activity.binding.container.setVisibility(View.GONE);
        }
    }
}
