/*
 * Forwards a view click to the stored callback, passing the TeamMemberResponse captured when the
 * listener was created. Both kinds do the same thing, so kind only tells apart where the listener
 * was attached.
 */
package app.injection;

import android.view.View;

import kotlin.jvm.functions.Function1;

import com.quadetec.mobilego.data.remote.models.response.TeamMemberResponse;

public final class ClickListener implements View.OnClickListener {

    public final int kind;

    public final Function1 callback;

    public final TeamMemberResponse member;

    public ClickListener(Function1 resultCallback, TeamMemberResponse teamMemberResponse, int i2) {
        this.kind = i2;
        this.callback = resultCallback;
        this.member = teamMemberResponse;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.member);
                return;
            default:
                this.callback.invoke(this.member);
                return;
        }
    }
}
